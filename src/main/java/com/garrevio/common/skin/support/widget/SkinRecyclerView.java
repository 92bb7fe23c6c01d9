/*
 * RecyclerView whose background follows the active skin through a background helper.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinRecyclerView extends RecyclerView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        // Reads the background from the layout attributes with no default style, giving applySkin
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
        // Calls super first so the background shows, then the helper records the id; the helper is
        // skipped while still null.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
