/*
 * Keeps UserInfo records in a LiteOrm database named "user.db". setUser stamps each save with the
 * current time, and getUser treats a record older than 30 minutes as missing.
 */
package com.lorravio.login.directory;

import android.common.xutlis.Global;

import com.lorravio.login.UserInfo;
import com.litesuits.orm.LiteOrm;

class DirectoryDB {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private final static long expiredInMilliseconds = 1000 * 60 * 30;

    private final LiteOrm liteOrm;
    private final Object _sync = new Object();

    public DirectoryDB() {
        liteOrm = LiteOrm.newSingleInstance(Global.getContext(), "user.db");
        liteOrm.setDebugged(true);
    }

    public UserInfo getUser(String userId) {
        UserInfo userInfo = null;

        userInfo = liteOrm.queryById(userId, UserInfo.class);

        if (userInfo != null) {
            long mills = userInfo.getExpireTime();
            // The comparison is strict. A record saved at time t is still returned at exactly t +
            // 1,800,000 ms, and null is returned from t + 1,800,001 ms. A stale row is not
            // deleted, only hidden from the caller.
            if (System.currentTimeMillis() - mills > expiredInMilliseconds) {
                userInfo = null;
            }
        }

        return userInfo;
    }

    public void setUser(UserInfo user) {
        user.setExpireTime(System.currentTimeMillis());
        liteOrm.save(user);
    }
}
