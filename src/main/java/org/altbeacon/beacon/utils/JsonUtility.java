package org.altbeacon.beacon.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
    /**
     * Parse json string into a array.
     *
     * @param jsonStr not null
     * @return null if parse failed. Return empty array if param not a json string.
     */
    public static JSONArray parseJsonArray(String jsonStr) {
        JSONArray jsonArray;
        try {
            // A null, empty or non-JSON string gives an empty array, not null. A valid JSON object
            // passes isJson, then fails here and returns null. For example, "{}" returns null.
            if (!isJson(jsonStr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(jsonStr);
            }
        } catch (JSONException e) {
            Log.e("JsonUtility", "Failed to parse json array." + jsonStr, e);
            return null;
        }
        return jsonArray;
    }

    /**
     * Parse json string into a object.
     *
     * @param jsonStr not null
     * @return null if parse failed. Return empty object if param not a valid json string.
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        JSONObject jsonObject;
        try {
            // A null, empty or non-JSON string gives an empty object. A valid JSON array such as
            // "[1]" passes isJson, then fails here and returns null.
            if (!isJson(jsonStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            Log.e("JsonUtility", "Failed to parse json object." + jsonStr, e);
            return null;
        }
        return jsonObject;
    }

    /**
     * @return true if it's JSON object or JSON array.
     */
    public static boolean isJson(String value) {
        // Tries object parsing first and falls back to array parsing. Each check parses the string
        // in full, so the parse methods parse it twice.
        if (!TextUtils.isEmpty(value)) {
            try {
                new JSONObject(value);
            } catch (JSONException e) {
                try {
                    new JSONArray(value);
                } catch (JSONException e2) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }
}
