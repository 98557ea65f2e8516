/*
 * Stand-in for com.igexin.sdk.PushManager of the GeTui push SDK, which can't be had. There is no
 * push server here: initialize gives this device a client id and hands it to the app's push
 * receiver (the manifest's receiver of ACTION), as the service does once it has registered; a
 * pass-through message reaches that receiver only when a test's own call (push) sends one, and its
 * receipt is taken while the service is initialized.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class PushManager {
    /** The broadcast that carries the service's messages to the app's push receiver. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private int messages;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service for the app: registers it and hands it this device's client id. */
    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliver(context, new Intent(ACTION).putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID)
                .putExtra("clientid", clientId));
    }

    /** Sends the receipt of a pass-through message; taken when the service is initialized. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null && taskId != null && messageId != null;
    }

    /**
     * A pass-through message pushed to this device (a test's own call stands for the push
     * server); dropped unless the app initialized the service.
     */
    public synchronized boolean push(Context context, String payload) {
        if (clientId == null) {
            return false;
        }
        messages++;
        deliver(context, new Intent(ACTION).putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", payload.getBytes()).putExtra("taskid", "TASK" + messages)
                .putExtra("messageid", "MSG" + messages));
        return true;
    }

    private static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
