/*
 * Event object carrying one integer voice value set by its constructor.
 */
package quanedor.xinweitech.cn.quanedor.event;

/**
 * 更新音色
 */

public class UpdateVoiceEvent {
    public int voice;

    public UpdateVoiceEvent(int voice) {
        this.voice = voice;
    }
}
