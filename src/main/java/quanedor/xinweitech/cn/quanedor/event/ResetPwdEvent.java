/*
 * Event object carrying one email string set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 重置密码
 */

public class ResetPwdEvent {
    public String email;

    public ResetPwdEvent(String email) {
        this.email = email;
    }
}
