// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.widget;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import skin.support.content.res.SkinCompatResources;

/** Keeps an image view's source resource and sets it again for the current skin. */
public class SkinCompatImageHelper extends SkinCompatHelper {
    private final ImageView mView;
    private int mSrcResId = INVALID_ID;

    public SkinCompatImageHelper(ImageView view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Only android:src is read; the library also tracks app:srcCompat, whose images are not
        // skinned here.
        mSrcResId = checkResourceId(readResourceId(mView.getContext(), attrs, defStyleAttr, android.R.attr.src));
        applySkin();
    }

    public void setImageResource(int resId) {
        mSrcResId = checkResourceId(resId);
        applySkin();
    }

    @Override
    public void applySkin() {
        if (mSrcResId == INVALID_ID) return;
        Drawable drawable = SkinCompatResources.getDrawable(mView.getContext(), mSrcResId);
        if (drawable != null) mView.setImageDrawable(drawable);
    }
}
