/*
 * Stand-in for com.igexin.sdk.PushConsts of the GeTui push SDK, which can't be had: the keys and
 * actions of the broadcasts the push service sends to the app's receiver.
 */
package com.igexin.sdk;

public final class PushConsts {
    private PushConsts() {
    }

    /** Extra (int) naming what a push broadcast carries. */
    public static final String CMD_ACTION = "action";
    /** A pass-through message (extras payload, taskid, messageid). */
    public static final int GET_MSG_DATA = 10001;
    /** The client id the push service gave this device (extra clientid). */
    public static final int GET_CLIENTID = 10002;
}
