package com.mitetra.mkllovehome.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from beans. Malformed or empty JSON gives null; callers check for it.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T getEntity(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e("GsonUtils", "getEntity: " + e);
            return null;
        }
    }

    public static String object2Str(Object object) {
        return gson.toJson(object);
    }

    /**
     * A JSON array into a list of cls; null when json is null, empty or not such an array.
     */
    public static <T> List<T> parseString2List(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            Log.e("GsonUtils", "parseString2List: " + e);
            return null;
        }
    }
}
