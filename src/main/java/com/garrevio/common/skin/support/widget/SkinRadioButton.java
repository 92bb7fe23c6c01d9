/*
 * Radio button whose background follows the active skin through a background helper.
 */
package com.garrevio.common.skin.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.DrawableRes;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Extends the platform RadioButton rather than the AppCompat one, so the lint warning for that is
 * suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class SkinRadioButton extends RadioButton implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        // Reads the background from the layout attributes with default style 0.
        skinHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        // Calls super first, then the helper records the id for the next applySkin.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
