// Stand-in for the push SDK's GTServiceManager (com.igexin.sdk, not served here): the app's push service forwards its lifecycle here; with no push server there is nothing to run.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {
    private static GTServiceManager instance;

    public static synchronized GTServiceManager getInstance() {
        if (instance == null) {
            instance = new GTServiceManager();
        }
        return instance;
    }

    public void onCreate(Context context) {
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
