/*
 * Binds a list of orders to a RecyclerView through UltimateViewAdapter, with one footer row after
 * the orders. getAdapterItemCount adds one for the footer, getItemViewType sends the last position
 * to the footer type, and the two-argument onCreateViewHolder inflates the order or footer layout
 * to match. Only order rows are filled: the HTML title goes into a WebView, and payStatus picks
 * one of three shared status strings. The list is fixed at construction, because this class has no
 * setter for it.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.model.Order;

public class OrderListOldAdapter extends UltimateViewAdapter {
    private List<Order> mList;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    Context mContext;
    /**
     * These strings are static, so they are resolved once, when the class is first initialized,
     * and every instance shares them.
     */
    public static String successStr = BaseApplication.getResString(R.string.order_success);
    public static String failedStr = BaseApplication.getResString(R.string.order_failed);
    public static String notPaiedStr = BaseApplication.getResString(R.string.order_not_pay);

    /**
     * Keeps the list reference as given; a null list yields zero rows and no footer.
     */
    public OrderListOldAdapter(Context context, List<Order> list){
        mContext = context;
        mList = list;

    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // This one-argument variant always builds an order row from order_item.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the orders plus one footer, so an empty list still shows the footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is the footer; every other position is an order.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to fill. An order row reads the order at the same position from
        // mList and fills the row's title, time, price and status.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        // The order index equals the adapter position, so orders occupy positions 0 to size minus
        // 1.
        Order info = mList.get(position);
        ((ItemViewHolder) holder).title.loadData(info.title,"text/html; charset=UTF-8", null);
        ((ItemViewHolder) holder).time.setText(info.updateTime);
        ((ItemViewHolder) holder).price.setText(String.valueOf(info.payPrice));
        // Values other than 1, 2 and 3 leave the status text unchanged.
        switch (info.payStatus){
            case 1:
                ((ItemViewHolder) holder).status.setText(successStr);
                break;
            case 2:
                ((ItemViewHolder) holder).status.setText(failedStr);
                break;
            case 3:
                ((ItemViewHolder) holder).status.setText(notPaiedStr);
                break;
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than the two declared ones.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item,parent,false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    /**
     * A static nested holder built on the library's holder type. It looks up the row's child views
     * once, so binding does not repeat findViewById.
     */
    static class ItemViewHolder extends UltimateRecyclerviewViewHolder {
        View view;
        WebView title;
        TextView price;
        TextView time;
        TextView status;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = (WebView) itemView.findViewById(R.id.order_item_title);
            price = (TextView) itemView.findViewById(R.id.order_item_price);
            time = (TextView) itemView.findViewById(R.id.order_item_time);
            status = (TextView) itemView.findViewById(R.id.order_item_status);
        }
    }
    /**
     * Holds the footer's tv_already_coll text view, which onBindViewHolder leaves as inflated.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_already_coll;

        public FootViewHolder(View view) {
            super(view);
            tv_already_coll = (TextView) view.findViewById(R.id.tv_already_coll);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
