/*
 * ORMLite table row for a user keyed by userNo; the voice DicMap is not a column, so Gson turns it
 * to and from the voiceStr JSON column.
 */
package quanedor.xinweitech.cn.quanedor.db.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.quanedor.db.model.BaseModel;
import quanedor.xinweitech.cn.quanedor.db.model.DicMap;

@DatabaseTable
public class User implements BaseModel {
    @DatabaseField(id = true)
    public String userNo;// 用户编号
    @DatabaseField
    public String loginName;
    @DatabaseField
    public String nick;// 昵称
    @DatabaseField
    public int isLogin;// 是否登录
    @DatabaseField
    public String sexStr;
    @DatabaseField
    public int status = 1;// 状态
    @DatabaseField
    public String email;
    @DatabaseField
    public String vmNum;
    @DatabaseField
    public String headerImgUrl;

    /**
     * Not persisted: parseAllDicMap fills it from voiceStr and allDicStr writes it back, so a
     * changed voice reaches storage only after allDicStr runs.
     */
    public DicMap voice;
    @DatabaseField
    public String voiceStr;
    @DatabaseField
    public String attachId;

    @Override
    public DicMap parseDicMap(String s) {
        return null;
    }

    @Override
    public void parseAllDicMap() {
        // A null or empty voiceStr leaves voice as it was instead of clearing it.
        if (!TextUtils.isEmpty(voiceStr)) {
            voice = new Gson().fromJson(voiceStr, DicMap.class);
        }
    }

    @Override
    public void allDicStr() {
        // A null voice leaves the stored voiceStr unchanged.
        if (voice != null) {
            voiceStr = new Gson().toJson(voice);
        }
    }
}
