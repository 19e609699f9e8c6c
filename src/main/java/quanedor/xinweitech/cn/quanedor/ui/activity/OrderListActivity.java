/*
 * Shows the logged-in user's orders in a RecyclerView, fetched in pages of LIMIT entries. initData
 * asks for the first page. The scroll listener asks for the next page when three things hold: the
 * last row is visible, fewer than mTotalCount orders are loaded, and no request is pending.
 * mSubscription doubles as the pending flag: it is set when a request starts, cleared in onNext or
 * onError, and unsubscribed in onDestroy. Each page is appended to mList, and the whole list plus
 * the total goes to the adapter.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.adapter.OrderListAdapter;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.model.Order;
import quanedor.xinweitech.cn.quanedor.entity.OrderListEntity;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单，分页加载
 */
public class OrderListActivity extends BaseActivity {
    /**
     * Sent as limit. The start offset is the count already loaded, so pages start at 0, 20, 40 and
     * so on.
     */
    private static final int LIMIT = 20;
    private CustomToolBar customToolBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private OrderListAdapter mAdapter;
    /**
     * Every order loaded so far, in the order the pages arrived; its size is the next request's
     * start value.
     */
    private List<Order> mList = new ArrayList<>();
    /**
     * Total reported by the server. It stays 0 until the first answer, and while it is 0 the
     * scroll listener requests nothing, since mList.size() < 0 is false.
     */
    private int mTotalCount;
    private Subscription mSubscription;

    @Override
    protected void initView() {
        setContentView(R.layout.act_list);
        customToolBar = (CustomToolBar) findViewById(R.id.list_toolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recycler);
        customToolBar.setLeftButtonIcon(R.drawable.header_back);
        customToolBar.setTitle(getResources().getString(R.string.my_orders));
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with null data; onNext supplies the list and total through setData.
        mAdapter = new OrderListAdapter(this, null);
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
                // For example, with 20 of 45 orders loaded and nothing pending, showing the last
                // adapter position asks for start 20. At 45 of 45, no more requests are made.
                if (mSubscription == null && mList.size() < mTotalCount
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userNo", BaseApplication.getInstance().getUserNo());
        params.put("start", mList.size());
        params.put("limit", LIMIT);
        // The subscription is stored as soon as the call is made, before any answer. That blocks
        // further page requests from the scroll listener until onNext or onError clears it.
        mSubscription = BaseApplication.getService().orderList("mobile.user.order.list", JsonUtil.encode(params), "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<OrderListEntity>() {
                    @Override
                    public void onNext(OrderListEntity entity) {
                        // Cleared before anything else, so a later scroll can request again even
                        // when this answer carries an error.
                        mSubscription = null;
                        // Only a successful answer with a list changes mList and mTotalCount.
                        // Otherwise the loaded pages stay as they are, and checkLogout handles the
                        // error code and message.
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
                        // Also cleared on failure, so the next scroll to the end retries the same
                        // start offset.
                        mSubscription = null;
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing a pending request keeps its callbacks from updating the adapter of a
        // destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
