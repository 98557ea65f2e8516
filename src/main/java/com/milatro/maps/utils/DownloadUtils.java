package com.milatro.maps.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain HTTP helpers of the map file download: a form body with its values URL-encoded, and a
 * request sent with that body.
 */
public class DownloadUtils {

    private static final Pattern NAME = Pattern.compile("(?:^|&)([A-Za-z_][A-Za-z0-9_]*)=");

    /**
     * "a=&lt;v1&gt;&amp;b=&lt;v2&gt;" with each value URL-encoded; a value runs up to the next
     * "&amp;name=", so JSON values may hold '&amp;'.
     */
    public static String buildPostParameters(String params) {
        Matcher m = NAME.matcher(params);
        StringBuilder sb = new StringBuilder();
        int valueStart = -1;
        String name = null;
        while (m.find()) {
            if (name != null) {
                append(sb, name, params.substring(valueStart, m.start()));
            }
            name = m.group(1);
            valueStart = m.end();
        }
        if (name == null) {
            return params;
        }
        append(sb, name, params.substring(valueStart));
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a connection to the url with the method, an optional Authorization header and, when
     * there is a body, that body of the given content type; the caller reads the answer.
     */
    public static URLConnection makeRequest(String method, String url, String authorization,
                                            String contentType, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (authorization != null && authorization.length() > 0) {
            conn.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            byte[] bytes = body.getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return conn;
    }
}
