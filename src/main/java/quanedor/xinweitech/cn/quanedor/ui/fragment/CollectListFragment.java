/*
 * Loads a user's collected questions page by page from the server for one category, using the
 * scene read from CollectListActivity in onCreate. init builds the list and calls reload.
 * requestData asks for the next LIMIT items starting at the current list size, and its answer is
 * appended to mList after each item is merged with its local database copy. mSubscription doubles
 * as the in-flight flag, so scrolling starts a request only when none is pending and mList is
 * shorter than mTotalCount. EventBus events for a scene change or a deleted collection restart
 * from the first page; registration lasts from onCreate to onDestroy.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.adapter.CollectNewAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseFragment;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.entity.CollectListEntity;
import quanedor.xinweitech.cn.quanedor.entity.CollectListReq;
import quanedor.xinweitech.cn.quanedor.event.CollectDeleteEvent;
import quanedor.xinweitech.cn.quanedor.event.CollectTypeEvent;
import quanedor.xinweitech.cn.quanedor.iview.SightSingPagerFragment;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.activity.CollectListActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏列表：一个分类(qcsId，-1为全部)在所选场景(-1全部，0视唱，1练耳)下的收藏题目，从服务器分页加载。
 * 点击一题以收藏模式打开视唱或练耳题目，盖在列表上，返回回到列表。
 */
public class CollectListFragment extends BaseFragment {
    private static final int LIMIT = 20;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    CollectNewAdapter mAdapter;
    List<Question> mList = new ArrayList<>();
    /**
     * -1 means all categories. setQcsId must be called before init, because the first request
     * reads this value.
     */
    int mQcsId = -1;
    int mScene = -1;
    /**
     * The total reported by the server. reload resets it to 0, which holds the scroll listener
     * back until the first answer arrives.
     */
    int mTotalCount;
    Subscription mSubscription;

    public void setQcsId(int qcsId) {
        mQcsId = qcsId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScene = ((CollectListActivity) getActivity()).getCollectType();
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        mRecyclerView = new RecyclerView(mContext);
        return mRecyclerView;
    }

    @Override
    protected void init() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CollectNewAdapter(mContext, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setActionCallBack(new CollectNewAdapter.ActionCallBack() {
            @Override
            public void onItemClick(Question question, int position) {
                openQuestion(question);
            }
        });
        // 尾部显示时还有未加载的，加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 items loaded, a total of 45, the last item visible and no
                // request pending, requestData runs with start 20. At 45 of 45, nothing more is
                // requested.
                if (mSubscription == null && mList.size() < mTotalCount
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    requestData();
                }
            }
        });
        reload();
    }

    /**
     * 从第一页重新加载，进行中的请求作废
     */
    private void reload() {
        // Dropping the pending request first keeps an old page from being appended to the list
        // that is about to be cleared.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mList.clear();
        mTotalCount = 0;
        requestData();
    }

    private void requestData() {
        CollectListReq req = new CollectListReq();
        req.userNo = BaseApplication.getInstance().getUserNo();
        req.qcsId = mQcsId;
        req.scene = mScene;
        req.start = mList.size();
        req.limit = LIMIT;
        mSubscription = BaseApplication.getService().collectList("mobile.my.collect.scle.qu.list", new Gson().toJson(req), "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CollectListEntity>() {
                    @Override
                    public void onNext(CollectListEntity entity) {
                        // Cleared on every answer, success or error, so the next scroll can
                        // request again.
                        mSubscription = null;
                        if (entity.getErr() == 0 && entity.data != null && entity.data.list != null) {
                            for (Question question : entity.data.list) {
                                mList.add(localQuestion(question));
                            }
                            mTotalCount = entity.data.count;
                            mAdapter.setData(mList, mTotalCount);
                        } else {
                            // Any non-zero error goes to forceLogout with the server's code and
                            // message. So does err 0 when data or its list is missing.
                            forceLogout(entity.getErr(), entity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubscription = null;
                        super.onError(e);
                    }
                });
    }

    /**
     * 本地有这道题就用本地的（保留答题、录音和另一场景的收藏），并标上这个场景的收藏，
     * 收藏模式里再点收藏按它取消
     */
    private Question localQuestion(Question question) {
        Question local = QuestionManager.getInstance().queryById(question.msqId);
        if (local != null) {
            // The local row takes the scene from the server answer, and that scene then decides
            // which collect flag is set below.
            local.scene = question.scene;
            question = local;
        }
        if (question.scene == CONSTANT.COLLECT_SCENE_EAR) {
            question.isEarCollect = 1;
        } else {
            question.isCollect = 1;
        }
        return question;
    }

    /**
     * 同一场景的收藏题从这题开始翻页
     */
    private void openQuestion(Question question) {
        List<Question> list = new ArrayList<>();
        int position = 0;
        // An identity comparison finds the tapped item, and position counts only the same-scene
        // items before it. Example: for [sight A, ear B, sight C], tapping C gives the list [A, C]
        // and position 1.
        for (Question each : mList) {
            if (each == question) {
                position = list.size();
            }
            if (each.scene == question.scene) {
                list.add(each);
            }
        }
        if (question.scene == CONSTANT.COLLECT_SCENE_EAR) {
            EarPagerFragment.add(R.id.collect_container, mQcsId, question.category, position, list, getActivity());
        } else {
            SightSingPagerFragment.add(R.id.collect_container, mQcsId, question.category, position, list, getActivity());
        }
    }

    public void onEventMainThread(CollectTypeEvent event) {
        // The event's type replaces the scene for every later request, and then the list restarts.
        mScene = event.type;
        reload();
    }

    public void onEventMainThread(CollectDeleteEvent event) {
        // Reloads unless the two sides name different specific categories. Either side being -1
        // (all), or an equal qcsId, triggers it.
        if (mQcsId == -1 || event.qcsId == -1 || event.qcsId == mQcsId) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unsubscribing stops a late answer from touching the adapter after the fragment is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
