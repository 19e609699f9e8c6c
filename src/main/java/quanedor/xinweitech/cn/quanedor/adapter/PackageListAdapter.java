/*
 * Shows resource packages as rows, each with an image, an HTML title, a question count, current
 * and old prices and a buy button, followed by one footer row. setData supplies the list and
 * expected total and refreshes the login flag. That flag, together with a local record fetched
 * from AttachManager by attachId, decides the button label. Tapping the row, the button or the
 * title WebView logs an event through CommonUtil.umengEvent and opens PackageDetailActivity with
 * the package's attachId and position. Price texts go through spannable, which shrinks the part
 * from the first "/" and strikes through old prices.
 */
package quanedor.xinweitech.cn.quanedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;
import quanedor.xinweitech.cn.quanedor.ui.activity.PackageDetailActivity;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.GlideUtils;

public class PackageListAdapter extends UltimateViewAdapter {
    private List<ResPackage> mInforMation;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    Context mContext;
    private OnButtonClickListener mOnAddFriendClickListener;
    ActionCallBack mActionCallBack;
    /**
     * Holds the cached login state, which only setData refreshes, so a login change reaches the
     * rows after the next setData call.
     */
    boolean isLogin;
    int mTotalCount;
    /**
     * Unit strings are joined around numbers; for example, quNo 20 gives "20" followed by
     * quesUnit. They are resolved once per adapter instance.
     */
    public String quesUnit = BaseApplication.getResString(R.string.ques_unit);
    public String priceUnit = BaseApplication.getResString(R.string.price_unit);
    public String perUnit = BaseApplication.getResString(R.string.unit_per_year);
    String payStr = BaseApplication.getResString(R.string.pay);

    /**
     * No list is set here, so the adapter shows nothing, not even the footer, until setData is
     * called.
     */
    public PackageListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the new list and expected total, requests a full redraw, and rereads the login state
     * used for button labels.
     */
    public void setData(List<ResPackage> data, int totalCount) {
        mInforMation = data;
        mTotalCount = totalCount;
        notifyDataSetChanged();
        isLogin = BaseApplication.checkLogin();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item,parent,false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        WebView webView;
        TextView mtv_price;
        TextView oldPrice;
        TextView tv_num;
        ImageView imageView;
        ImageView discountImg;
        Button bt_buy;
        ProgressBar downloadPro;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            webView = (WebView) itemView.findViewById(R.id.detail_name);
            mtv_price = (TextView) itemView.findViewById(R.id.detail_price);
            oldPrice = (TextView) itemView.findViewById(R.id.detail_old_price);
            tv_num = (TextView) itemView.findViewById(R.id.detail_num);
            imageView = (ImageView) itemView.findViewById(R.id.detail_img);
            discountImg = (ImageView) itemView.findViewById(R.id.detail_discount_img);
            bt_buy = (Button) itemView.findViewById(R.id.bt_buy);
            downloadPro = (ProgressBar)itemView.findViewById(R.id.download_progress);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Rows before the footer index mInforMation directly by position.
            final ResPackage info = mInforMation.get(position);
            String nomalInfo = info.title;
            String num = info.quNo + quesUnit;
            // A price of exactly 0 shows the free label in the content color. Any other value is
            // written as priceUnit, price, perUnit, so 30 becomes priceUnit + "30" + perUnit,
            // styled by spannable in the price color. The color is set on every bind because the
            // TextView is recycled.
            if (info.price == 0 ) {
                ((ItemViewHolder) holder).mtv_price.setText(R.string.free);
                ((ItemViewHolder) holder).mtv_price.setTextColor(BaseApplication.getResColor(R.color.text_color_content));
            }else{
                // spannable shrinks the text from the first "/". The number itself has none, so
                // that character must come from priceUnit or perUnit.
                String price = priceUnit + info.price + perUnit;
                ((ItemViewHolder) holder).mtv_price.setText(spannable(price,false));
                ((ItemViewHolder) holder).mtv_price.setTextColor(BaseApplication.getResColor(R.color.price_color));

            }

            // Clearing the text and hiding the discount image are both needed here, because a
            // recycled row may still show an earlier package's old price.
            if (info.oldPrice == 0) {
                ((ItemViewHolder) holder).oldPrice.setText("");
                ((ItemViewHolder) holder).discountImg.setVisibility(View.GONE);
            }else{
                // The old price is struck through and shrunk the same way as the current price;
                // the discount image appears only on this branch.
                String oldPrice = priceUnit + info.oldPrice + perUnit;
                ((ItemViewHolder) holder).discountImg.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).oldPrice.setText(spannable(oldPrice,true));
            }

            ((ItemViewHolder) holder).webView.getSettings().setDefaultTextEncodingName("utf-8");
            ((ItemViewHolder) holder).webView.loadData(nomalInfo, "text/html; charset=UTF-8", null);
            ((ItemViewHolder) holder).tv_num.setText(num);
            // Looks up a locally stored record for this package's attachId. A null result means
            // none is stored, and that drives the label choice below.
            Attach attach = (Attach) AttachManager.getInstance().queryById(info.attachId);
            // Button label: not logged in shows not_login. With a local record, status 2 shows
            // already added; otherwise status.key 1 shows download and anything else shows buy.
            // Without a record, price 0 shows free. Only already added changes the background.
            ((ItemViewHolder) holder).bt_buy.setBackgroundResource(R.drawable.btn_select_information);
            if (isLogin) {
                if (attach != null) {
                    if (attach.status == 2) {
                        ((ItemViewHolder) holder).bt_buy.setText(R.string.res_has_add);
                        ((ItemViewHolder) holder).bt_buy.setOnClickListener(null);
                        ((ItemViewHolder) holder).bt_buy.setBackgroundResource(R.drawable.btn_has_add);
                    } else {
                        // info.status must be non-null here; key 1 picks the download label.
                        if (info.status.key == 1) {
                            ((ItemViewHolder) holder).bt_buy.setText(R.string.res_download);
                        } else {
                            ((ItemViewHolder) holder).bt_buy.setText(R.string.res_buy);
                        }
                    }

                } else {
                    // Without a local record, a positive price shows download or buy according to
                    // status.key, while zero or less shows the free label.
                    if(info.price>0){
                        if (info.status.key == 1) {
                            ((ItemViewHolder) holder).bt_buy.setText(R.string.res_download);
                        } else {
                            ((ItemViewHolder) holder).bt_buy.setText(R.string.res_buy);
                        }
                    }else {
                        ((ItemViewHolder) holder).bt_buy.setText(R.string.res_free);
                    }
                }
            }else{
                ((ItemViewHolder) holder).bt_buy.setText(R.string.not_login);
            }
            // Gives the title WebView the same detail-opening action as the row and the button.
            webViewOnTouch(((ItemViewHolder) holder).webView,info.attachId,position);
            // Loads the package image from imgUrl into the row's ImageView through GlideUtils.
            GlideUtils.glidFormUrltoCache(mContext, info.imgUrl, ((ItemViewHolder) holder).imageView);

            ((ItemViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.umengEvent("package_detail");
                    // Opens the detail screen for this package; position is the value captured at
                    // bind time.
                    PackageDetailActivity.show(mContext, info.attachId, position);
                }
            });

            ((ItemViewHolder) holder).bt_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.umengEvent("package_detail");
                    PackageDetailActivity.show(mContext, info.attachId, position);
                }
            });
        } else if (holder instanceof FootHolder) {
            // Below the expected total the progress bar shows. At or above it the description
            // shows, with its text set to package_more_desc.
            if (position<mTotalCount){
                ((FootHolder) holder).desc.setVisibility(View.GONE);
                ((FootHolder) holder).progress.setVisibility(View.VISIBLE);
            }else {
                ((FootHolder) holder).desc.setVisibility(View.VISIBLE);
                ((FootHolder) holder).progress.setVisibility(View.GONE);
                ((FootHolder) holder).desc.setText(R.string.package_more_desc);
            }
        }
    }

    /**
     * Installs a touch listener that logs the event and opens the detail screen on each ACTION_UP.
     * It returns false, so the WebView still receives and handles every touch itself.
     */
    public void webViewOnTouch(WebView webView ,final int attachId,final int position){
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        CommonUtil.umengEvent("package_detail");
                        PackageDetailActivity.show(mContext, attachId, position);
                        break;
                }
                return false;
            }
        });
    }

    public void setmActionCallBack(ActionCallBack actionCallBack){
        mActionCallBack = actionCallBack;

    }

    public interface ActionCallBack {
        void onPayAction(Button payButton, ProgressBar progressBar,int position);
    }

    /**
     * Builds a styled price text: an optional strikethrough over the whole string, then a 9dp size
     * from the first "/" to the end. For "a30/b", indexOf gives 3 and the size span covers indexes
     * 3 to 5. Without a "/" the start is -1 and setSpan throws.
     */
    public SpannableStringBuilder spannable(String text,boolean isOld){
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if(isOld){
            ssb.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int start = text.indexOf("/");
        ssb.setSpan(new AbsoluteSizeSpan(9, true), start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position from getItemCount is the footer; all others are packages.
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
        // A null list gives zero rows; an empty list gives only the footer.
        return mInforMation == null ? 0 : mInforMation.size() + 1;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

}
