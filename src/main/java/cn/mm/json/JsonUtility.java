/*
 * Parses strings into org.json arrays or objects. Text that is neither yields an empty container,
 * and parse errors are wrapped in ApplicationException.
 */
package cn.mm.json;

import android.text.TextUtils;

import cn.mm.exception.ApplicationException;
import cn.mm.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
	public static JSONArray parseJsonArray(String json) {
		try {
			// Text that is a valid object but not an array, such as "{}", passes isJson and then
			// throws here.
			return !isJson(json) ? new JSONArray() : new JSONArray(json);
		}catch (JSONException ex) {
			Logger.error("JsonUtility", "Failed to parse json array." + json, ex);
			throw new ApplicationException("JsonUtility", "Failed to parse json array.", ex);
		}
	}
	
	public static JSONObject parseJsonObject(String json) {
		try {
			return !isJson(json) ? new JSONObject() : new JSONObject(json);
		}catch(JSONException ex) {
			Logger.error("JsonUtility", "Failed to parse json object." + json, ex);
			throw new ApplicationException("JsonUtility", "Failed to parse json object.", ex);
		}
	}
	
	/***
	 * 判断字符串是否为json格式的字符串
	 * @param json json的字符串
	 * @return true：是json的字符串；false：不是json的字符串
	 */
	public static boolean isJson(String json) {
		boolean bOK = false;
		// Null or empty text is not JSON. Otherwise an object is tried first, and an array second.
		if (!TextUtils.isEmpty(json)){
			try {
				new JSONObject(json);
			} catch (JSONException ex) {
				try {
					new JSONArray(json);
				} catch(JSONException ex1) {
					return bOK;
				}
			}
			bOK = true;
		}
		return bOK;
	}
}
