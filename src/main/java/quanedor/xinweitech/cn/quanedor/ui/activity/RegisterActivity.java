/*
 * Runs the e-mail registration screen: two text fields, a three-way gender choice and a register
 * button that goes through RegistPresenterImpl. initView sets the layout and views, and
 * initListener wires the clicks. initData creates the presenter, defaults the gender and watches
 * both fields to recolor the button. A register click checks the network, validates e-mail and
 * password, shows a progress dialog and calls the presenter, whose answer comes back in onRegist.
 * Success logs the user in, opens the main screen and closes both the login screen and this one;
 * failure shows the error text.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.iview.RegistView;
import quanedor.xinweitech.cn.quanedor.presenter.impl.RegistPresenterImpl;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CheckUtil;
import quanedor.xinweitech.cn.quanedor.utils.ColorStatusUtils;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;
import quanedor.xinweitech.cn.quanedor.utils.NetManager;
import quanedor.xinweitech.cn.quanedor.utils.SharedPreferencesUtil;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegistView {
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.regist_rg)
    RadioGroup registRg;
    @BindView(R.id.regist)
    Button regist;
    @BindView(R.id.tv_lang)
    TextView tvLang;
    public CustomToolBar reg_toolBar;
    private RadioButton radioButton;
    @BindView(R.id.textView4)
    TextView regView;
    /**
     * strSex holds the label of the checked gender button and sex its numeric tag; sex is the
     * value sent on registration.
     */
    private String strSex;
    private int sex;
    private static final String TAG = "RegisterActivity";
    private RegistPresenterImpl presenter;
    private String reEmail;
    private String reUserNo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The toolbar is not a bound field, so it is found by hand after binding.
        reg_toolBar = (CustomToolBar) findViewById(R.id.reg_toolBar);
        BaseApplication.setService();
    }

    @Override
    protected void initListener() {
        tvLang.setOnClickListener(this);
        regist.setOnClickListener(this);
        regView.setOnClickListener(this);
        reg_toolBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right text leads to the login screen.
                enterActivity(LoginActivity.class);
            }
        });
        reg_toolBar.setRightTextColor(R.color.font_text_blue);

        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initData() {
        presenter = new RegistPresenterImpl(this);
        //初始化注册按钮颜色
        ColorStatusUtils.nomalColor(regist, BaseApplication.mContext);

        TextChange textChange = new TextChange();
        etEmail.addTextChangedListener(textChange);
        etPwd.addTextChangedListener(textChange);
        RadioButton radioButtonWoman = (RadioButton) findViewById(R.id.rb_woman);
        RadioButton radioButtonMan = (RadioButton) findViewById(R.id.rb_man);
        RadioButton radioButtonKids = (RadioButton) findViewById(R.id.rb_kids);
        strSex = radioButtonWoman.getText().toString();
        // Each gender button's tag must be a String holding an integer. The woman button supplies
        // the defaults before any user choice.
        sex = Integer.parseInt((String) radioButtonWoman.getTag());
        radioButtonWoman.setChecked(true);
        radioButtonMan.setChecked(false);
        radioButtonKids.setChecked(false);
        // The listener is attached after the default check is set, so that initial setChecked does
        // not run setText or write the preference.
        registRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setText();
            }
        });
    }


    /**
     * 注册按钮
     */
    private void btRegist() {
        // Both values are trimmed before checking and sending, so leading or trailing spaces never
        // reach the presenter.
        String username = etEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (!CheckUtil.checEmail(username)) {//验证邮箱
            BaseApplication.showToast(R.string.validate_email);
        } else if (!CheckUtil.checkPwd(pwd)) {//验证密码
            BaseApplication.showToast(R.string.validate_password);
        } else if (checkNetWorkOnClick()) {
            String loadingStr = BaseApplication.getResString(R.string.login_ing);
            showProgressDialog("", loadingStr, ProgressDialog.STYLE_SPINNER);
            CommonUtil.umengEvent("regist");
            presenter.regist(username, pwd, sex);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lang://切换语言
                enterActivity(MultiLanguageActivity.class);
                break;
            case R.id.regist://注册按钮点击事件
                // With neither network nor Wi-Fi open, a toast is shown and btRegist is never
                // reached.
                if (!NetManager.getInstance().isOpenNetwork() && !NetManager.getInstance().isOpenWifi()) {
                    MyToast.show(BaseApplication.mContext, getResources().getString(R.string.Network_request_failed_please_try_again_after_checking_the_network));
                    return;
                }
                btRegist();
                break;
            case R.id.textView4://服务条款点击事件

                enterActivity(RegProtocolActivity.class);

                break;
        }
    }


    /**
     * 注册结果回调接口
     */
    @Override
    public void onRegist(boolean isSuccess, User user, String errMsg) {
        // The dialog is hidden through mHandler with zero delay rather than directly, so the hide
        // runs from that handler's queue.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingProgressDialog();
            }
        }, 0);
        if (isSuccess) {
            CommonUtil.umengEvent("regist_success");
            UserManager.getInstance().loginAction(user);
            MainNewActivity.show(this);
            // Finishing the login screen through its static reference, and then this one, leaves
            // the main screen on top.
            LoginActivity.loginActivity.finish();
            finish();
        } else {
            MyToast.show(BaseApplication.mContext, errMsg);
        }
    }

    /**
     * 根据选中的 radioButton 更新性别并保存
     */
    private void setText() {
        // Reads whichever button is now checked; its text and parsed tag replace strSex and sex.
        RadioButton radioButton = (RadioButton) findViewById(registRg.getCheckedRadioButtonId());
        int id = registRg.getCheckedRadioButtonId();
        strSex = radioButton.getText().toString();
        sex = Integer.parseInt((String) radioButton.getTag());
        // Only the text label is saved, under the key "strSex"; the numeric sex stays in memory.
        SharedPreferencesUtil.saveData(this, "strSex", strSex);
        Log.d(TAG, "选择对象是：id=" + id + ",值:" + strSex);
    }

    /*
    重写textWatcher.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // One watcher serves both fields and rechecks both on every change. Raw lengths are
            // used, so even spaces turn the button to the success color, while the real validation
            // waits for btRegist.
            if (etEmail.length() > 0 && etPwd.length() > 0) {
                ColorStatusUtils.successColor(regist, BaseApplication.mContext);
            } else {
                ColorStatusUtils.failColor(regist, BaseApplication.mContext);
            }
        }
    }

}
