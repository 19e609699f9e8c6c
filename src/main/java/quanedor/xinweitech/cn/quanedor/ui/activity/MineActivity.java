/*
 * Shows the user's profile screen: avatar, nickname, email with its verification state, the
 * collection count, and entries that open other screens. initView sets the layout and binds the
 * fields, and initListener then attaches this activity as click handler to them, so it needs those
 * bindings in place. initData either fetches the user's details from the service when logged in or
 * shows the locally held collection count. Fetched users are saved through UserManager and drawn
 * by setView, which EventBus events also trigger while the activity is alive. Clicks can also send
 * an email-verification request or open a dialog that copies the contact number and launches QQ.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.entity.CheckEmailEntity;
import quanedor.xinweitech.cn.quanedor.entity.UserEntity;
import quanedor.xinweitech.cn.quanedor.event.UpdateMineImageEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateNickEvent;
import quanedor.xinweitech.cn.quanedor.event.UpdateVoiceEvent;
import quanedor.xinweitech.cn.quanedor.net.MySubscriber;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.CustomDialog;
import quanedor.xinweitech.cn.quanedor.utils.Dp2PxUtils;
import quanedor.xinweitech.cn.quanedor.utils.GlideUtils;
import quanedor.xinweitech.cn.quanedor.utils.JsonUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_mine_collection)
    RelativeLayout rlMineCollection;
    @BindView(R.id.rl_information)
    RelativeLayout rlInformation;
    @BindView(R.id.rl_order_list)
    RelativeLayout rlOrderList;
    @BindView(R.id.rl_check_email)
    RelativeLayout rlCheckEmail;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.rl_settings)
    RelativeLayout rlSettings;
    @BindView(R.id.mine_view)
    LinearLayout mineView;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.qq_contact_value)
    TextView qqContact;
    @BindView(R.id.email_arrow)
    ImageView emailArrow;
    @BindView(R.id.email_status)
    TextView emailStatus;
    @BindView(R.id.email_verify_go)
    TextView emailVerifyGo;
    @BindView(R.id.collect_arrow)
    ImageView collectArrow;
    @BindView(R.id.collect_count)
    TextView collectCount;
    @BindView(R.id.rl_feedbak)
    RelativeLayout feedback;
    /**
     * qqDialog is the dialog currently built by showQQDialog. isQQShow stops a second one from
     * being opened while it is up, and the dismiss listener resets it.
     */
    Dialog qqDialog;
    boolean isQQShow;
    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, because binding looks up the views
        // in that content.
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        BaseApplication.setService();
        StatusBarCompat.compat(this,getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initListener() {
        rlMineCollection.setOnClickListener(this);
        rlCheckEmail.setOnClickListener(this);
        rlUserInfo.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rlInformation.setOnClickListener(this);
        rlOrderList.setOnClickListener(this);
        feedback.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        qqContact.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // When not logged in, the count comes from BaseApplication followed by the count_unit
        // string, so a count of 3 shows as 3 plus that unit. When logged in, this text is left as
        // the layout has it.
        if (BaseApplication.checkLogin()){
            reqUserInfo();
        }else {
            String countStr=BaseApplication.getResString(R.string.count_unit);
            collectCount.setText(BaseApplication.collectCount+countStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The avatar, collection, email and user-info entries require login
        // and open LoginActivity otherwise, while the information, order, feedback and settings
        // entries open without a check.
        switch (v.getId()) {
            case R.id.iv_head:
                if (BaseApplication.checkLogin()){
                    enterActivity(UserInfoActivity.class);
                }else {
                    LoginActivity.show(MineActivity.this);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_mine_collection:
                if (BaseApplication.checkLogin())
                    enterActivity(CollectListActivity.class);
                else
                    LoginActivity.show(MineActivity.this);
                break;
            case R.id.rl_information:
                enterActivity(PackageListActivity.class);
                CommonUtil.umengEvent("package_list");
                break;
            case R.id.rl_order_list:
                enterActivity(OrderListActivity.class);
                break;
            case R.id.rl_check_email:

                if (BaseApplication.checkLogin()){
                    // A request is sent only when the cached user's status is 1 and the network
                    // check passes. Any other status does nothing on click; setView shows status 0
                    // as verified.
                    if (BaseApplication.getInstance().getCachedUser().status == 1){
                        if (checkNetWorkOnClick()){
                            checkEmailRequest();
                        }
                    }
                }else {
                    LoginActivity.show(MineActivity.this);
                }
                break;
            case R.id.rl_user_info:
                if (BaseApplication.checkLogin()){
                    enterActivity(UserInfoActivity.class);
                }else {
                    LoginActivity.show(MineActivity.this);
                }
                break;
            case R.id.rl_feedbak:
                enterActivity(FeedbackActivity.class);
                CommonUtil.umengEvent("feecback");
                break;
            case R.id.rl_settings:
                enterActivity(SettingsActivity.class);
                break;

            case R.id.qq_contact_value:
                // The toast is shown before the dialog; the actual copy to the clipboard happens
                // only when the dialog is confirmed, in gotoQQ.
                BaseApplication.showToast(R.string.qq_copy);
                showQQDialog();
                break;
        }

    }

    /**
     * Builds a fresh dialog each time none is showing. Its width is the screen width minus the
     * pixel value Dp2PxUtils returns for 100; for example, a 1080 px screen with 300 returned
     * gives 780 px.
     */
    public void showQQDialog() {
        if (!isQQShow) {
            View view = getLayoutInflater().inflate(R.layout.goto_qq_dialog, null);
            TextView tv_confirm = (TextView) view.findViewById(R.id.bt_ok);
            Button cancel = (Button) view.findViewById(R.id.bt_no);
            qqDialog = new Dialog(this, R.style.dialogstyle);
            qqDialog.setContentView(view);
            Window window = qqDialog.getWindow();
            window.setLayout(BaseApplication.mScreenWidth - Dp2PxUtils.dp2px(100), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // Keeps the keyboard hidden, and the transparent background lets only the inflated
            // layout be seen.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside do not close it, so it ends through its buttons or a cancel, each of
            // which runs the dismiss listener.
            qqDialog.setCanceledOnTouchOutside(false);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number passed on is whatever text the qqContact view shows at the time
                    // of the click.
                    gotoQQ(qqContact.getText().toString());
                    qqDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qqDialog.dismiss();
                }
            });

            // Resetting the flag here covers every way the dialog can close, so a later click can
            // open it again.
            qqDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isQQShow = false;
                }
            });
            qqDialog.show();
            // The flag is set after show, so a repeat call made before this line is not blocked.
            isQQShow = true;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events flowing for the activity's
        // whole life, including while it is not in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        checkNetWorkOnResume();
        super.onResume();
    }

    /**
     * Takes Object, so it receives every posted event, and each type is checked on its own. The
     * MainThread suffix makes EventBus deliver it on the UI thread, which the view updates need.
     */
    public void onEventMainThread(Object object){
        if (object instanceof UpdateNickEvent){
            UpdateNickEvent event= (UpdateNickEvent) object;
            tvName.setText(event.nick);
        }
        if (object instanceof UpdateVoiceEvent){
            UpdateVoiceEvent event= (UpdateVoiceEvent) object;
            CommonUtil.changeAvatarBorder(ivHead,event.voice);
        }
        if (object instanceof UpdateMineImageEvent){
            // Redraws from the cached user, which setView also saves again.
            setView(BaseApplication.getInstance().getCachedUser());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setView(User user) {
        // The user is saved before drawing, so every caller, including the event path, persists
        // the shown data.
        UserManager.getInstance().saveUser(user);
        String headerImgUrl = user.headerImgUrl;
        GlideUtils.glidFormUrltoTx(MineActivity.this, headerImgUrl, ivHead);
        if (TextUtils.isEmpty(user.nick)){
            tvName.setText(R.string.your_nickname);
        }else {
            tvName.setText(user.nick);
        }

        //修改邮箱
        if(!TextUtils.isEmpty(user.email)){
            tvEmail.setText(user.email);
        }
        // Status 0 hides the arrow and the verify button. Any other value shows the not-verified
        // text and the button.
        if (user.status==0){//0即为认证邮箱通过
            emailArrow.setVisibility(View.INVISIBLE);
            emailStatus.setText(R.string.has_verify);
            emailVerifyGo.setVisibility(View.GONE);
        }else {//需要验证邮箱
            emailStatus.setText(R.string.no_verify);
            emailVerifyGo.setVisibility(View.VISIBLE);
        }
        // user.voice must be non-null here, or this line throws after the rest of the view has
        // been updated.
        CommonUtil.changeAvatarBorder(ivHead,user.voice.key);
    }

    //-----------------------查询用户详情start----------------------------------
    private void reqUserInfo() {
        // The request body is the single userNo entry, encoded by JsonUtil.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userNo", BaseApplication.getInstance().getUserNo());
        String Json = JsonUtil.encode(hashMap);
        // The call runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can touch views directly.
        BaseApplication.getService().infoDetail("mobile.user.info.detail",Json,"V0",lang,CommonUtil.getIMEI(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        int err=userEntity.getErr();
                        String errMsg=userEntity.getErrMsg();
                        // err 0 means success: the user is saved (and again inside setView) and
                        // drawn. Any other code shows the server's message and leaves the view as
                        // it was.
                        if (err == 0) {
                            UserManager.getInstance().saveUser(userEntity.data);
                            setView(userEntity.data);
                        } else {
                            BaseApplication.showToast(errMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to MySubscriber's own handling, with nothing added here.
                        super.onError(e);
                    }
                });
    }
    //-----------------------查询用户详情end----------------------------------

    //-----------------------验证邮箱start----------------------------------

    public void checkEmailRequest() {
        // Sends the same single-entry userNo body as the detail request, but to the email-check
        // method.
        Map<String,String> map = new HashMap<>();
        map.put("userNo", BaseApplication.getInstance().getUserNo());
        String jsonInfo= JsonUtil.encode(map);
        BaseApplication.getService().checkEmail("mobile.email.check", jsonInfo, "V0", lang, CommonUtil.getIMEI(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<CheckEmailEntity>() {
                    @Override
                    public void onNext(CheckEmailEntity checkEmailEntity) {
                        // Every reply, success or error code, is handled in processResult on the
                        // main thread.
                        processResult(checkEmailEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are logged and the user is told the request failed.
                        Logger.d("TAG",e.getMessage());
                        BaseApplication.showToast(getString(R.string.Network_request_failed_please_try_again_after_checking_the_network));
                    }
                });
    }

    private void processResult(CheckEmailEntity checkEmailEntity) {
        int err=checkEmailEntity.getErr();
        String errMsg=checkEmailEntity.getErrMsg();
        // err 0 opens a confirmation dialog whose one button only dismisses it. Other codes show
        // the message and pass the code on to checkLogout along with it.
        if (err == 0) {
            final CustomDialog customDialog = new CustomDialog(this);
            customDialog.setTitle(getResources().getString(R.string.send_success));
            customDialog.setMessage(getResources().getString(R.string.verification_link_has_been_sent_to_your_mailbox));
            customDialog.setYesOnclickListener(getResources().getString(R.string.confirm2),
                    new CustomDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            customDialog.dismiss();
                        }
                    });
            customDialog.show();
        } else {
            BaseApplication.showToast(errMsg);
            checkLogout(err,errMsg);
        }
    }
    //-----------------------验证邮箱end----------------------------------

    //-----------------------添加QQ好友start----------------------------------

    public void addQQFirend(String qqNo) {
        // Opens a chat URI with the number appended as uin. If nothing can handle it,
        // startActivity throws and the toast is shown instead.
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNo;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.showToast("请检查是否安装QQ");
        }
    }

    public void gotoQQ(String qqNo) {
        try {
            // The number is copied to the clipboard first, so it is there for pasting even if the
            // launch that follows fails.
            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里
            cm.setText(qqNo);

            // getLaunchIntentForPackage returns null when that package is not installed. Any
            // exception from this launch is caught below and reported with the same toast.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.showToast("请检查是否安装QQ");
        }

    }
    //-----------------------添加QQ好友end----------------------------------
}
