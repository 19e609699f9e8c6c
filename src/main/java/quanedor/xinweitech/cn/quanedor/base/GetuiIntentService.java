/*
 * Bridges the push SDK's callbacks into the app. The client id and each payload are wrapped in an
 * android.os.Message and handed to BaseApplication, which handles them from there. The process id,
 * online state and command-result callbacks are left empty.
 */
package quanedor.xinweitech.cn.quanedor.base;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

/**
 * Receives the push SDK's callbacks and hands them to BaseApplication's handler: what 0 a payload
 * (JSON String), what 1 the client id.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.d("onReceiveClientId -> clientid = " + clientid);
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        BaseApplication.getInstance().sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A transparent message that carries no payload is dropped without a notice to the app.
        if (payload != null) {
            Message message = Message.obtain();
            message.what = 0;
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            message.obj = new String(payload);
            BaseApplication.getInstance().sendMessage(message);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
