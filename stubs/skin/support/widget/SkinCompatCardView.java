// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import skin.support.content.res.SkinCompatResources;

/** A card view whose card background colour resource follows the skin. */
public class SkinCompatCardView extends CardView implements SkinCompatSupportable {
    private int mBackgroundColorResId = SkinCompatHelper.INVALID_ID;

    public SkinCompatCardView(Context context) {
        this(context, null);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.cardview.R.styleable.CardView, defStyleAttr, 0);
        mBackgroundColorResId = SkinCompatHelper.checkResourceId(
                a.getResourceId(androidx.cardview.R.styleable.CardView_cardBackgroundColor, SkinCompatHelper.INVALID_ID));
        a.recycle();
        applySkin();
    }

    @Override
    public void applySkin() {
        // Without a cardBackgroundColor resource nothing is set, unlike skin-support, which then
        // derives a light or dark card colour from colorBackground.
        if (mBackgroundColorResId != SkinCompatHelper.INVALID_ID) {
            setCardBackgroundColor(SkinCompatResources.getColorStateList(getContext(), mBackgroundColorResId));
        }
    }
}
