/*
 * Stand-in for com.ali.auth.third.login.callback.LogoutCallback of the Alibc (Taobao) login SDK,
 * which can't be had. What AlibcLogin.logout reports.
 */
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
