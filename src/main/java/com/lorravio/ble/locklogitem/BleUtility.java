/*
 * Lazily builds one shared HttpEngine for the BOSS services base address on the first call and
 * returns that same instance on every later call.
 */
package com.lorravio.ble.locklogitem;

import android.common.http.HttpEngine;
import android.common.xutlis.Global;

public class BleUtility {

    private static HttpEngine bossHttpEngine;

    // 获取HttpEngine
    public static HttpEngine getBossHttpEngine() {
        if (bossHttpEngine == null) {
            // The engine takes Global.getContext() rather than a caller's context.
            bossHttpEngine = new HttpEngine(Global.getContext(), "http://203.0.113.9:18080/BOSS/services");
        }
        return bossHttpEngine;
    }
}
