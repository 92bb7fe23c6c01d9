/*
 * NestedScrollView whose background follows the active skin: the helper loads it from the layout
 * attributes, and applySkin reapplies it.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 支持换肤的NestedScrollView
 */
public class SkinCompatNestedScrollView extends NestedScrollView implements SkinCompatSupportable {

    /**
     * Assigned in the three-argument constructor, so it is null while the superclass constructor
     * runs.
     */
    private SkinCompatBackgroundHelper skinHelper;

    public SkinCompatNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both constructors end up in the three-argument one, with default style 0.
        this(context, attrs, 0);
    }

    public SkinCompatNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Calls super first, then the helper records the id so a later skin change picks it up.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
