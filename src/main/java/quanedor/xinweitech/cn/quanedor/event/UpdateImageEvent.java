/*
 * Event object carrying one imgUrl string set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 更新图片
 */

public class UpdateImageEvent {
    public String imgUrl;

    public UpdateImageEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
