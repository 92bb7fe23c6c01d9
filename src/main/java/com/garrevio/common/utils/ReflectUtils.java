/*
 * Walks a class chain up to Object in two ways. copyFields copies the set fields of one bean into
 * another. getGenericSuperArgument finds a type argument given to a generic superclass.
 */
package com.garrevio.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Merges an update into a bean: every field that the update holds (non-null; primitives
     * always) is copied into target, which is returned. With no target, the update itself is.
     */
    public static <T> T copyFields(T update, T target) {
        if (target == null) {
            return update;
        }
        if (update == null) {
            return target;
        }
        Class<?> type = update.getClass();
        while (type != null && type != Object.class) {
            // A level is copied only if target is an instance of it. When target's class is a
            // superclass of update's class, only the levels they share are copied.
            if (type.isInstance(target)) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static, final and compiler-generated fields are skipped, for example
                    // constants or an inner class's link to its outer instance.
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(update);
                        // Null object fields never overwrite target, but primitives always do, so
                        // an int 0 in update replaces a 5 in target.
                        if (value != null || field.getType().isPrimitive()) {
                            field.set(target, value);
                        }
                    } catch (IllegalAccessException | RuntimeException e) {
                        // A field that cannot be set is logged and skipped, and the remaining
                        // fields are still copied.
                        LogUtils.e(e, e.getMessage());
                    }
                }
            }
            type = type.getSuperclass();
        }
        return target;
    }

    /**
     * The class given as the index-th type argument of the nearest generic superclass of clazz,
     * e.g. P in {@code class A extends Base<P>}; null when there is none.
     */
    public static Class<?> getGenericSuperArgument(Class<?> clazz, int index) {
        Class<?> type = clazz;
        while (type != null && type != Object.class) {
            Type superType = type.getGenericSuperclass();
            // Only the nearest parameterized superclass is used. If its argument at that index is
            // not a class, the result is null and higher levels are not tried.
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        // A parameterized argument such as List<String> gives its raw class, List.
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
                return null;
            }
            type = type.getSuperclass();
        }
        return null;
    }
}
