/*
 * Joins two URL pieces with exactly one slash between them, and fills MessageFormat placeholders
 * in a URL template with URL-encoded values.
 */
package cn.mm.external.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class UrlUtility {
    /**
     * Returns null if either part is null or empty. Otherwise "a" and "b" become "a/b", and so do
     * "a/" and "/b". Only one leading slash is stripped, so "a/" and "//b" give "a//b".
     */
    public static String combine(String url1, String url2){
        if(TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2))
            return null;

        if(!url1.endsWith("/")){
            url1 = url1.concat("/");
        }
        if(url2.startsWith("/")){
            url2 = url2.substring(1);
        }

        return url1.concat(url2);
    }

    /**
     * 将path中的动态部分URL编码化
     * @param url 包含path变量的target url
     * @param values 待编码的path变量值
     * @return 填入编码后变量的url
     */
    public static String format(String url, Object... values){
        String[] valueStrings = new String[values.length];
        try {
            for (int i = 0; i< valueStrings.length; i++)
                valueStrings[i] = URLEncoder.encode(values[i].toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // MessageFormat treats single quotes in the template as quoting.
        return MessageFormat.format(url, (Object[]) valueStrings);
    }

}
