// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.widget;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

/** Keeps a view's background resource and sets it again for the current skin. */
public class SkinCompatBackgroundHelper extends SkinCompatHelper {
    private final View mView;
    private int mBackgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        mBackgroundResId = checkResourceId(readResourceId(mView.getContext(), attrs, defStyleAttr,
                android.R.attr.background));
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = checkResourceId(resId);
        applySkin();
    }

    @Override
    public void applySkin() {
        if (mBackgroundResId == INVALID_ID) return;
        String type = mView.getResources().getResourceTypeName(mBackgroundResId);
        if (!"color".equals(type) && !"drawable".equals(type) && !"mipmap".equals(type)) return;
        // The stub's lookup only swaps in an app resource named name_<skin>, unlike skin-support,
        // which can also read drawables from a loaded skin package.
        Drawable drawable = SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId);
        if (drawable == null) return;
        int l = mView.getPaddingLeft(), t = mView.getPaddingTop(), r = mView.getPaddingRight(), b = mView.getPaddingBottom();
        mView.setBackground(drawable);
        mView.setPadding(l, t, r, b);
    }
}
