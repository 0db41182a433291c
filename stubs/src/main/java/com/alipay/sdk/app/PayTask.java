/*
 * Stand-in for the Alipay SDK's PayTask (the payment service is not reachable from here).
 * Every payment answers unpaid: resultStatus 6001, the code for a payment the user did not complete.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; the real payV2 runs the Alipay payment for orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
