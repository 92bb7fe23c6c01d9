/*
 * Image view built on BstImageView that follows the active skin for both background and image
 * source. applySkin refreshes the background helper, then the image helper, then calls
 * applyRequestOptions from the parent. Image resources set in code go through the image helper, so
 * the id stays recorded.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.garrevio.common.view.BstImageView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatImageHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinBstImageView extends BstImageView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;
    private SkinCompatImageHelper imageHelper;

    public SkinBstImageView(Context context, AttributeSet attrs) {
        // Uses the text view style attribute as the default style for both the parent and the two
        // helpers.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinBstImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);

        imageHelper = new SkinCompatImageHelper(this);
        imageHelper.loadFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }

        if (imageHelper != null) {
            imageHelper.applySkin();
        }

        applyRequestOptions();
    }

    @Override
    public void setImageResource(@DrawableRes int resid) {
        // super.setImageResource is not called here; the image is set only through the image
        // helper, and nothing happens while that helper is null.
        if (imageHelper != null) {
            imageHelper.setImageResource(resid);
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
