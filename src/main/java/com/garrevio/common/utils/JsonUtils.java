/*
 * Converts between JSON text and beans with one shared Jackson mapper that ignores unknown fields
 * and reads blank strings leniently. Separately, it builds and reads org.json objects. The two
 * fromJson methods are the core reads, and every other read name forwards to them. Read failures
 * are logged through LogUtils and become null, or an empty JSONObject in parse. The put helpers
 * log and skip a value that org.json refuses.
 */
package com.garrevio.common.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON through Jackson (beans) and org.json (request bodies). Parsing failures give null.
 */
public final class JsonUtils {

    /**
     * One mapper serves every call; Jackson's ObjectMapper can be shared across threads once
     * configured, and the handler is registered here before any use.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .addHandler(createProblemHandler());

    private JsonUtils() {
    }

    /** Skips unknown fields and reads a blank string where a number or object is due as null. */
    public static DeserializationProblemHandler createProblemHandler() {
        return new DeserializationProblemHandler() {
            @Override
            public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser p,
                    JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName) throws IOException {
                // skipChildren skips a nested object or array in the unknown field's value, so
                // reading resumes at the next field; returning true marks the field handled.
                p.skipChildren();
                return true;
            }

            @Override
            public Object handleWeirdStringValue(DeserializationContext ctxt, Class<?> targetType,
                    String valueToConvert, String failureMsg) throws IOException {
                // A blank string gives a primitive's zero, or null for any other type, so "" read
                // into a double field is 0.0 and into a Double is null. Other odd strings return
                // NOT_HANDLED, so Jackson fails and fromJson returns null.
                if (valueToConvert == null || valueToConvert.trim().isEmpty()) {
                    return targetType.isPrimitive() ? defaultOf(targetType) : null;
                }
                return NOT_HANDLED;
            }
        };
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        // int falls through to here and gets Integer 0.
        return 0;
    }

    public static String toJson(Object o) {
        try {
            // A failure is logged and gives null, so callers get a null string rather than an
            // exception.
            return MAPPER.writeValueAsString(o);
        } catch (IOException e) {
            LogUtils.e(e, e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text gives null without a log entry; only real read failures are logged.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e, e.getMessage());
            return null;
        }
    }

    /** A collection (e.g. ArrayList.class) of elements of elementClass. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T fromJson(String json, Class<?> collectionClass, Class<?> elementClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A class that is not a Collection is replaced by ArrayList. An interface such as
            // List.class is passed on for Jackson to choose a concrete list.
            Class<? extends Collection> type = !Collection.class.isAssignableFrom(collectionClass)
                    ? java.util.ArrayList.class : (Class<? extends Collection>) collectionClass;
            JavaType javaType = MAPPER.getTypeFactory().constructCollectionType(type, elementClass);
            return (T) MAPPER.readValue(json, javaType);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e, e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonList(String json, Class<?> collectionClass, Class<?> elementClass) {
        return fromJson(json, collectionClass, elementClass);
    }

    public static <T> T parseCollection(String json, Class<?> collectionClass, Class<?> elementClass) {
        return fromJson(json, collectionClass, elementClass);
    }

    /** A JSON array as a list of elementClass beans, or null. */
    public static <E> List<E> parseList(String json, Class<?> collectionClass, Class<E> elementClass) {
        // The element type is not checked at runtime; the caller's elementClass alone decides it.
        return fromJson(json, collectionClass, elementClass);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** The JSON object in the text, or an empty one when the text is no JSON object. */
    public static JSONObject parse(String json) {
        try {
            // Null text makes the constructor throw NullPointerException, which is caught like bad
            // JSON, so the caller cannot tell an empty object from a failed parse.
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static JSONObject parseJson(String json) {
        return parse(json);
    }

    /** The top-level members of a JSON object, each as text; text that is no JSON object is an IOException. */
    public static Map<String, String> toMap(String json) throws IOException {
        Map<String, String> map = new HashMap<>();
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            throw new IOException(e);
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // isNull is tested first so that a JSON null maps to a Java null. Other values become
            // text through optString, nested objects and arrays as their JSON text. The HashMap
            // keeps no key order.
            map.put(key, object.isNull(key) ? null : object.optString(key));
        }
        return map;
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            // org.json refuses some values, such as a NaN or infinite number; that failure is
            // logged and the put is skipped.
            object.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e, e.getMessage());
        }
    }

    public static void putString(JSONObject object, String key, String value) {
        put(object, key, value);
    }

    public static void putLong(JSONObject object, String key, long value) {
        put(object, key, value);
    }

    public static void putBoolean(JSONObject object, String key, boolean value) {
        put(object, key, value);
    }

    /** The list's beans as a JSON array; a null list leaves the key out. */
    public static void putList(JSONObject object, String key, List<?> list) {
        if (list == null) {
            return;
        }
        try {
            // The list is written by Jackson and read back into a JSONArray, so the beans carry
            // the same field names that toJson gives them.
            object.put(key, new JSONArray(toJson(list)));
        } catch (JSONException e) {
            LogUtils.e(e, e.getMessage());
        }
    }
}
