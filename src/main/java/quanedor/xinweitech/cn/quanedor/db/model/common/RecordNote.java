/*
 * Plain holder of title, content, createTime and three short-named fields; none of its BaseModel
 * conversion methods do any work, so it keeps no dictionary state.
 */
package quanedor.xinweitech.cn.quanedor.db.model.common;

import quanedor.xinweitech.cn.quanedor.db.model.BaseModel;
import quanedor.xinweitech.cn.quanedor.db.model.DicMap;

/**
 * 录制的音符
 */
public class RecordNote implements BaseModel {
    public String title;
    public String content;
    public long createTime;
    public String n;//音名，如D4
    public String m;//mark_id
    public long d;//距录音开始的毫秒数

    @Override
    public DicMap parseDicMap(String s) {
        return null;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }
}
