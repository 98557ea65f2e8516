package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.mm.framework.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;

/**
 * The XingYun (member) mall's web pages: a page of the mall for a user (startActivity adds the
 * user code to the address), or a mall address as the backend gave it (loadMall).
 */
public class XingYunMallWebActivity extends WebViewActivity {

    public static void startActivity(Activity activity, String url, String userCode) {
        String page = url + (url.contains("?") ? "&" : "?") + "userCode=" + toUtf8String(userCode);
        loadMall(activity, page, "");
    }

    /** Opens the mall address as it is; an empty title leaves the page's own title. */
    public static void loadMall(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, XingYunMallWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!TextUtils.isEmpty(title)) intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /** The text with each non-ASCII character percent-encoded as its UTF-8 bytes ("店" -> "%E5%BA%97"). */
    public static String toUtf8String(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128) {
                sb.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
            try {
                for (byte b : s.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
            } catch (UnsupportedEncodingException e) {
                sb.append(c);
            }
            i = end - 1;
        }
        return sb.toString();
    }
}
