/*
 * Declares the single login call that a presenter offers its view.
 */
package quanedor.xinweitech.cn.quanedor.presenter;

public interface LoginPresenter {
    void login(String username, String pwd);
}
