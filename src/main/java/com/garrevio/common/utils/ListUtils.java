/*
 * Tells whether a collection has elements, treating null the same as an empty collection.
 */
package com.garrevio.common.utils;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
