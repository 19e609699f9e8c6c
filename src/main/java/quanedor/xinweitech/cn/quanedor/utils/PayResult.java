package quanedor.xinweitech.cn.quanedor.utils;

import java.util.Map;

/**
 * 支付宝payV2返回的结果，resultStatus为"9000"是支付成功；结果为null时状态也是null
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
