/*
 * Starts an Alipay app payment for a package: it builds the order string from the server's bill
 * fields plus the package price and title, then runs the SDK's blocking payV2 call on a new
 * thread. The result map is posted to the caller's handler, which decodes it (for example with
 * PayResult) on the handler's thread. The activity and handler are kept for the object's life and
 * used from the worker thread.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.model.ResPackage;
import quanedor.xinweitech.cn.quanedor.db.model.Zhifubao;

/**
 * 支付宝支付：按服务器给的账单拼订单信息，在子线程调起支付，结果(Map)以what为SDK_PAY_FLAG发给handler
 */
public class PayUtil {
    Activity mActivity;
    Handler mHandler;

    public PayUtil(Activity activity, Handler handler, int type) {
        mActivity = activity;
        mHandler = handler;
    }

    public void pay(Zhifubao zhifubao, ResPackage resPackage) {
        // Built on the calling thread before the worker starts, so the timestamp is taken when pay
        // is called.
        final String orderInfo = buildOrderInfo(zhifubao, resPackage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment screen finishes, which is why it runs off the
                // main thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = CONSTANT.SDK_PAY_FLAG;
                msg.obj = result;
                // The handler delivers the message on its own looper's thread, where the UI may be
                // updated.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 参数按key排序，值做URL编码后用&连接；有私钥时对未编码的串做RSA2签名，附在最后
     */
    private String buildOrderInfo(Zhifubao zhifubao, ResPackage resPackage) {
        Map<String, String> biz = new HashMap<>();
        biz.put("out_trade_no", zhifubao.billNum);
        biz.put("seller_id", zhifubao.seller);
        biz.put("total_amount", String.valueOf(resPackage.price));
        // The title may hold HTML; it is rendered to plain text and trimmed, so "<b>Piano</b> "
        // becomes "Piano".
        biz.put("subject", Html.fromHtml(resPackage.title).toString().trim());
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("timeout_express", "30m");
        // TreeMap iterates keys in ascending order, giving the sorted sequence the signed string
        // needs: app_id, biz_content, charset, method, notify_url, sign_type, timestamp, version.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", zhifubao.appId);
        params.put("biz_content", JsonUtil.encode(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", zhifubao.callbackUrl);
        params.put("sign_type", "RSA2");
        // Formatted with the device's default locale and time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder order = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Empty for the first pair, "&" before every later one, in both strings.
                String sep = content.length() > 0 ? "&" : "";
                content.append(sep).append(entry.getKey()).append("=").append(entry.getValue());
                order.append(sep).append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            if (!TextUtils.isEmpty(zhifubao.privateKey)) {
                Signature signature = Signature.getInstance("SHA256WithRSA");
                signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.decode(zhifubao.privateKey, Base64.DEFAULT))));
                signature.update(content.toString().getBytes("UTF-8"));
                // NO_WRAP keeps the Base64 signature on one line; URL-encoding then escapes its
                // '+', '/' and '=' for the query string.
                order.append("&sign=").append(URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8"));
            }
        } catch (Exception e) {
            // Any failure is only printed, and whatever order string was built so far is returned,
            // possibly without a signature.
            e.printStackTrace();
        }
        return order.toString();
    }
}
