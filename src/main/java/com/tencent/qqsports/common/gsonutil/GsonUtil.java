/*
 * Wraps Gson parsing and serialization so failures are logged and become null, or an empty string
 * for toJson, instead of being thrown. A shared default Gson backs each call unless a caller
 * passes its own, and a separate pretty-printing Gson reformats JSON text. When a String target is
 * requested with string input, the raw text is returned without parsing.
 */
package com.tencent.qqsports.common.gsonutil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.qqsports.logger.Loger;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 解析json 使用这个工具
 */

public class GsonUtil {

    private static final String TAG = "GsonUtil";

    /**
     * toPrettyJson returns inputs longer than 51200 characters unchanged.
     */
    private static final int MAX_JSON_STRING_LENGTH = 50 * 1024;

    /**
     * This is matched case-insensitively against a class's simple name, so a class named String in
     * any package counts.
     */
    private static final String STRING_TYPE = "String";

    private static Gson gson = new Gson();
    private static Gson formatGson = new GsonBuilder()
            .setPrettyPrinting()
            .create();
    private static JsonParser jsonParser = new JsonParser();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T parseObj(Type type, String json) {
        return fromJson(json, type);
    }

    public static <T> T parseObj(Gson gson, Type type, String json) {
        return fromJson(gson, type, json);
    }

    public static <T> T fromJson(String jsonStr, Type type) {
        return fromJson(null, type, jsonStr);
    }

    public static <T> T fromJson(Reader jsonReader, Type type) {
        // This overload always uses the shared default Gson, and for a String target it returns
        // null instead of reading the text.
        if (jsonReader != null && type != null && !isStringType(type)) {
            try {
                return gson.fromJson(jsonReader, type);
            } catch (Exception e) {
                Loger.e(TAG,"fromJson: " + e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(Gson gson, Type type, String jsonStr) {
        if (jsonStr != null && type != null) {
            if (isStringType(type)) {
                // The input comes back as-is; for example, fromJson("abc", String.class) gives
                // "abc" even though that is not valid JSON.
                return (T) jsonStr;
            }
            // A null gson falls back to the shared instance; the public overloads without a Gson
            // parameter reach here with null.
            gson = (gson == null ? GsonUtil.gson : gson);
            try {
                return gson.fromJson(jsonStr, type);
            } catch (Exception e) {
                Loger.w(TAG, "fromJson: " + e);
                return null;
            }
        }
        return null;
    }

    public static <T> T fromJson(JsonElement jsonElem, Type type) {
        return fromJson(null, type, jsonElem);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(Gson gson, Type type, JsonElement jsonElem) {
        // There is no String shortcut here, so a JsonElement requested as String goes through
        // Gson.
        if (jsonElem != null && type != null) {
            gson = (gson == null ? GsonUtil.gson : gson);
            try {
                return gson.fromJson(jsonElem, type);
            } catch (Exception e) {
                Loger.w(TAG, "fromJson: " + e);
                return null;
            }
        }
        return null;
    }

    public static String toJson(Object obj) {
        // Starting from an empty string makes a serialization error yield "" rather than null;
        // Gson renders a null obj as the text null.
        String jsonStr = "";
        try {
            jsonStr = gson.toJson(obj);
        } catch (Exception e) {
            Loger.e(TAG, "toJson exception " + e);
        }
        return jsonStr;
    }

    public static String toPrettyJson(String json) {
        String prettyStr = json;
        try {
            // Null, oversized or unparseable input comes back unchanged, because prettyStr starts
            // as the input and only successful formatting replaces it.
            if (null != json && json.length() <= MAX_JSON_STRING_LENGTH) {// 超过50k不处理
                prettyStr = formatGson.toJson(jsonParser.parse(json));
            }
        } catch (Exception e) {
            Loger.e(TAG, "toPrettyJson  exception: " + e);
        }
        return prettyStr;
    }

    private static boolean isStringType(Type type) {
        boolean isStrType = false;
        // Only raw Class types are checked, so a ParameterizedType is never treated as String.
        if (type instanceof Class) {
            Class clz = (Class)type;
            isStrType = STRING_TYPE.equalsIgnoreCase(clz.getSimpleName());
        }
        return isStrType;
    }
}
