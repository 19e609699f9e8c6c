/*
 * Reports whether the device has a connected network, and whether it is Wi-Fi, by asking the
 * system ConnectivityManager through the application context on every call. One lazily created
 * instance is shared; it keeps no state of its own, so each answer reflects the active network at
 * call time.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import quanedor.xinweitech.cn.quanedor.BaseApplication;

/**
 * Callers take "offline" as !isOpenNetwork() && !isOpenWifi().
 */
public class NetManager {
    private static NetManager instance;

    public static NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /**
     * Reads the application-wide context, so BaseApplication.mContext must be set before any check
     * runs.
     */
    private ConnectivityManager getManager() {
        return (ConnectivityManager) BaseApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Any connected network.
     */
    public boolean isOpenNetwork() {
        NetworkInfo info = getManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOpenWifi() {
        NetworkInfo info = getManager().getActiveNetworkInfo();
        // True here implies isOpenNetwork is true, so the offline test reduces to the network
        // check; mobile data counts only there.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
