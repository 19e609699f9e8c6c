package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences; init must run first (BaseApplication.onCreate). The language
 * is kept here under "language".
 */
public class PreferenceUtil {
    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }
}
