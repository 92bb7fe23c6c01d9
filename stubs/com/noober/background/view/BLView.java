// Stand-in for noober BackgroundLibrary (com.noober.background, not served here): only the members the app calls.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view; its background is set from code. */
public class BLView extends View {
    public BLView(Context context) {
        super(context);
    }

    /**
     * The bl_ attributes are ignored here; the library builds the view's background from them.
     */
    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
