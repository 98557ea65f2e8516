/*
 * Integer codes for the share target: a friend or group, or moments.
 */
package cn.mm.framework.config.wx;

public class WXShareType {
    public static int TYPE_FRIENDS = 0; //分享给朋友或者群
    public static int TYPE_MOMENTS = 1; //分享到朋友圈
}
