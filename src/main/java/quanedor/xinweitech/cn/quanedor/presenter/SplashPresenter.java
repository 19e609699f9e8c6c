/*
 * Declares one call that turns a string into a login-check result.
 */
package quanedor.xinweitech.cn.quanedor.presenter;

public interface SplashPresenter {
    void checkLogined(String msg);
}
