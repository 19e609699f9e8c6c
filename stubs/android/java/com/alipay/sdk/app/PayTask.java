// Stand-in for Alipay's client SDK PayTask (not served here): there is no payment app, so every order is answered unpaid, resultStatus "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Same keys as the SDK's answer: resultStatus, result, memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
