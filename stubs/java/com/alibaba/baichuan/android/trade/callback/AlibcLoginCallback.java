/*
 * Stand-in for com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback of the Alibc (Taobao)
 * SDK, which can't be had. What AlibcLogin.showLogin reports.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
