/*
 * Helpers for building request URLs: joining a base and a path, and filling MessageFormat
 * placeholders with URL-encoded values.
 */
package cn.mm.http;

import android.text.TextUtils;

import cn.mm.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class UrlUtility {
    public static String combine(String baseUrl, String segment) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(segment)) {
            return null;
        }
        // Exactly one slash is kept at the join, so "a/" + "/b" and "a" + "b" both give "a/b".
        return baseUrl.endsWith("/") ? baseUrl.concat(segment.startsWith("/") ? segment.substring(1) : segment) : baseUrl.concat("/").concat(segment.startsWith("/") ? segment.substring(1) : segment);
    }

    public static String format(String url, Object... objects) {
        String[] encodes = new String[objects.length];
        try {
            for (int i = 0; i < encodes.length; i++) {
                // Each argument must be non-null. UTF-8 form encoding turns "a b" into "a+b"
                // before it replaces {0}.
                encodes[i] = URLEncoder.encode(objects[i].toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error("UrlUtility", "Unsupported encoding exception", e);
        }

        return MessageFormat.format(url, (Object[])encodes);
    }
}
