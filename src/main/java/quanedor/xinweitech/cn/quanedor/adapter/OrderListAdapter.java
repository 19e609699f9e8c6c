/*
 * Binds a list of orders to a RecyclerView through UltimateViewAdapter, placing one footer row
 * after the orders. setData swaps in a new list and the expected total, then refreshes everything.
 * getAdapterItemCount counts the orders plus the footer, getItemViewType marks the last position
 * as the footer, and onCreateViewHolder and onBindViewHolder build and fill either kind of row.
 * Order titles are HTML shown in a WebView with JavaScript and zoom turned off, and the numeric
 * payStatus picks one of three status strings.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.model.Order;

public class OrderListAdapter extends UltimateViewAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<Order> mList;
    Context mContext;
    private OnButtonClickListener mOnAddFriendClickListener;
    ActionCallBack mActionCallBack;
    int mTotalCount;
    /**
     * These three strings are resolved from resources once per adapter instance, when it is
     * constructed. They are public and non-final, so callers can replace them before rows bind.
     */
    public String successStr = BaseApplication.getResString(R.string.order_success);
    public String failedStr = BaseApplication.getResString(R.string.order_failed);
    public String notPaiedStr = BaseApplication.getResString(R.string.order_not_pay);

    /**
     * The list reference is kept as given. mTotalCount stays 0 until setData, so the footer shows
     * its description rather than the progress bar.
     */
    public OrderListAdapter(Context context, List<Order> list) {
        mList = list;
        mContext = context;
    }

    /**
     * totalCount is compared with the footer's position. With 10 orders loaded and a total of 25,
     * the footer sits at position 10 and shows progress; once 25 are loaded it sits at 25 and
     * shows the description.
     */
    public void setData(List<Order> list,int totalCount) {
        mTotalCount = totalCount;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item, parent, false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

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
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Positions before the footer map one to one onto mList indexes.
            Order info = mList.get(position);
            // Settings are reapplied on every bind because holders, and their WebViews, are
            // recycled across rows.
            initWebView(((ItemViewHolder) holder).title);
            ((ItemViewHolder) holder).title.loadData(info.title, "text/html; charset=UTF-8", null);
            ((ItemViewHolder) holder).time.setText(info.updateTime);
            ((ItemViewHolder) holder).price.setText(String.valueOf(info.payPrice));
            // 1, 2 and 3 map to success, failed and not paid; any other value leaves the status
            // text unchanged.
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
        } else if (holder instanceof FootHolder) {
            // The footer's position is compared with the expected total: below it the progress bar
            // shows, and at or above it the description shows.
            if (position<mTotalCount){
                ((FootHolder) holder).desc.setVisibility(View.GONE);
                ((FootHolder) holder).progress.setVisibility(View.VISIBLE);
            }else {
                ((FootHolder) holder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) holder).progress.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Turns off JavaScript and both zoom options on the given WebView; onBindViewHolder calls it
     * before each title load.
     */
    public void initWebView(WebView mWebView) {
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
    }

    public interface ActionCallBack {
        void onPayAction(Button payButton, ProgressBar progressBar,int position);
    }

    public void setmActionCallBack(ActionCallBack actionCallBack){
        mActionCallBack = actionCallBack;

    }

    /**
     * Builds a styled price text: the whole string is struck through when isOld is true, and the
     * last two characters are set to 9dp. For "a30/b" the size span covers indexes 3 to 5. text
     * must hold at least two characters, or the span start goes negative and setSpan throws.
     */
    public SpannableStringBuilder spannable(String text,boolean isOld){
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if(isOld){
            ssb.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ssb.setSpan(new AbsoluteSizeSpan(9, true), text.length()-2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public int getItemViewType(int position) {
        // The final position reported by getItemCount is the footer; all earlier ones are orders.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    public interface OnButtonClickListener {
        public void onAddClick(String publicAccounts);
    }

    public void setOnAddFriendClickListener(OnButtonClickListener addFriendClickListener) {
        mOnAddFriendClickListener = addFriendClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        // A null list gives no rows at all, not even a footer; an empty list gives just the
        // footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

}
