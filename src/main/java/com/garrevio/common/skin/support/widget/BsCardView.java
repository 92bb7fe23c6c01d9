/*
 * Card view that adds a setter taking a color resource, resolved through the skin resources so the
 * active skin's value is used.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;

import skin.support.content.res.SkinCompatResources;

/**
 * The parent is the library's SkinCompatCardView; this package's class of that name extends this
 * one.
 */
public class BsCardView extends skin.support.widget.SkinCompatCardView {

    public BsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCardBackgroundColorRes(@ColorRes int color) {
        setCardBackgroundColor(SkinCompatResources.getColor(getContext(), color));
    }

}
