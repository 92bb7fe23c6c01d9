/*
 * Forwards collection parsing to JsonUtils.fromJson, which reads a non-Collection class as an
 * ArrayList and gives null for empty or unreadable JSON.
 */
package com.garrevio.common.utils;

/**
 * JSON lists; see {@link JsonUtils}.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    /** A JSON array as a collection (e.g. List.class) of elementClass beans, or null. */
    public static <T> T json2List(String json, Class<?> collectionClass, Class<?> elementClass) {
        return JsonUtils.fromJson(json, collectionClass, elementClass);
    }
}
