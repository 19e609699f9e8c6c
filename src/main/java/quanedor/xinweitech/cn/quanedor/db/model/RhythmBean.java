/*
 * Serializable row of the rhythm/melody table. The six-argument constructor fills every column,
 * while the one-argument ones set only id or only content. The other fields then keep 0 or null.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import java.io.Serializable;

/**
 * Describe: 节奏、旋律表rhythmXML的一行
 */
public class RhythmBean implements Serializable {
    public int id;
    public int quId;
    public int type;//1 节奏 2 旋律
    public String content;
    public int state;
    public String soundFileName;

    public RhythmBean(int id) {
        this.id = id;
    }

    public RhythmBean(String content) {
        this.content = content;
    }

    public RhythmBean(int id, int quId, int type, String content, int state, String soundFileName) {
        this.id = id;
        this.quId = quId;
        this.type = type;
        this.content = content;
        this.state = state;
        this.soundFileName = soundFileName;
    }
}
