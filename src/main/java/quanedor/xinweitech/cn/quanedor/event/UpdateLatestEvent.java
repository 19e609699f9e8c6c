package quanedor.xinweitech.cn.quanedor.event;

/**
 * 最近学习事件
 */

public class UpdateLatestEvent {
}
