/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the old WeChat SDK, which can't be
 * had: the web page a share points at.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
