/*
 * Static wrappers over android.util.Log; the flag is read on every call, so changing it at runtime
 * takes effect at once.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.util.Log;

import quanedor.xinweitech.cn.quanedor.BaseApplication;

/**
 * Logs under one tag, only while BaseApplication.isDebug is true.
 */
public class LogUtil {
    private static final String TAG = "quanedor";

    public static void d(String msg) {
        if (BaseApplication.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (BaseApplication.isDebug) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Passing the exception lets Log append its stack trace to the message.
     */
    public static void e(String msg, Exception e) {
        if (BaseApplication.isDebug) {
            Log.e(TAG, msg, e);
        }
    }
}
