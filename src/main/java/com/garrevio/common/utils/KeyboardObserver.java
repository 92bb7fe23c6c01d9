/*
 * Wraps a KeyboardMonitor built for the activity and adapts this type's KeyboardListener to the
 * monitor's OnKeyboardListener, so callers deal only with this interface. Each with call builds a
 * fresh observer and a fresh monitor.
 */
package com.garrevio.common.utils;

import android.app.Activity;

/**
 * The soft keyboard of an activity's window; see {@link KeyboardMonitor}.
 */
public final class KeyboardObserver {

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final KeyboardMonitor monitor;

    private KeyboardObserver(Activity activity) {
        monitor = KeyboardMonitor.with(activity);
    }

    public static KeyboardObserver with(Activity activity) {
        return new KeyboardObserver(activity);
    }

    public void setListener(final KeyboardListener listener) {
        // A null listener is passed on as null rather than wrapped, so clearing reaches the
        // monitor. Otherwise the callback forwards each event to the listener it captured.
        monitor.setListener(listener == null ? null : new KeyboardMonitor.OnKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                listener.onKeyboardShow();
            }

            @Override
            public void onKeyboardHide() {
                listener.onKeyboardHide();
            }
        });
    }
}
