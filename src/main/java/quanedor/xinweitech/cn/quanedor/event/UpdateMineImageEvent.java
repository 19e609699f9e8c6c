/*
 * Event object carrying one imgUrl string set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 修改我的界面图片
 */

public class UpdateMineImageEvent {
    public String imgUrl;

    public UpdateMineImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
