/*
 * Stand-in for com.alibaba.baichuan.android.trade.AlibcTradeSDK of the Alibc (Taobao) SDK, which
 * can't be had. Its start needs nothing here: it reports success (signing in stays refused, see
 * AlibcLogin).
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public final class AlibcTradeSDK {
    private AlibcTradeSDK() {
    }

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }
}
