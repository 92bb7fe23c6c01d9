// Stand-in for chrisbanes PhotoView 2.x (com.github.chrisbanes.photoview, not served here): a plain ImageView, no zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Shows the image fitted to the view. */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No zoom or pan here, unlike the library's PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
