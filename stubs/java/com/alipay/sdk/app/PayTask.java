/*
 * Stand-in for com.alipay.sdk.app.PayTask (the Alipay payment SDK, not to be had). No payment is
 * ever made: every payV2 answers "6001" (the payer left without paying) with the order text as
 * sent, unless a test has set another answer with answerWith.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String NOT_PAID = "6001";

    private static String sAnswer = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For a test's own use only: the resultStatus the next payments answer (NOT_PAID by default). */
    public static void answerWith(String resultStatus) {
        sAnswer = resultStatus == null ? NOT_PAID : resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswer);
        result.put("result", NOT_PAID.equals(sAnswer) ? "" : orderInfo);
        result.put("memo", NOT_PAID.equals(sAnswer) ? "not paid" : "");
        return result;
    }
}
