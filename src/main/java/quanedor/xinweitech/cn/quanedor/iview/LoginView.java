/*
 * Callback a view implements to receive the asynchronous login result: a success flag, the user
 * and a message.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import quanedor.xinweitech.cn.quanedor.db.model.common.User;

public interface LoginView {

    /**
     * 登陆操作异步回调
     */
    public void onLogin(boolean success, User user, String msg);

}
