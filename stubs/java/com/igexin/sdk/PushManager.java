/*
 * Stand-in for com.igexin.sdk.PushManager of the GeTui push SDK, which can't be had. There is no
 * push service here: initialize registers nothing, so no client id and no message ever arrives, and
 * a receipt for a message is never taken.
 */
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service for the app: not registered, no service here. */
    public void initialize(Context context) {
    }

    /** Sends the receipt of a pass-through message; false, there is no push service. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
