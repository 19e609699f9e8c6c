/*
 * Lets a splash view receive the result of a login check as one boolean.
 */
package quanedor.xinweitech.cn.quanedor.iview;

public interface SplashIview {
    void onCheckedLogin(boolean isChecked);
}
