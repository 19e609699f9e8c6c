/*
 * Converts dp to pixels with the app's display density and rounds to the nearest pixel by adding
 * 0.5 before the int cast; at density 1.5, 3 dp gives 4.5 + 0.5 = 5.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import quanedor.xinweitech.cn.quanedor.BaseApplication;

public class Dp2PxUtils {

    public static int dp2px(int dp) {
        return (int) (dp * BaseApplication.mContext.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dp2px(float dp) {
        return (int) (dp * BaseApplication.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
