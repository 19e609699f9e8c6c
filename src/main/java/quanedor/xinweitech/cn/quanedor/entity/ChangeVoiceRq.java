/*
 * Serializable request pairing a userNo with an integer voice value, both filled by its
 * constructor.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import java.io.Serializable;

public class ChangeVoiceRq implements Serializable {
    public String userNo;
    public int voice;

    public ChangeVoiceRq(String userNo, int voice) {
        this.userNo = userNo;
        this.voice = voice;
    }
}
