/*
 * Reads typed values from org.json objects or from raw JSON text, and writes string lists, long
 * maps and lists of string maps back out as JSON text with JSONStringer. Each overload that takes
 * a String parses it into a JSONObject and then calls the JSONObject overload. The get variants
 * let JSONException reach the caller, while the opt variants fall back to the caller's default, or
 * to null, when parsing or lookup fails. The string, int, long and boolean opt readers treat a
 * value that optString renders as "null" as absent. On SDK 8, returned strings are rebuilt from a
 * fresh char array.
 */
package com.skt.prod.comm.lib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import com.skt.prod.comm.lib.calllog.DeviceInfo;

public final class JsonUtils {
    private static String emptyValue = "";

    /**
     * Throws when the value is a JSON null or the text "null", since optString renders both as
     * "null". A missing key gives "" here, so the check passes and getString itself throws.
     */
    public static String getString(JSONObject json, String name) throws JSONException {
        if (!"null".equals(json.optString(name))) {
            // SDK 8 에서는 문자열을 복사하여 반환한다
            if (DeviceInfo.SDK_VERSION == 8) {
                return new String(json.getString(name).toCharArray());
            } else {
                return json.getString(name);
            }
        }
        throw new JSONException("Value null at string of type org.json.JSONObject");
    }

    /**
     * Returns defaultReturn for a missing key, a JSON null or the text "null", and otherwise
     * returns the value as text. Example: {"a":null} read with default "x" gives "x".
     */
    public static String optString(JSONObject json, String name, String defaultReturn) {
        String returnValue = defaultReturn;

        if (!"null".equals(json.optString(name))) {
            // SDK 8 에서는 문자열을 복사하여 반환한다
            if (DeviceInfo.SDK_VERSION == 8) {
                String value = json.optString(name, defaultReturn);

                // This check catches a null defaultReturn, which optString hands back when the key
                // is missing.
                if (value != null) {
                    returnValue = new String(value.toCharArray());
                }
            } else {
                returnValue = json.optString(name, defaultReturn);
            }
        }
        return returnValue;

    }

    public static String getString(String jsonStr, String name) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return getString(json, name);
    }

    /**
     * Any exception while parsing is caught, so malformed text yields defaultReturn instead of an
     * error.
     */
    public static String optString(String jsonStr, String name, String defaultReturn) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return optString(json, name, defaultReturn);
        } catch (Exception e) {
            return defaultReturn;
        }
    }

    public static int getInt(JSONObject json, String name) throws JSONException {
        return (json.getInt(name));
    }

    /**
     * A key holding JSON null returns defaultReturn here, and a present non-numeric value also
     * ends in defaultReturn through optInt.
     */
    public static int optInt(JSONObject json, String name, int defaultReturn) {
        if (!"null".equals(json.optString(name))) {
            return json.optInt(name, defaultReturn);
        } else {
            return defaultReturn;
        }
    }

    public static int getInt(String jsonStr, String name) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return getInt(json, name);
    }

    public static int optInt(String jsonStr, String name, int defaultReturn) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return optInt(json, name, defaultReturn);
        } catch (Exception e) {
            return defaultReturn;
        }
    }

    public static long getLong(JSONObject json, String name) throws JSONException {
        return (json.getLong(name));
    }

    /**
     * Uses the same "null" screening as optInt, applied to long values.
     */
    public static long optLong(JSONObject json, String name, long defaultReturn) {
        if (!"null".equals(json.optString(name))) {
            return json.optLong(name, defaultReturn);
        } else {
            return defaultReturn;
        }
    }

    public static boolean getBoolean(JSONObject json, String name) throws JSONException {
        return (json.getBoolean(name));
    }

    public static boolean optBoolean(JSONObject json, String name, boolean defaultReturn) {
        if (!"null".equals(json.optString(name))) {
            return json.optBoolean(name, defaultReturn);
        } else {
            return defaultReturn;
        }
    }

    public static boolean getBoolean(String jsonStr, String name) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return getBoolean(json, name);
    }

    public static boolean optBoolean(String jsonStr, String name, boolean defaultReturn) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return optBoolean(json, name, defaultReturn);
        } catch (Exception e) {
            return defaultReturn;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String name) throws JSONException {
        return json.getJSONArray(name);
    }

    /**
     * No "null" text check is done here; a missing key or a value that is not an array gives null.
     */
    public static JSONArray optJSONArray(JSONObject json, String name) {
        return json.optJSONArray(name);
    }

    public static JSONArray getJSONArray(String jsonStr, String name) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return getJSONArray(json, name);
    }

    /**
     * Returns null both for malformed text and for a missing or non-array key, so the caller
     * cannot tell these cases apart.
     */
    public static JSONArray optJSONArray(String jsonStr, String name) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return optJSONArray(json, name);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String name) throws JSONException {
        return json.getJSONObject(name);
    }

    public static JSONObject optJSONObject(JSONObject json, String name) {
        return json.optJSONObject(name);
    }

    public static JSONObject getJSONObject(String jsonStr, String name) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        return getJSONObject(json, name);
    }

    public static JSONObject optJSONObject(String jsonStr, String name) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            return optJSONObject(json, name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the text is malformed or the key is missing, since both throw
     * JSONException. It also returns null for an empty array, because combineList is only created
     * when the length is above zero. Elements whose getString throws are skipped, so the list can
     * be shorter than the array. Example: {"k":["a","b"]} with name "k" gives [a, b].
     */
    public static ArrayList<String> getStringArray(String jsonStr, String name) {
        try {
            JSONArray jsonArray = getJSONArray(jsonStr, name);

            if (jsonArray != null) {
                int len = jsonArray.length();
                ArrayList<String> combineList = null;
                if (len > 0) {
                    combineList = new ArrayList<String>();
                }
                for (int i = 0; i < len; i++) {
                    try {
                        combineList.add(jsonArray.getString(i));
                    } catch (JSONException e) {
                    }
                }
                return combineList;
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * 문자열 리스트를 json array 형태의 문자열로 생성한다.
     *
     * @param list     문자열 리스트
     * @param jsonName json name
     */
    public static String makeJsonString(ArrayList<String> list, String jsonName) {
        // This is returned unchanged if building fails, for example when list is null and the loop
        // throws.
        String jsonString = "{}";

        JSONStringer jsonStringer = new JSONStringer();

        try {
            jsonStringer.object();
            jsonStringer.key(jsonName);
            jsonStringer.array();

            // Example: list [a, b] with jsonName "ids" gives {"ids":["a","b"]}.
            for (String value : list) {
                jsonStringer.value(value);
            }
            jsonStringer.endArray();
            jsonStringer.endObject();
        } catch (Exception e) {
            return jsonString;
        }

        jsonString = jsonStringer.toString();

        return jsonString;
    }

    /**
     * Writes each entry as a numeric member, so {count=3} becomes {"count":3}. Members follow the
     * map's iteration order, and a JSONException goes to the caller.
     */
    public static String makeJsonString(Map<String, Long> paramMap) throws JSONException {
        JSONStringer jsonStringer = new JSONStringer();

        jsonStringer.object();

        for (Map.Entry<String, Long> param : paramMap.entrySet()) {
            jsonStringer.key(param.getKey());
            jsonStringer.value(param.getValue());
        }

        jsonStringer.endObject();

        return jsonStringer.toString();
    }

    /**
     * 문자열 맵의 리스트를 json array 형태의 문자열로 생성한다.
     *
     * @param columns  맵의 key 리스트
     * @param listData 맵의 리스트
     */
    public static String makeJsonArrayString(List<String> columns, List<Map<String, String>> listData) throws JSONException {
        // A null columns or listData still produces "[]", because the array is opened and closed
        // either way.
        JSONStringer jsonStringer = new JSONStringer();

        jsonStringer.array();

        // 파라미터 생성 및 추가
        if (columns != null && listData != null) {
            for (Map<String, String> recordData : listData) {
                // Null or empty maps add no element, so the output array can be shorter than
                // listData.
                if (recordData == null || recordData.size() == 0) {
                    continue;
                }

                jsonStringer.object();

                // Only the listed columns are written, in the order of columns, and a value that
                // TextUtils2.isEmpty rejects leaves its key out. Example: columns [name] with
                // [{name=A, num=1}] gives [{"name":"A"}].
                for (String columnName : columns) {
                    String value = recordData.get(columnName);

                    if (!TextUtils2.isEmpty(value)) {
                        jsonStringer.key(columnName);
                        jsonStringer.value(value);
                    }
                }
                jsonStringer.endObject();
            }
        }

        jsonStringer.endArray();

        return jsonStringer.toString();
    }
}
