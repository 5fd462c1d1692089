package com.jalsatra.print.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * One shared Gson for the print library and the app: objects to JSON and back.
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static Gson getGson() {
        return GSON;
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T jsonToObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
