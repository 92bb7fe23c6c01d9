/*
 * AppCompat content frame layout whose background follows the active skin; the helper reads it
 * from the layout attributes, and applySkin reapplies it.
 */
package com.garrevio.common.skin.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.ContentFrameLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * ContentFrameLayout is a restricted AppCompat API, hence the lint suppression.
 */
@SuppressLint("RestrictedApi")
public class SkinCompatContentFrameLayout extends ContentFrameLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinCompatContentFrameLayout(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, which the helper then uses too.
        this(context, attrs, 0);
    }

    public SkinCompatContentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        // Calls super first so the background shows, then the helper records the id for the next
        // applySkin.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
