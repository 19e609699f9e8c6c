// Stand-in for the push SDK's PushManager (com.igexin.sdk, not served here): no push server; it starts the app's push service and hands the registered intent service a client id, as the SDK does.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;
    private Context mContext;
    private Class<?> mIntentService;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the push service and, once an intent service is registered, gives it the client id.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        mContext = context.getApplicationContext();
        mContext.startService(new Intent(mContext, userServiceClass));
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        mIntentService = userIntentService;
        if (mContext != null) {
            deliverClientId();
        }
    }

    /**
     * A random id made on first use and kept in prefs, so it stays the same for this install.
     */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", id).commit();
        }
        return id;
    }

    private void deliverClientId() {
        if (mIntentService == null) {
            return;
        }
        Intent intent = new Intent(mContext, mIntentService);
        intent.setAction(GTIntentService.ACTION_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(mContext));
        mContext.startService(intent);
    }
}
