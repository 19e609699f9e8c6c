package quanedor.xinweitech.cn.quanedor.event;

/**
 * 更新目录
 */

public class UpdateCategoryEvent {
}
