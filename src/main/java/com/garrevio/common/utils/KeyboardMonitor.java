/*
 * Detects the soft keyboard by watching layout passes of an activity's decor view and comparing
 * the visible frame with the root height. The constructor registers the layout listener, which
 * keeps the last state in shown and calls the listener only when that state changes. setListener
 * can be called at any time after with.
 */
package com.garrevio.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of its height, the keyboard is shown.
 */
public final class KeyboardMonitor {

    public interface OnKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View root;
    private OnKeyboardListener listener;
    private boolean shown;

    private KeyboardMonitor(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Example: with root height 2000 and visible bottom 1200, 800 pixels are hidden,
                // more than 500, so the keyboard counts as shown. A height of 0 before layout
                // counts as hidden.
                boolean nowShown = height > 0 && height - visible.bottom > height / 4;
                // Changes are recorded even with no listener set, so a listener set later hears
                // only the next change, not the current state.
                if (nowShown != shown) {
                    shown = nowShown;
                    if (listener != null) {
                        if (nowShown) {
                            listener.onKeyboardShow();
                        } else {
                            listener.onKeyboardHide();
                        }
                    }
                }
            }
        });
    }

    public static KeyboardMonitor with(Activity activity) {
        return new KeyboardMonitor(activity);
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }
}
