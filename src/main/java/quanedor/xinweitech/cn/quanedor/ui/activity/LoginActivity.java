/*
 * Login screen that checks the email and password locally, then hands them to LoginPresenterImpl
 * and waits for its onLogin callback. A progress dialog opens just before the request and is
 * hidden in onLogin for both outcomes. On success the user is stored through UserManager, the home
 * screen is opened and this screen finishes. On failure the server's text is toasted and the form
 * stays filled. The toolbar's right text opens registration, and the language label opens
 * MultiLanguageActivity.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.manager.UserManager;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.iview.LoginView;
import quanedor.xinweitech.cn.quanedor.presenter.impl.LoginPresenterImpl;
import quanedor.xinweitech.cn.quanedor.ui.view.CustomToolBar;
import quanedor.xinweitech.cn.quanedor.utils.CheckUtil;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;
import quanedor.xinweitech.cn.quanedor.utils.StatusBarCompat;

/**
 * 登录页: email and password go to the presenter, the result comes back in onLogin.
 * RegisterActivity finishes this screen through loginActivity after a registration.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    /**
     * Holds the most recently created login screen; this class sets it in initView and never
     * resets it, so it keeps that reference after the screen finishes.
     */
    public static LoginActivity loginActivity;
    private EditText etEmail;
    private EditText etPwd;
    private Button login;
    private TextView tvLang;
    private CustomToolBar login_toolBar;
    private LoginPresenterImpl presenter;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void initView() {
        loginActivity = this;
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        login = (Button) findViewById(R.id.login);
        tvLang = (TextView) findViewById(R.id.tv_lang);
        login_toolBar = (CustomToolBar) findViewById(R.id.login_toolBar);
    }

    @Override
    protected void initListener() {
        tvLang.setOnClickListener(this);
        login.setOnClickListener(this);
        login_toolBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity(RegisterActivity.class);
            }
        });
        login_toolBar.setRightTextColor(R.color.font_text_blue);

        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbar_blue));
    }

    @Override
    protected void initData() {
        // The presenter only exists after initData, and btLogin calls it without a null check, so
        // initData must have run before the login button can be used.
        presenter = new LoginPresenterImpl(this);
    }

    /**
     * 登录按钮: email, then password, then network; the first failure shows its toast.
     */
    private void btLogin() {
        String username = etEmail.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (!CheckUtil.checEmail(username)) {//验证邮箱
            BaseApplication.showToast(R.string.validate_email);
        } else if (!CheckUtil.checkPwd(pwd)) {//验证密码
            BaseApplication.showToast(R.string.validate_password);
        } else if (checkNetWorkOnClick()) {
            // The spinner stays up until onLogin calls hideLoadingProgressDialog, so the presenter
            // has to answer through onLogin on every path or the dialog never closes.
            showProgressDialog("", BaseApplication.getResString(R.string.login_ing), ProgressDialog.STYLE_SPINNER);
            // Logged before the request, so every attempt that passed the checks is counted,
            // including ones the server then rejects.
            CommonUtil.umengEvent("login");
            presenter.login(username, pwd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lang://切换语言
                enterActivity(MultiLanguageActivity.class);
                break;
            case R.id.login://登录按钮点击事件
                btLogin();
                break;
        }
    }

    /**
     * 登录结果回调接口
     */
    @Override
    public void onLogin(boolean success, User user, String msg) {
        // Hidden first for both outcomes, since btLogin opened it right before the request.
        hideLoadingProgressDialog();
        if (success) {
            CommonUtil.umengEvent("login_success");
            // The user is saved before MainNewActivity.show. finish then takes the login screen
            // off the back stack, so back from home does not return here.
            UserManager.getInstance().loginAction(user);
            MainNewActivity.show(this);
            finish();
        } else {
            // The server's message, e.g. a wrong password, is shown as is.
            MyToast.show(BaseApplication.mContext, msg);
        }
    }
}
