/*
 * Stand-in for com.alipay.sdk.app.AuthTask of the Alipay SDK (its sign-in), which can't be had.
 * Nobody signs in: authV2 answers resultStatus 6001 (the user cancelled) with no result, as the real
 * one does when the sign-in isn't completed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not signed in");
        return result;
    }
}
