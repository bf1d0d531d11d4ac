// Stand-in for the outside payment SDK (class com.alipay.sdk.app.PayTask): there is no payment service here, so
// payV2 never pays. It answers, as the SDK's result map (keys resultStatus, result, memo), "4000" (order
// failed) for an empty order string and otherwise "6001" (left without paying). It has no switch to answer
// paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread with the order string from the server; showLoading is not used. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "未支付：本机没有支付服务");
        }
        result.put("result", "");
        return result;
    }
}
