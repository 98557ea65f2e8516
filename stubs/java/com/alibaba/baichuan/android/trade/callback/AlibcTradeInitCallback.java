/*
 * Stand-in for com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback of the Alibc
 * (Taobao) SDK, which can't be had. What AlibcTradeSDK.asyncInit reports.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
