/*
 * Turns strings into org.json arrays and objects, treating text that is neither a JSON object nor
 * a JSON array as empty rather than as an error. Both parse methods ask isJson first, and they
 * throw, after logging the raw input, only when the text is valid JSON of the other kind.
 */
package cn.mm.lib.json;

import android.text.TextUtils;

import cn.mm.lib.exception.ApplicationException;
import cn.mm.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {

    /**
     * For example, null, an empty string or plain text give an empty array, while an object string
     * such as {"a":1} passes isJson, fails here as an array and ends in ApplicationException.
     */
    public static JSONArray parseJsonArray(String arryaString) {

        try {

            return !isJson(arryaString) ? new JSONArray() : new JSONArray(arryaString);

        } catch (JSONException ex) {

            Logger.error("JsonUtility", "Failed to parse json array." + arryaString, ex);

            throw new ApplicationException("JsonUtility", "Failed to parse json array.", ex);

        }

    }

    public static JSONObject parseJsonObject(String jsonString) {

        try {
            return !isJson(jsonString) ? new JSONObject() : new JSONObject(jsonString);
        } catch (JSONException ex) {
            Logger.error("JsonUtility", "Failed to parse json object." + jsonString, ex);
            throw new ApplicationException("JsonUtility", "Failed to parse json object.", ex);
        }

    }

    /**
     * Tries an object first and then an array, and throws both results away, so a caller that
     * parses afterwards does the work again.
     */
    public static boolean isJson(String string) {

        boolean isJson = false;

        if (!TextUtils.isEmpty(string)) {
            try {
                new JSONObject(string);
                isJson = true;
            } catch (JSONException ex1) {
                try {
                    new JSONArray(string);
                    isJson = true;
                } catch (JSONException ex2) {
                }
            }
        }

        return isJson;

    }

}
