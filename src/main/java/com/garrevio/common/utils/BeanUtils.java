/*
 * Forwards bean field copying to ReflectUtils.copyFields, passing update and target through
 * unchanged.
 */
package com.garrevio.common.utils;

/**
 * Bean helpers.
 */
public final class BeanUtils {

    private BeanUtils() {
    }

    /** See {@link ReflectUtils#copyFields}. */
    public static <T> T copyFields(T update, T target) {
        return ReflectUtils.copyFields(update, target);
    }
}
