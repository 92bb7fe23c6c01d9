/*
 * Calls its listener when its height changes while its width stays the same, which is how a window
 * resized for the soft keyboard shows up.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes: the window resizes it to a
 * new height at the same width.
 */
public class SoftInputRelativeLayout extends RelativeLayout {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged();
    }

    private OnSoftInputChangedListener listener;

    public SoftInputRelativeLayout(Context context) {
        super(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftInputChangedListener(OnSoftInputChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An oldh of 0 skips the first layout, and a changed width, as on rotation, is not
        // reported. Example: 1080x1920 to 1080x1100 fires. The listener is given no sizes.
        if (listener != null && oldw == w && oldh != 0 && oldh != h) {
            listener.onSoftInputChanged();
        }
    }
}
