package cn.mm.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 JSON 取值；JSON 无效、键不存在或类型不符时返回给定的默认值。
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parse(json), key, defaultValue);
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            // 值是写成字符串的 JSON 对象时，再解析一次
            JSONObject inner = parse(jsonObject.optString(key, null));
            return inner == null ? defaultValue : inner;
        }
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return getJSONObject(parse(json), key, defaultValue);
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
