/*
 * Every reader funnels through has(), which turns a null object or key, an absent key and a JSON
 * null into the default before org.json is touched. The org.json opt methods then handle a value
 * of another type by returning the same default. The get methods are plain aliases of the opt
 * ones. isTrue and parseString read the raw value through opt and convert it themselves.
 */
package it.telvitec.mclibmodule.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers over org.json. None of them throws: a null object, a missing key, a JSON null
 * or a value of another type gives the default (the given one, else "", 0, false or null).
 */
public class JsonTool {

    private JsonTool() {
    }

    private static boolean has(JSONObject obj, String key) {
        // obj.has is true for a JSON null, so isNull is checked too; that way a null field yields
        // the caller's default.
        return obj != null && key != null && obj.has(key) && !obj.isNull(key);
    }

    public static Object opt(JSONObject obj, String key) {
        return has(obj, key) ? obj.opt(key) : null;
    }

    public static String optString(JSONObject obj, String key) {
        return optString(obj, key, "");
    }

    public static String optString(JSONObject obj, String key, String defaultValue) {
        return has(obj, key) ? obj.optString(key, defaultValue) : defaultValue;
    }

    public static int optInt(JSONObject obj, String key) {
        return optInt(obj, key, 0);
    }

    public static int optInt(JSONObject obj, String key, int defaultValue) {
        return has(obj, key) ? obj.optInt(key, defaultValue) : defaultValue;
    }

    public static boolean optBoolean(JSONObject obj, String key) {
        // Same as getBoolean with false as the default.
        return has(obj, key) && obj.optBoolean(key, false);
    }

    public static double optDouble(JSONObject obj, String key) {
        return optDouble(obj, key, 0);
    }

    public static double optDouble(JSONObject obj, String key, double defaultValue) {
        return has(obj, key) ? obj.optDouble(key, defaultValue) : defaultValue;
    }

    public static JSONArray optJSONArray(JSONObject obj, String key) {
        return has(obj, key) ? obj.optJSONArray(key) : null;
    }

    public static JSONObject optJSONObject(JSONObject obj, String key) {
        return has(obj, key) ? obj.optJSONObject(key) : null;
    }

    public static String getString(JSONObject obj, String key) {
        return getString(obj, key, "");
    }

    public static String getString(JSONObject obj, String key, String defaultValue) {
        return optString(obj, key, defaultValue);
    }

    public static int getInt(JSONObject obj, String key) {
        // Missing or unreadable values give 0.
        return optInt(obj, key, 0);
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        return getBoolean(obj, key, false);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean defaultValue) {
        return has(obj, key) ? obj.optBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * The next three are aliases of optJSONObject and optJSONArray, so they return null rather
     * than throwing.
     */
    public static JSONObject getJsonObject(JSONObject obj, String key) {
        return optJSONObject(obj, key);
    }

    public static JSONObject getObject(JSONObject obj, String key) {
        return optJSONObject(obj, key);
    }

    public static JSONArray getArray(JSONObject obj, String key) {
        return optJSONArray(obj, key);
    }

    /**
     * True for true, "true", and any number or numeric text other than 0.
     */
    public static boolean isTrue(JSONObject obj, String key) {
        // Absent and null values arrive here as null, and they fall through to false.
        Object value = opt(obj, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Compared as a double, so 0.0 is false and 0.5 is true.
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            // Trimmed and case-insensitive, so " TRUE " is true.
            String text = ((String) value).trim();
            if (text.equalsIgnoreCase("true")) {
                return true;
            }
            try {
                // "1" parses to 1.0, which is true, and "0" is false. Text such as "yes" throws
                // and gives false.
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The value as text whatever its JSON type (a number 3 gives "3").
     */
    public static String parseString(JSONObject obj, String key) {
        return parseString(obj, key, "");
    }

    public static String parseString(JSONObject obj, String key, String defaultValue) {
        Object value = opt(obj, key);
        // Any type goes through toString, so true gives "true" and a nested object gives its JSON
        // text.
        return value == null ? defaultValue : value.toString();
    }
}
