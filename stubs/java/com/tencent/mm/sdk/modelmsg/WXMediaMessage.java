/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage of the old WeChat SDK, which can't be had:
 * the shared message (a web page, its title, description and thumbnail bytes).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
