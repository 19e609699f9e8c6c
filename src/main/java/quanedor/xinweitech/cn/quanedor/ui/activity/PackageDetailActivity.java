/*
 * Shows one resource package: it loads the package's details from the server, renders title,
 * prices, end date, summary and a grid of catalogue items, and sets the action button's text by
 * login state, purchase key and local download record. A click on that button starts one of three
 * paths: login, a payment dialog, or a download. Payment runs payZFB, then PayUtil; its result
 * returns through mHandler to afterPay, which reports the bill and fetches the download URL.
 * Downloads run DownloadTask on a new thread, and DownloadProcessEvent callbacks from the EventBus
 * drive the progress bar. The isDownload flag prevents a second download from starting while one
 * is running.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.manager.AttachManager;
import quanedor.xinweitech.cn.quanedor.db.model.Attach;
import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;
import quanedor.xinweitech.cn.quanedor.db.model.Zhifubao;
import quanedor.xinweitech.cn.quanedor.entity.BaseEntity;
import quanedor.xinweitech.cn.quanedor.entity.CallbackReq;
import quanedor.xinweitech.cn.quanedor.entity.PayZfbEntity;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageDetailEntity;
import quanedor.xinweitech.cn.quanedor.entity.ResPackageDetailReq;
import quanedor.xinweitech.cn.quanedor.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdatePackageEvent;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.DownloadTask;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.GlideUtils;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.PayResult;
import quanedor.xinweitech.cn.quanedor.utils.PayUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PackageDetailActivity extends BaseActivity {


    @BindView(R.id.package_detail_title_back)
    ImageView packageDetailTitleBack;
    @BindView(R.id.package_detail_title_layout)
    RelativeLayout packageDetailTitleLayout;
    @BindView(R.id.package_detail_img)
    ImageView packageDetailImg;
    @BindView(R.id.package_detail_name)
    WebView packageDetailName;
    @BindView(R.id.package_detail_num)
    TextView packageDetailNum;
    @BindView(R.id.package_detail_price)
    TextView packageDetailPrice;
    @BindView(R.id.package_detail_old_price)
    TextView packageDetailOldPrice;
    @BindView(R.id.package_detail_discount_img)
    ImageView packageDetailDiscountImg;
    @BindView(R.id.package_detail_end_time)
    TextView packageDetailEndTime;
    @BindView(R.id.package_detail_item_layout)
    RelativeLayout packageDetailItemLayout;
    @BindView(R.id.package_detail_introduce_title)
    TextView packageDetailIntroduceTitle;
    @BindView(R.id.package_detail_introduce_content)
    WebView packageDetailIntroduceContent;
    @BindView(R.id.package_detail_introduce_layout)
    RelativeLayout packageDetailIntroduceLayout;
    @BindView(R.id.package_detail_ques_title)
    TextView packageDetailQuesTitle;
    @BindView(R.id.package_detail_ques_num)
    TextView packageDetailQuesNum;
    @BindView(R.id.package_detail_sub_layout)
    RelativeLayout packageDetailSubLayout;
    @BindView(R.id.package_detail_ques_layout)
    RelativeLayout packageDetailQuesLayout;
    @BindView(R.id.package_detail_pay_action)
    TextView packageDetailPayAction;
    @BindView(R.id.package_detail_size)
    TextView packageDetailSize;
    @BindView(R.id.package_detail_download_progress)
    ProgressBar mDownLoadProgress;
    @BindView(R.id.package_detail_progress)
    RelativeLayout mProgressLayout;

    @BindView(R.id.frame_no_datastatus)
    public RelativeLayout noDatastatus;
    @BindView(R.id.frame_no_netstatus)
    public RelativeLayout noNetStatus;


    /**
     * Package details from the last successful detail request. It stays null until then, and
     * getDownloadUrl, setView and clickAction all read it.
     */
    public ResPackage mResPackage;
    /**
     * Number of catalogue items per row in fillItemLayout.
     */
    int column = 4;
    int mImageMargin = Dp2PxUtils.dp2px(15);
    /**
     * Computed when the instance is created: the screen width minus five margins (four item gaps
     * plus one edge), split over four columns. For example, with a 1080 px screen and dp2px(15)
     * returning 45, the result is (1080 - 225) / 4 = 213 px per item.
     */
    int mImageWidth = (BaseApplication.mScreenWidth - mImageMargin * 5) / column;
    /**
     * Read from the launching intent. It defaults to 0 when the extra is missing, and it
     * identifies the package in every request and in the local Attach lookup.
     */
    private int mAttachId;
    String mUserNo;
    /**
     * msg.what value that mHandler treats as a payment result.
     */
    private static final int SDK_PAY_FLAG = 1;

    File mFile;
    /**
     * True while a download is in progress. Set in download and on intermediate progress events,
     * and cleared after the completion step, so download returns early instead of starting a
     * second thread.
     */
    boolean isDownload;
    /**
     * List position passed in by the caller and forwarded unchanged to DownloadTask.
     */
    int mPosition;
    /**
     * Order data from the payment request. afterPay reads its billNum, so it must be set before a
     * payment result arrives.
     */
    Zhifubao mZhifubao;
    Dialog payDialog;

    /**
     * Only entry point that supplies the two extras initData reads back.
     */
    public static void show(Context context, int attachId, int position) {
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("attachId", attachId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.act_package_detail);
        // Binding must happen before the base class calls initData, which uses noNetStatus and
        // other bound views.
        ButterKnife.bind(this);
        // Makes this activity the application-wide context that other BaseApplication helpers use.
        BaseApplication.mContext = this;

        StatusBarCompat.compat(this,
                getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mUserNo = BaseApplication.getInstance().getUserNo();
        if (getIntent() != null) {
            mAttachId = getIntent().getIntExtra("attachId", 0);
            mPosition = getIntent().getIntExtra("position", 0);
        }
        if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
            noNetStatus.setVisibility(View.VISIBLE);
        } else {
            Gson gson = new Gson();
            ResPackageDetailReq req = new ResPackageDetailReq();
            req.userNo = mUserNo;
            req.attachId = mAttachId;
            String jsonHome = gson.toJson(req);
            requestData(jsonHome);
        }
    }

    /**
     * The progress overlay is shown before the call and hidden in both callbacks. A success with
     * err 0 stores the package and renders it. Any other err shows the no-data panel and lets
     * checkLogout react to the error code.
     */
    private void requestData(String Json) {

        showProgressBar(mProgressLayout);
        BaseApplication.getService().packageDetail("mobile.source.package.detail", Json, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResPackageDetailEntity>() {
                    @Override
                    public void onNext(ResPackageDetailEntity entity) {
                        int err = entity.getErr();
                        if (entity != null && err == 0) {
                            mResPackage = entity.data;
                            setView();
                        } else {
                            noDatastatus.setVisibility(View.VISIBLE);
                            checkLogout(err, entity.getErrMsg());
                        }
                        hideProgressBar(mProgressLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        noDatastatus.setVisibility(View.VISIBLE);
                        hideProgressBar(mProgressLayout);
                    }
                });
    }

    /**
     * Requires mResPackage to be loaded already, because the new URL and fileKey are written into
     * it before download is called with them. A failed request only shows a toast and leaves the
     * button state unchanged.
     */
    private void getDownloadUrl() {
        Gson gson = new Gson();
        ResPackageDetailReq req = new ResPackageDetailReq();
        req.userNo = mUserNo;
        req.attachId = mAttachId;
        String jsonHome = gson.toJson(req);
        BaseApplication.getService().packageDownload("mobile.source.package.download", jsonHome, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResPackageDetailEntity>() {
                    @Override
                    public void onNext(ResPackageDetailEntity entity) {
                        int err = entity.getErr();
                        if (entity != null && err == 0 && null != entity.data) {
                            mResPackage.downloadUrl = entity.data.downloadUrl;
                            mResPackage.fileKey = entity.data.fileKey;
                            download(mResPackage.downloadUrl, mResPackage.fileKey);
                        } else {
                            checkLogout(err, entity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        BaseApplication.showToast(R.string.download_error);
                    }
                });
    }

    /**
     * On success this keeps the returned order in mZhifubao and gives it, with mHandler, to
     * PayUtil. The payment result therefore comes back later as a message to mHandler and not in
     * this callback.
     */
    private void payZFB() {
        Gson gson = new Gson();
        ResPackageDetailReq req = new ResPackageDetailReq();
        req.userNo = mUserNo;
        req.attachId = mAttachId;
        String jsonHome = gson.toJson(req);
        BaseApplication.getService().packagePay("mobile.music.source.pkg.buy.zfb", jsonHome, "V0", lang, CommonUtil.getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<PayZfbEntity>() {
                    @Override
                    public void onNext(PayZfbEntity entity) {
                        int err = entity.getErr();
                        if (entity != null && err == 0 && null != entity.data) {
                            mZhifubao = entity.data;
                            PayUtil payUtil = new PayUtil(PackageDetailActivity.this, mHandler, 0);
                            payUtil.pay(mZhifubao, mResPackage);
                        } else {
                            checkLogout(err, entity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        BaseApplication.showToast(R.string.Network_request_failed_please_try_again_after_checking_the_network);
                    }
                });

    }


    /**
     * The unit strings are read once and put into every price label below. The title and summary
     * are HTML, so they go into WebViews through loadData.
     */
    public void setView() {

        String quesUnit = BaseApplication.getResString(R.string.ques_unit);
        String priceUnit = BaseApplication.getResString(R.string.price_unit);
        String perUnit = BaseApplication.getResString(R.string.unit_per_year);
        BaseApplication.getResString(R.string.update_time);
        String payStr = BaseApplication.getResString(R.string.pay);
        String endTimeStr = BaseApplication.getResString(R.string.end_time);

        if (mResPackage != null) {
            packageDetailName.loadData(mResPackage.title, "text/html; charset=UTF-8", null);
            packageDetailNum.setText(mResPackage.quNo + quesUnit);

            // The end time arrives as yyyy-MM-dd HH:mm:ss and is shown by date only. When it is
            // empty, the end-time label keeps its layout text.
            if (!TextUtils.isEmpty(mResPackage.useEndTime)) {
                String endTime = CommonUtil.getDateStr(CommonUtil.parseDate(mResPackage.useEndTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                packageDetailEndTime.setText(endTime + endTimeStr);
            }
            if (mResPackage.price == 0) {
                packageDetailPrice.setText(R.string.free);
                packageDetailPrice.setTextColor(BaseApplication.getResColor(R.color.price_color));
            } else {
                // This text contains the per-year unit, so spannable can shrink the part after the
                // slash. The setText on the next line is replaced at once by the styled text.
                String price = priceUnit + mResPackage.price + perUnit;
                packageDetailPrice.setText(priceUnit + mResPackage.price);
                packageDetailPrice.setText(spannable(price, false));
                packageDetailPrice.setTextColor(BaseApplication.getResColor(R.color.price_color));
            }
            // An old price of 0 means no discount: the strikethrough label is emptied and the
            // discount badge hidden, but the badge still takes up its space.
            if (mResPackage.oldPrice == 0) {
                packageDetailOldPrice.setText("");
                packageDetailDiscountImg.setVisibility(View.INVISIBLE);
            } else {
                String oldPrice = priceUnit + mResPackage.oldPrice + perUnit;
                packageDetailDiscountImg.setVisibility(View.VISIBLE);
                packageDetailOldPrice.setText(spannable(oldPrice, true));
            }
            packageDetailSize.setText(mResPackage.sizeStr);
            packageDetailQuesNum.setText("(" + mResPackage.quNo + ")");

            packageDetailIntroduceContent.loadData(mResPackage.summary, "text/html; charset=UTF-8", null);

            // Button state depends on login, then on whether a local Attach record exists. The
            // image and catalogue grid load only when the user is logged in and status is not
            // null.
            if (BaseApplication.checkLogin()) {
                if (null != mResPackage.status) {
                    Attach attach = (Attach) AttachManager.getInstance().queryById(mAttachId);
                    if (attach != null) {
                        if (attach.status == 2) { //已下载
                            packageDetailPayAction.setText(R.string.res_has_add);
                            // Forcing the key to 2 means clickAction matches none of its cases, so
                            // tapping an already downloaded package does nothing.
                            mResPackage.status.key = 2;
                            packageDetailPayAction.setBackgroundColor(Color.TRANSPARENT);
                            packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));
                        } else { //未下载
                            packageDetailPayAction.setBackgroundResource(R.drawable.btn_select_information);
                            if (mResPackage.status.key == 1) { //已购买
                                packageDetailPayAction.setText(R.string.res_download);
                                packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                                packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                            } else { //未购买
                                if (mResPackage.price > 0) { //收费
                                    packageDetailPayAction.setText(priceUnit + mResPackage.price + " " + payStr);
                                    packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                                    packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                                } else {
                                    packageDetailPayAction.setText(R.string.res_download);
                                    packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                                    packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                                }
                            }
                        }
                    } else {
                        // With no local record, a free package shows res_free, while an unbought
                        // priced one shows the price with the pay label, for example the unit,
                        // then 12, then the pay string.
                        packageDetailPayAction.setBackgroundResource(R.drawable.btn_select_information);
                        if (mResPackage.price > 0) {
                            if (mResPackage.status.key == 1) { //已购买
                                packageDetailPayAction.setText(R.string.res_download);
                                packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                                packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                            } else {
                                packageDetailPayAction.setText(priceUnit + mResPackage.price + " " + payStr);
                                packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                                packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                            }
                        } else {
                            packageDetailPayAction.setText(R.string.res_free);
                            packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                            packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
                        }
                    }
                    GlideUtils.glidFormUrltoCache(this, mResPackage.imgUrl, packageDetailImg);
                    if (null != mResPackage.list) {
                        fillItemLayout(mResPackage.list, packageDetailSubLayout);
                    }
                }
            } else {
                packageDetailPayAction.setText(R.string.go_login);
                packageDetailPayAction.setBackgroundResource(R.drawable.pay_bg_selector);
                packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.white_color));
            }
        }
    }


    /**
     * Struck-through text is used for the old price only. From the first slash to the end, the
     * text is drawn at 9 dp, so the text must contain a slash, because indexOf returns -1
     * otherwise.
     */
    public SpannableStringBuilder spannable(String text, boolean isOld) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (isOld) {
            ssb.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        int start = text.indexOf("/");
        ssb.setSpan(new AbsoluteSizeSpan(9, true), start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    /**
     * 填充目录
     *
     * @param list
     * @param subLayout
     */
    public void fillItemLayout(List<ResPackage.Item> list, RelativeLayout subLayout) {
        // Items are placed in a RelativeLayout by id, and item i gets id i + 1. Row is i / 4 and
        // column is i % 4. With i = 5, the item goes below id 2 (item 1, one row up) and right of
        // id 5 (item 4, its left neighbour). The first column has no RIGHT_OF rule and the first
        // row no BELOW rule.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(
                    mImageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int rowIndex = i / column;
            int columnIndex = i % column;


            if (rowIndex != 0) {
                imgLp.addRule(RelativeLayout.BELOW, i - column + 1);
            }
            if (columnIndex != 0) {
                imgLp.setMargins(0, 0, mImageMargin, mImageMargin);
                imgLp.addRule(RelativeLayout.RIGHT_OF, i);
            } else {
                imgLp.setMargins(0, 0, mImageMargin, mImageMargin);
            }
            ResPackage.Item item = list.get(i);
            RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.package_detail_item,
                    null);
            itemLayout.setId(i + 1);
            TextView nameTxt = (TextView) itemLayout.findViewById(R.id.package_detail_item_name);
            TextView numTxt = (TextView) itemLayout.findViewById(R.id.package_detail_item_num);
            // Outside Chinese, the count's layout padding is removed.
            if (!"zh".equals(lang)) {
                numTxt.setPadding(0, 0, 0, 0);
            }
            nameTxt.setText(item.title);
            numTxt.setText(item.quNo + "");
            subLayout.addView(itemLayout, imgLp);
        }
    }

    /**
     * Ignores events for other packages. When progress reaches 90, it waits one second and runs
     * afterDownload on the file. If that succeeds, it posts eleven steps, each 20 ms apart, from
     * 90 to 100: step 3, for example, sets 93 after 60 ms. At 100, it shows the added state and
     * posts UpdatePackageEvent. isDownload is cleared after the one-second step even when
     * afterDownload fails, and is set again by every other progress value.
     */
    public void onEventMainThread(DownloadProcessEvent event) {
        if (mAttachId == event.attachId) {
            final int progress = event.progress;
            packageDetailPayAction.setVisibility(View.INVISIBLE);
            mDownLoadProgress.setVisibility(View.VISIBLE);
            mDownLoadProgress.setProgress(progress);
            if (progress == 90) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = CommonUtil.afterDownload(new File(event.fileName), true);
                        if (result) {
                            for (int i = 0; i <= 10; i++) {
                                final int delay = i * 20;
                                final int d = progress + i;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDownLoadProgress.setProgress(d);
                                        if (d == 100) {
                                            CommonUtil.umengEvent("download_success");
                                            mDownLoadProgress.setVisibility(View.INVISIBLE);
                                            if (null != packageDetailPayAction) {
                                                packageDetailPayAction.setVisibility(View.VISIBLE);
                                                packageDetailPayAction.setText(R.string.res_has_add);
                                                packageDetailPayAction.setBackgroundColor(Color.TRANSPARENT);
                                                packageDetailPayAction.setTextColor(BaseApplication.getResColor(R.color.font_text_blue));
                                            }

                                            EventBus.getDefault().post(new UpdatePackageEvent());
                                        }
                                    }
                                }, delay);
                            }
                        }
                        isDownload = false;
                    }
                }, 1000);
            } else {
                isDownload = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set here and cleared in onDestroy, so it is true only while this page
        // exists. Registration lets onEventMainThread receive download progress until onDestroy
        // unregisters.
        BaseApplication.getInstance().downloadPageAlive = true;
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BaseApplication.getInstance().downloadPageAlive = false;
    }


    /**
     * 展示支付dialog
     *
     * @param name
     * @param price
     */
    public void showPayDialog(String name, String price) {
        // Calling this while the dialog is showing closes it instead of opening a second one.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pay_dialog, null);
        WebView nameTxt = (WebView) view.findViewById(R.id.pay_dialog_name);
        TextView priceTxt = (TextView) view.findViewById(R.id.pay_dialog_price);
        TextView payAction = (TextView) view.findViewById(R.id.pay_dialog_action);

        nameTxt.loadData(name, "text/html; charset=UTF-8", null);
        priceTxt.setText(BaseApplication.getResString(R.string.price_unit) + price);
        payAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment starts only if the network check passes. Otherwise the dialog stays
                // open.
                if (checkNetWorkOnClick()) {
                    CommonUtil.umengEvent("pay_action");
                    payZFB();
                    payDialog.dismiss();
                }
            }
        });
        // A new dialog is built on each call. It sits at the bottom at full screen width, has a
        // transparent background, and closes on an outside touch.
        payDialog = new Dialog(this, R.style.fullscreendialog);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setContentView(view);
        Window window = payDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(BaseApplication.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        payDialog.show();

    }


    @OnClick({R.id.package_detail_title_back, R.id.package_detail_pay_action})
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.package_detail_title_back:
                finish();
                break;
            // Not logged in leads to the login screen. For a priced package, key 0 opens the
            // payment dialog and key 1 downloads. For a free one, key 0 or 1 downloads. Any
            // download is skipped when the local record already has status 2. Other keys, such as
            // the 2 set by setView, do nothing.
            case R.id.package_detail_pay_action:
                if (BaseApplication.checkLogin()) {
                    if (mResPackage != null && mResPackage.status != null) {
                        if (mResPackage.price > 0) {
                            switch (mResPackage.status.key) {
                                case 0:
                                    showPayDialog(mResPackage.title, mResPackage.price + "");
                                    break;
                                case 1:
                                    //已下载则不再下载
                                    Attach attach = (Attach) AttachManager.getInstance().queryById(mAttachId);
                                    if (attach != null && attach.status == 2) {
                                        break;
                                    }
                                    CommonUtil.umengEvent("download");
                                    download(mResPackage.downloadUrl, mResPackage.fileKey);
                                    break;
                            }
                        } else {
                            if (mResPackage.status.key == 0 || mResPackage.status.key == 1) {
                                //已下载则不再下载
                                Attach attach = (Attach) AttachManager.getInstance().queryById(mAttachId);
                                if (attach != null && attach.status == 2) {
                                    break;
                                }
                                CommonUtil.umengEvent("download");
                                download(mResPackage.downloadUrl, mResPackage.fileKey);
                            }
                        }
                    }
                } else {
                    LoginActivity.show(this);
                }
                break;
        }
    }


    /**
     * 支付完成后
     *
     * @param isSuccess
     */
    public void afterPay(boolean isSuccess) {
        // Only a successful payment continues: the bill is reported with status 1, and the
        // download URL is requested. A failed payment only gets the toast from mHandler.
        if (isSuccess) {
            CommonUtil.umengEvent("pay_success");
            payCallback(mZhifubao.billNum, isSuccess ? 1 : 0);
            getDownloadUrl();
        }
    }


    /**
     * The server is told the bill number and status. A response with err 0 triggers another
     * download-URL request, and other errors go to checkLogout. Errors on this call are not shown
     * to the user.
     */
    private void payCallback(String billNum, int payStatus) {
        Gson gson = new Gson();
        CallbackReq req = new CallbackReq();
        req.userNo = mUserNo;
        req.billNum = billNum;
        req.payStatus = payStatus;
        String entity = gson.toJson(req);
        BaseApplication.getService().payCallback("mobile.music.source.pkg.buy.zfb.notify", entity, "V0", lang, CommonUtil
                .getIMEI(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity entity) {
                        int err = entity.getErr();
                        if (entity != null && err == 0) {
                            getDownloadUrl();
                        } else {
                            checkLogout(err, entity.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }
                });
    }

    /**
     * Returns at once while a download is running. Otherwise, if the network check passes, it
     * derives the file path from fileKey, swaps the button for a progress bar reset to 0, and runs
     * DownloadTask on a new thread with mHandler and this package's position and id.
     */
    public void download(String url, String fileKey) {
        if (isDownload) {
            return;
        }
        if (checkNetWorkOnClick()) {
            String filePath = CommonUtil.getDownloadPath(fileKey);
            LogUtil.d("download path::" + filePath);
            mFile = new File(filePath);

            packageDetailPayAction.setVisibility(View.INVISIBLE);
            mDownLoadProgress.setProgress(0);
            mDownLoadProgress.setVisibility(View.VISIBLE);
            isDownload = true;
            new Thread(new DownloadTask(mHandler, url, filePath, mPosition, mAttachId)).start();
        }
    }

    /**
     * 支付宝Handler事件
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // The status string "9000" is the only value treated as success. Every other
                    // status, including null, goes to the failure path.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        //支付成功回调
                        afterPay(true);
                        Toast.makeText(PackageDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        //支付失败回调
                        afterPay(false);
                        Toast.makeText(PackageDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
}
