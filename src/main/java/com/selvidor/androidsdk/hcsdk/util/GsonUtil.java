/*
 * Converts between objects and JSON text through one static Gson instance that every call reuses.
 * All three readers share one rule: null or empty input returns null before Gson is called, and
 * any other malformed text is left for Gson to reject.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * JSON conversions through one shared Gson; empty text gives null.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * The TypeToken keeps the full generic type, so for a List of some bean class the elements
     * come back as that class rather than as Gson's default maps.
     */
    public static <T> T json2List(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, typeToken.getType());
    }

    /**
     * Always a java.util.HashMap, with values read as valueClass.
     */
    public static <K, V> HashMap<K, V> json2Map(String json, Class<K> keyClass, Class<V> valueClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Asking for HashMap itself makes Gson build one (its default would be LinkedTreeMap).
        return GSON.fromJson(json,
                TypeToken.getParameterized(HashMap.class, keyClass, valueClass).getType());
    }
}
