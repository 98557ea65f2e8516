/*
 * Stand-in for com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin, the Alibc (Taobao)
 * sign-in service, which can't be had. Nobody is signed in: showLogin reports a failure and there is
 * no session, unless a test's own call to setSession put a signed-in user there. Logout always
 * succeeds and clears the session.
 */
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public final class AlibcLogin {
    /** The failure code showLogin reports when nobody can sign in. */
    public static final int NOT_SIGNED_IN = 10003;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** For tests only: the user that the next showLogin signs in (null: nobody). */
    public void setSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        if (session == null) {
            callback.onFailure(NOT_SIGNED_IN, "not signed in");
        } else {
            callback.onSuccess();
        }
    }

    public void logout(Activity activity, LogoutCallback callback) {
        session = null;
        callback.onSuccess();
    }
}
