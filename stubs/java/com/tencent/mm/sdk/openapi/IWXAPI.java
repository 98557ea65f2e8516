/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the old WeChat SDK, which can't be had: the app's
 * handle on the WeChat client. No WeChat client is on this host (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** Registers the app id with the WeChat client; true when one took it. */
    boolean registerApp(String appId);

    /** Whether the WeChat client is installed. */
    boolean isWXAppInstalled();

    /** Hands a request (here: a share) to the WeChat client; true when it was taken. */
    boolean sendReq(SendMessageToWX.Req req);
}
