/*
 * Turns a string into a login-check result for the view. Any non-empty message reports true, while
 * null or an empty string reports false.
 */
package quanedor.xinweitech.cn.quanedor.presenter.impl;

import android.text.TextUtils;

import quanedor.xinweitech.cn.quanedor.iview.SplashIview;
import quanedor.xinweitech.cn.quanedor.presenter.SplashPresenter;

public class SplashPresenterImpl implements SplashPresenter {
    public SplashIview splashIview;

    public SplashPresenterImpl(SplashIview splashIview) {
        this.splashIview = splashIview;
    }

    @Override
    public void checkLogined(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            splashIview.onCheckedLogin(true);
        } else {
            splashIview.onCheckedLogin(false);
        }
    }
}
