/*
 * Card view that keeps its card background color in step with the active skin. The constructor
 * records either a color resource given in the layout or, failing that, the theme's background
 * color resource, then applies it; applySkin repeats that step. With only the theme color, the
 * card gets the light or dark card background, depending on how bright the theme color is.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;

import com.garrevio.common.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatCardView extends BsCardView implements SkinCompatSupportable {

    private static final int[] colorBackgroundAttr = {android.R.attr.colorBackground};
    private int backgroundColorRes = 0;
    private int cardBackgroundColorRes = 0;

    public SkinCompatCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, androidx.cardview.R.styleable.CardView,
                defStyleAttr, R.style.CardView);

        // When index 2 has a value, its resource id becomes cardBackgroundColorRes; otherwise the
        // theme's colorBackground id goes to backgroundColorRes.
        if (a.hasValue(2)) {
            cardBackgroundColorRes = a.getResourceId(2, 0);

        } else {
            // There isn't one set, so we'll compute one based on the theme
            TypedArray aa = getContext().obtainStyledAttributes(colorBackgroundAttr);
            backgroundColorRes = aa.getResourceId(0, 0);
            aa.recycle();
        }
        applyCardColors();
    }

    private void applyCardColors() {
        cardBackgroundColorRes = SkinCompatHelper.checkResourceId(cardBackgroundColorRes);
        backgroundColorRes = SkinCompatHelper.checkResourceId(backgroundColorRes);
        // An explicit card color wins over the theme color and is applied as a full color state
        // list.
        if (cardBackgroundColorRes != 0) {
            setCardBackgroundColor(SkinCompatResources.getColorStateList(getContext(), cardBackgroundColorRes));

        } else if (backgroundColorRes != 0) {
            int backgroundColor = SkinCompatResources.getColor(getContext(), backgroundColorRes);

            final float[] hsv = new float[3];
            // Brightness hsv[2] runs from 0 to 1. For example, white gives 1.0 and picks the light
            // card background, while black gives 0 and picks the dark one.
            Color.colorToHSV(backgroundColor, hsv);
            setCardBackgroundColor(ColorStateList.valueOf(hsv[2] > 0.5f
                    ? getResources().getColor(R.color.cardview_light_background)
                    : getResources().getColor(R.color.cardview_dark_background)));
        }
    }

    @Override
    public void applySkin() {
        applyCardColors();
    }

    @Override
    public void setCardBackgroundColorRes(@ColorRes int color) {
        super.setCardBackgroundColorRes(color);
        // Stored after super applies it, so a later applySkin resolves this id against the new
        // skin.
        cardBackgroundColorRes = color;
    }
}
