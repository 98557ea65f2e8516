/*
 * Makes a blocking HTTP GET to the given URL and returns the whole response body as one string, or
 * null if any step throws. The reader, the stream and the connection are each closed in the
 * finally block, whether or not the request succeeded.
 */
package cn.mm.framework.appupdater;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求类，用于通过url与服务器进行交互
 */
public class HttpUtils {

	public static String get(String uri) {
		String result = null;

		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader reader = null;

		try {
			URL url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
				sb.append(line);
			}
			result = sb.toString();

		} catch (Exception e) {
			Log.e("UpdateChecker", "http post error");
		} finally {
			//关闭连接
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
