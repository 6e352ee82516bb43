/*
 * Reads single values from JSON given either as text or as a JSONObject, and never throws. Each
 * String overload parses the text and delegates to its JSONObject twin. A null object, unparsable
 * text or an absent key all yield the caller's default. Parsing is repeated on every call, so
 * reading three keys from one string parses it three times.
 */
package me.welrenex.lp.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从JSON字符串或JSONObject中取值;为null、无法解析或没有该键时返回默认值
 */
public class JsonUtils {

    /**
     * Returns null both for null input and for malformed or non-object text such as "[1]" or
     * "abc", so callers treat the two cases alike.
     */
    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parse(json), key, defaultValue);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        // isNull is true both for an absent key and for an explicit JSON null, so {"error": null}
        // gives the default rather than a string form of null.
        return object == null || object.isNull(key) ? defaultValue : object.optString(key, defaultValue);
    }

    public static boolean getBoolean(String json, String key, boolean defaultValue) {
        return getBoolean(parse(json), key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    public static int getInt(String json, String key, int defaultValue) {
        return getInt(parse(json), key, defaultValue);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        // optInt coerces numbers and numeric strings, so 3.9 or "3" both read as 3. Any other
        // value gives the default.
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static JSONArray getJSONArray(String json, String key, JSONArray defaultValue) {
        return getJSONArray(parse(json), key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        // A key holding something other than an array yields null here, and therefore the default.
        JSONArray array = object == null ? null : object.optJSONArray(key);
        return array == null ? defaultValue : array;
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return getJSONObject(parse(json), key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        JSONObject value = object == null ? null : object.optJSONObject(key);
        return value == null ? defaultValue : value;
    }
}
