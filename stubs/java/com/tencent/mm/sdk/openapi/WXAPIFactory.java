/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK, which can't be had.
 * The WeChat client is not on this host: the handle it makes takes no registration, reports WeChat as
 * not installed and sends nothing (no share, no payment, no sign-in).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
