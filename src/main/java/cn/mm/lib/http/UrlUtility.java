/*
 * Builds URLs: combine joins two parts with one slash at the seam, and format URL-encodes each
 * argument as UTF-8 before substituting it into a MessageFormat pattern.
 */
package cn.mm.lib.http;

import android.text.TextUtils;

import cn.mm.lib.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class UrlUtility {

    /**
     * Returns null when either part is empty; "a/" and "/b" give "a/b", and only one slash on each
     * side is adjusted.
     */
    public static String combine(String left, String right) {
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right))
            return null;

        StringBuilder sb = new StringBuilder();
        if (left.endsWith("/"))
            sb.append(left);
        else
            sb.append(left).append('/');

        if (right.startsWith("/"))
            sb.append(right.substring(1));
        else
            sb.append(right);
        return sb.toString();
    }

    public static String format(String format, Object... objs) {

        String[] str = new String[objs.length];

        try {
            for (int i = 0; i < str.length; i++) {
                str[i] = URLEncoder.encode(objs[i].toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error("UrlUtility", "Unsupported encoding cn.mm.lib.exception", e);
        }

        return MessageFormat.format(format, (Object[]) str);
    }

}
