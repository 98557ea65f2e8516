/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the old WeChat SDK, which can't be
 * had: a share request (message, scene, transaction tag) for IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        /** Share to a chat (friend or group). */
        public static final int WXSceneSession = 0;
        /** Share to the moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene = WXSceneSession;
    }
}
