/*
 * Startup screen that passes the stored user's userNo to SplashPresenterImpl.checkLogined, or null
 * when no user is stored, and waits for onCheckedLogin. The answer is only logged; both outcomes
 * open MainNewActivity and close the splash.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.iview.SplashIview;
import quanedor.xinweitech.cn.quanedor.presenter.impl.SplashPresenterImpl;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * 启动页: checks whether a user is logged in, then opens the home screen either way.
 */
public class SplashActivity extends BaseActivity implements SplashIview {
    private SplashPresenterImpl presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        presenter = new SplashPresenterImpl(this);
        User user = BaseApplication.getInstance().getCurrentUser();
        // getCurrentUser returns null when nobody is stored, and the ternary passes null instead
        // of reading userNo from it.
        presenter.checkLogined(user == null ? null : user.userNo);
    }

    @Override
    public void onCheckedLogin(boolean isChecked) {
        // Guests and logged-in users share the home screen.
        LogUtil.d("splash logined::" + isChecked);
        MainNewActivity.show(this);
        // finish takes the splash off the back stack, so pressing back on the home screen does not
        // return here.
        finish();
    }
}
