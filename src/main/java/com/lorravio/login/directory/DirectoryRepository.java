/*
 * Resolves a user id to a UserInfo for the caller through the OnUserData callback. A fresh row
 * from DirectoryDB is returned at once. Otherwise a GetUserInfo network request runs, and a valid
 * result is saved before it is handed back. The isNetworkData flag tells the caller which of the
 * two sources supplied the user.
 */
package com.lorravio.login.directory;

import android.common.http.HttpEngineCallback;
import android.common.log.Logger;
import android.text.TextUtils;

import com.lorravio.login.UserInfo;
import com.lorravio.login.invokeitem.GetUserInfo;

import mm.core.config.CollaborationHeart;

public class DirectoryRepository {

    /**
     * volatile, together with the double-checked locking in getInstance, makes sure a thread never
     * sees a reference to a partly built repository.
     */
    private volatile static DirectoryRepository instance;
    private DirectoryDB _directoryDB = new DirectoryDB();

    public static DirectoryRepository getInstance() {
        if (instance == null) {
            synchronized (DirectoryRepository.class) {
                if (instance == null) {
                    instance = new DirectoryRepository();
                }
            }
        }
        return instance;
    }

    private DirectoryRepository() {

    }

    public void setUser(UserInfo user){
        // Users whose user code is null or empty are not saved at all.
        if(!TextUtils.isEmpty(user.getUserCode())) {
            _directoryDB.setUser(user);
        }
    }

    public void getUser(String userId, final OnUserData onUserData) {
        // An empty or null id reports failure right away on the calling thread, without touching
        // the database or the network.
        if(TextUtils.isEmpty(userId)){
            Logger.error("DirectoryRepository get user Id  is null ",userId);
            onUserData.onFailure();
        }else {
            UserInfo userInfo = _directoryDB.getUser(userId);

            if (userInfo != null) {
                // A cache hit is delivered synchronously with isNetworkData false. A miss is
                // delivered later from the HTTP callback.
                onUserData.onSuccess(userInfo, false);
            } else {
                GetUserInfo invokeItem = new GetUserInfo(userId, false);
                // The requested id is stored as the tag so the success handler can check that the
                // returned user is the one asked for.
                invokeItem.setTag(userId);
                CollaborationHeart.getGlobalEngine().invokeAsync(invokeItem, 3, new HttpEngineCallback<GetUserInfo>() {
                    @Override
                    public void handleSuccess(GetUserInfo item, boolean isCache) {

                        UserInfo userInfo = item.getResultObject();

                        // A null result or a mismatched user code is reported to the caller as a
                        // failure.
                        if ((userInfo != null) && (item.getTag().equals(userInfo.getUserCode()) == true)) {
                            // Saving first stamps a fresh expire time, so lookups for this id
                            // during the next 30 minutes are served from the database.
                            _directoryDB.setUser(userInfo);
                            onUserData.onSuccess(userInfo, true);
                        } else {
                            onUserData.onFailure();
                        }

                    }

                    @Override
                    public void handleFailure(GetUserInfo item, boolean isCache) {
                        onUserData.onFailure();
                    }
                });
            }
        }
    }

    public interface OnUserData {
        void onSuccess(UserInfo user, boolean isNetworkData);

        void onFailure();
    }
}
