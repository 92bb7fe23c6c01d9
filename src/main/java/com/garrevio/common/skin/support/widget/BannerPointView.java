/*
 * Plain View whose background follows the active skin. The constructor has the helper read the
 * background from the layout attributes, and applySkin and setBackgroundResource pass later
 * changes to that same helper.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class BannerPointView extends View implements SkinCompatSupportable {
    /**
     * Set after the View constructor returns, so any call made from inside that constructor still
     * sees null here.
     */
    private SkinCompatBackgroundHelper skinHelper = new SkinCompatBackgroundHelper(this);

    public BannerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
