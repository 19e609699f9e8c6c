/*
 * Holds one question as an ORMLite row and keeps its list of NoiseBean notes in the detailStr
 * column as JSON, because notes itself carries no @DatabaseField. allDicStr writes notes into
 * detailStr with Gson, and parseAllDicMap reads detailStr back into notes. For notes to survive a
 * save and load, allDicStr has to run before the write and parseAllDicMap after the read.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Question implements BaseModel
{

    @DatabaseField
    public String category;

    /**
     * msqId is the table's id column, so each stored Question needs a distinct msqId.
     */
    @DatabaseField(id = true)
    public int msqId;

    @DatabaseField
    public int uaqId;
    @DatabaseField
    public int qcsId;
    @DatabaseField
    public int isEarCollect;
    public int scene;
    @DatabaseField
    public int yyfw;
    @DatabaseField
    public int isCollect;
    @DatabaseField
    public String dchId;
    @DatabaseField
    public int attachId;
    @DatabaseField
    public String title;
    @DatabaseField
    public String hxxz;
    @DatabaseField
    public int hxzw;
    @DatabaseField
    public String detailStr;
    public List<NoiseBean> notes = new ArrayList<>();
    @DatabaseField
    public String audioMp3;
    @DatabaseField
    public String recordFile;
    @DatabaseField
    public String recordFileNote;
    @DatabaseField
    public int isExpired;
    @DatabaseField
    public int isDelete;
    @DatabaseField
    public int isEarRight;
    @DatabaseField
    public int order;
    @DatabaseField
    public int isRight;

    @DatabaseField
    public int isZry;

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }

    @Override
    public void parseAllDicMap() {
        // A null or empty detailStr leaves notes as it was, which on a fresh object is the empty
        // list from its initializer.
        if (!TextUtils.isEmpty(detailStr)){

            notes = new Gson().fromJson(detailStr, new TypeToken<List<NoiseBean>>() {
            }.getType());
        }
    }

    @Override
    public void allDicStr() {
        // A null or empty notes list leaves detailStr untouched, so emptying notes does not clear
        // the JSON already stored.
        if (notes != null && notes.size() > 0) {
            detailStr = new Gson().toJson(notes);
        }
    }
}
