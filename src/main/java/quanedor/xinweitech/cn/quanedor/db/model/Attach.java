/*
 * Stores one download record per attachId: file location, downloaded and total lengths and status
 * as columns, plus a list of Category objects kept as JSON in dataStr. allDicStr must run before a
 * save for changes to data to be stored, and parseAllDicMap must run after a load to rebuild data.
 */
package quanedor.xinweitech.cn.quanedor.db.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * @desc 题目附属
 */
@DatabaseTable
public class Attach implements BaseModel {

    @DatabaseField(id = true)
    public int attachId;
    @DatabaseField
    public String dataStr;
    @DatabaseField
    public String fileDir;//文件下载目录
    @DatabaseField
    public String fileName;//文件名称
    @DatabaseField
    public long downloadLength;//文件下载长度
    @DatabaseField
    public long totalLength;//文件总长度
    @DatabaseField
    public int status;//下载状态

    /**
     * Not a column, so data survives storage only through dataStr.
     */
    public List<Category> data;

    @Override
    public DicMap parseDicMap(String key) {
        return null;
    }

    @Override
    public void parseAllDicMap() {
        if (!TextUtils.isEmpty(dataStr)) {
            data = new Gson().fromJson(dataStr, new TypeToken<List<Category>>() {
            }.getType());
        }
    }

    @Override
    public void allDicStr() {
        if (data != null) {
            dataStr = new Gson().toJson(data);
        }
    }
}
