/*
 * Lists the user's resource packages in pages of LIMIT, and starts over from the first page
 * whenever an UpdatePackageEvent arrives. initData registers with EventBus and calls reload;
 * onDestroy unregisters and cancels any pending request. reload cancels a request in flight,
 * empties mList and zeroes mTotalCount before asking for page 0, so an old page cannot be appended
 * to the new list. The scroll listener fetches further pages only while mSubscription is null and
 * fewer than mTotalCount packages are loaded.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.adapter.PackageListAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageEntity;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageListReq;
import quanedor.xinweitech.cn.quanedor.event.UpdatePackageEvent;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资源包列表，分页加载；点击进入详情，下载完成(UpdatePackageEvent)后重新加载
 */
public class PackageListActivity extends BaseActivity {
    /**
     * Sent as limit. The start offset grows by the number of packages each answer adds.
     */
    private static final int LIMIT = 20;
    private CustomToolBar customToolBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PackageListAdapter mAdapter;
    /**
     * Packages loaded so far. Its size is the next request's start, so reload must clear it to
     * fetch from 0 again.
     */
    private List<ResPackage> mList = new ArrayList<>();
    /**
     * Server total. reload sets it back to 0, which stops the scroll listener from paging until
     * the first new answer arrives.
     */
    private int mTotalCount;
    private Subscription mSubscription;

    @Override
    protected void initView() {
        setContentView(R.layout.act_list);
        customToolBar = (CustomToolBar) findViewById(R.id.list_toolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recycler);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.resource_packages));
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new PackageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        customToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 尾部显示时还有未加载的，加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with 40 of 50 packages loaded and nothing pending, showing the last
                // row asks for start 40 and limit 20.
                if (mSubscription == null && mList.size() < mTotalCount
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Registered before the first load, so any UpdatePackageEvent from now on triggers a
        // reload; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        reload();
    }

    private void reload() {
        // Cancelling the pending call stops its onNext from adding a page of the old list to the
        // cleared one. Otherwise, a page requested with start 20 that arrived after the reset
        // would land at offset 0.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mList.clear();
        mTotalCount = 0;
        requestData();
    }

    private void requestData() {
        ResPackageListReq req = new ResPackageListReq();
        req.userNo = BaseApplication.getInstance().getUserNo();
        req.start = mList.size();
        req.limit = LIMIT;
        // mSubscription is set right away, so the scroll listener asks for nothing more until
        // onNext or onError clears it.
        mSubscription = BaseApplication.getService().packageList("mobile.source.package.list", new Gson().toJson(req), "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResPackageEntity>() {
                    @Override
                    public void onNext(ResPackageEntity entity) {
                        // Cleared first, so paging can resume whatever the answer holds.
                        mSubscription = null;
                        // mList and mTotalCount change only on err 0 with a list; on any other
                        // answer, checkLogout gets the code and message.
                        if (entity.getErr() == 0 && entity.data != null && entity.data.list != null) {
                            mList.addAll(entity.data.list);
                            mTotalCount = entity.data.count;
                            mAdapter.setData(mList, mTotalCount);
                        } else {
                            checkLogout(entity.getErr(), entity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also cleared on failure, so scrolling to the end again retries the same
                        // offset.
                        mSubscription = null;
                        super.onError(e);
                    }
                });
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so reload touches the list and
     * adapter on the UI thread.
     */
    public void onEventMainThread(UpdatePackageEvent event) {
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so EventBus stops calling reload on a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
