/*
 * Stand-in for com.alipay.sdk.app.AuthTask (the Alipay sign-in SDK, not to be had). Nobody is
 * ever signed in: every authV2 answers "6001" (the user left without signing in) and no result.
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
