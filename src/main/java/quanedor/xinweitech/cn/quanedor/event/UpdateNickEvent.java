/*
 * Event object carrying one nick string set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 更新昵称
 */

public class UpdateNickEvent {
    public String nick;

    public UpdateNickEvent(String nick) {
        this.nick = nick;
    }
}
