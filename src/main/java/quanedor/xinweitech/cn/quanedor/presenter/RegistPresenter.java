/*
 * Declares one registration call that takes an email, a password and an integer sex code.
 */
package quanedor.xinweitech.cn.quanedor.presenter;

public interface RegistPresenter {
    void regist(String email, String pwd, int sex);
}
