/*
 * Closes any Closeable without letting an IOException escape.
 */
package com.garrevio.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream if there is one, ignoring a failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is caught; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
