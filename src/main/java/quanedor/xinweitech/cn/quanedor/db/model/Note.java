/*
 * Holds a note's type, order, symbol and audioMp3 as plain public fields; its BaseModel hooks do
 * nothing, and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

/**
 * @desc 音符
 */
public class Note implements BaseModel {

    public String type;

    public int order;//视奏顺序
    public String symbol;
    public String audioMp3;

    @Override
    public DicMap parseDicMap(String key) {
        return null;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }
}
