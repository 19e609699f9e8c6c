/*
 * Event object holding a single integer type set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

public class CollectTypeEvent {
    public int type;

    public CollectTypeEvent(int type) {
        this.type = type;
    }
}
