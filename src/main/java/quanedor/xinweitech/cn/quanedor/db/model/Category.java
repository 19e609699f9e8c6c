/*
 * Maps one row per category keyed by qcsId, storing its filter strings for the two modes, the
 * selected tab, a pass level, a position and an attachId. nodes is not a column, so questions
 * placed in it are never written with the row.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class Category implements BaseModel {

    @DatabaseField
    public int attachId;
    @DatabaseField
    public String filterEarStr;//听力筛选数据
    @DatabaseField
    public String filterStr;//视唱筛选数据
    @DatabaseField
    public int tabPosition;//视唱、听力筛选的选中tab
    @DatabaseField
    public float level;//分类的通过等级
    @DatabaseField
    public String category;//分类

    @DatabaseField(id = true)
    public int qcsId;

    /**
     * 题目
     */
    public List<Question> nodes;
    @DatabaseField
    public int position;

    @Override
    public DicMap parseDicMap(String key) {
        return null;
    }

    @Override
    public void parseAllDicMap() {
    }

    //生成属性
    @Override
    public void allDicStr() {
        if (nodes != null) {

        }
    }
}
