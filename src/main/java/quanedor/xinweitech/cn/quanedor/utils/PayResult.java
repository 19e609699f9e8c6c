/*
 * Pulls the status code out of the raw map the Alipay SDK returns; other keys are ignored.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import java.util.Map;

/**
 * 支付宝payV2返回的结果，resultStatus为"9000"是支付成功
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A map without the key leaves the status null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
