/*
 * Button built on LongClickButton whose background follows the active skin through a background
 * helper.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.garrevio.common.view.LongClickButton;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinLongClickButton extends LongClickButton implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinLongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        // Reads the background from the layout attributes with no default style, so applySkin has
        // an id to resolve.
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
        super.setBackgroundResource(resid);
        // Skipped if a superclass constructor calls this before skinHelper is assigned.
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
