/*
 * Wraps the shared Gson from GsonUtil. jsonToObject logs any parse error and returns null. The
 * deep copies serialize an object to JSON and read it back as a new object. The custom variants
 * build a new Gson on each call with one type adapter registered, so that Gson does not carry the
 * shared instance's settings.
 */
package com.jalsatra.print.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.jalsatra.print.log.PLog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON helpers of the print library: parsing that logs and returns null on bad input, deep copies
 * through JSON, and parsing with a custom deserializer for one type.
 */
public class PRTJsonUtil {

    private static final String TAG = "PRTJsonUtil";

    /**
     * Malformed input, or a JSON type that does not match, is not thrown to the caller, so the
     * caller must check for null.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return GsonUtil.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            PLog.e(TAG, "jsonToObject error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Parsing errors here are not caught, unlike in jsonToObject.
     */
    public static <T> T customDeserializeJsonToObject(String json, Class<T> clazz, Type type, JsonDeserializer<?> deserializer) {
        Gson gson = new GsonBuilder().registerTypeAdapter(type, deserializer).create();
        return gson.fromJson(json, clazz);
    }

    public static <T> T deepCopyObject(Object source, Class<T> clazz) {
        return GsonUtil.getGson().fromJson(GsonUtil.objectToJson(source), clazz);
    }

    public static <T> T deepCopyObjectCustomDeserialize(Object source, Class<T> clazz, Type type, JsonDeserializer<?> deserializer) {
        // Serializes with the shared Gson but parses with the new one built by
        // customDeserializeJsonToObject.
        return customDeserializeJsonToObject(GsonUtil.objectToJson(source), clazz, type, deserializer);
    }

    /**
     * listType must describe the whole list, e.g. a TypeToken's type, because a plain List class
     * would lose the element type.
     */
    public static <T> List<T> deepCopyObjectList(List<T> source, Type listType) {
        return GsonUtil.getGson().fromJson(GsonUtil.objectToJson(source), listType);
    }
}
