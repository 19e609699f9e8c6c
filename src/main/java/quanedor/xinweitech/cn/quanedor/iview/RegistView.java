/*
 * Callback a view implements to receive the registration result: a success flag, the user and a
 * message.
 */
package quanedor.xinweitech.cn.quanedor.iview;

import quanedor.xinweitech.cn.quanedor.db.model.common.User;

public interface RegistView {

    /**
     * 用户注册回调
     */
    public void onRegist(boolean success, User user, String msg);


}
