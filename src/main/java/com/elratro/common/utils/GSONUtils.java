package com.elratro.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns JSON text into beans or lists with Gson.
 */
public class GSONUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses json as the given type, e.g. a TypeToken's List type.
     */
    public static <T> T parseJson(Type type, String json) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parses json as one bean of the given class.
     */
    public static <T> T parseJson(Class<T> clazz, String json) {
        return GSON.fromJson(json, clazz);
    }
}
