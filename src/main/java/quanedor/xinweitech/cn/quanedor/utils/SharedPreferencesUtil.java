package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values go to the "config" file, an Integer as int and anything else as its string. getData
 * reads with the type of the default, so a key must be read with the type it was saved with.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else {
            editor.putString(key, String.valueOf(data));
        }
        editor.commit();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        return sp.getString(key, (String) defValue);
    }
}
