/*
 * Event object carrying a single integer position set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

public class PlayAnswerEvent {
    public int position;

    public PlayAnswerEvent(int position) {
        this.position = position;
    }
}
