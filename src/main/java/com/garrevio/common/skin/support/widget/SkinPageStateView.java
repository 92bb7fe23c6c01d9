/*
 * View built on PageStateView whose background follows the active skin: the helper loads it in the
 * constructor, applySkin reapplies it, and setBackgroundResource records later ids.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.solvotia.wt.main.view.widget.PageStateView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinPageStateView extends PageStateView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinPageStateView(Context context, AttributeSet attrs) {
        // The two-argument form delegates with default style 0.
        this(context, attrs, 0);
    }

    public SkinPageStateView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Calls super first, then the helper; the null check covers calls made before the helper
        // exists.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
