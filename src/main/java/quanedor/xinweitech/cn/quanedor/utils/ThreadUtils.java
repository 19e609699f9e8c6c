/*
 * Queues a runnable on the main thread from any thread; it never runs inline.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        sHandler.post(runnable);
    }
}
