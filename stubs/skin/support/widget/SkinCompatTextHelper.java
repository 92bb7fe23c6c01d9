// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

/** Keeps a text view's text colour, hint colour and compound drawable resources and reapplies them. */
public class SkinCompatTextHelper extends SkinCompatHelper {
    private final TextView mView;
    private int mTextColorResId = INVALID_ID;
    private int mTextColorHintResId = INVALID_ID;
    private final int[] mDrawableIds = new int[4];
    private boolean mRelative;
    /** The text colour last applied from the layout or a text appearance, while the code sets none of its own. */
    private android.content.res.ColorStateList mAppliedColor;

    public SkinCompatTextHelper(TextView view) {
        mView = view;
    }

    public static SkinCompatTextHelper create(TextView textView) {
        return new SkinCompatTextHelper(textView);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = mView.getContext();
        int appearance = readResourceId(context, attrs, defStyleAttr, android.R.attr.textAppearance);
        if (appearance != INVALID_ID) readAppearance(context, appearance);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        if (a.hasValue(0)) {
            mTextColorResId = checkResourceId(a.getResourceId(0, INVALID_ID));
        }
        a.recycle();
        int hint = readResourceId(context, attrs, defStyleAttr, android.R.attr.textColorHint);
        if (hint != INVALID_ID) mTextColorHintResId = checkResourceId(hint);
        // Only left, top, right and bottom are read; the library's API 17 helper also reads
        // drawableStart and drawableEnd from XML.
        int[] drawableAttrs = {android.R.attr.drawableLeft, android.R.attr.drawableTop,
                android.R.attr.drawableRight, android.R.attr.drawableBottom};
        for (int i = 0; i < 4; i++) {
            mDrawableIds[i] = checkResourceId(readResourceId(context, attrs, defStyleAttr, drawableAttrs[i]));
        }
        applySkin();
    }

    private void readAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        boolean hasColor = a.hasValue(0);
        int color = a.getResourceId(0, INVALID_ID);
        a.recycle();
        a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColorHint});
        int hint = a.getResourceId(0, INVALID_ID);
        a.recycle();
        if (hasColor) {
            mTextColorResId = checkResourceId(color);
            mAppliedColor = null;
        }
        if (hint != INVALID_ID) mTextColorHintResId = checkResourceId(hint);
    }

    public void onSetTextAppearance(Context context, int resId) {
        readAppearance(context, resId);
        applySkin();
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        setDrawables(false, left, top, right, bottom);
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        setDrawables(true, start, top, end, bottom);
    }

    private void setDrawables(boolean relative, int a, int b, int c, int d) {
        mRelative = relative;
        mDrawableIds[0] = checkResourceId(a);
        mDrawableIds[1] = checkResourceId(b);
        mDrawableIds[2] = checkResourceId(c);
        mDrawableIds[3] = checkResourceId(d);
        applySkin();
    }

    @Override
    public void applySkin() {
        Context context = mView.getContext();
        if (mTextColorResId != INVALID_ID && isColor(mTextColorResId)) {
            // The layout's or a text appearance's colour gives way to one the code set since (a rise or fall colour).
            if (mAppliedColor == null || mView.getTextColors() == mAppliedColor) {
                // The library sets the tracked colour again on every skin change, even over a
                // colour set in code.
                mView.setTextColor(SkinCompatResources.getColorStateList(context, mTextColorResId));
                mAppliedColor = mView.getTextColors();
            }
        }
        if (mTextColorHintResId != INVALID_ID && isColor(mTextColorHintResId)) {
            mView.setHintTextColor(SkinCompatResources.getColorStateList(context, mTextColorHintResId));
        }
        if (mDrawableIds[0] != 0 || mDrawableIds[1] != 0 || mDrawableIds[2] != 0 || mDrawableIds[3] != 0) {
            android.graphics.drawable.Drawable[] d = new android.graphics.drawable.Drawable[4];
            for (int i = 0; i < 4; i++) {
                d[i] = mDrawableIds[i] == 0 ? null : SkinCompatResources.getDrawable(context, mDrawableIds[i]);
            }
            if (mRelative) {
                mView.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
            } else {
                mView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
            }
        }
    }

    private boolean isColor(int resId) {
        return "color".equals(mView.getResources().getResourceTypeName(resId));
    }
}
