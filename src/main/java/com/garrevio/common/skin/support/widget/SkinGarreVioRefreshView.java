/*
 * Lets the skin library re-skin the app's refresh header background. The constructor loads the XML
 * background into a SkinCompatBackgroundHelper, applySkin replays it for the current skin, and
 * setBackgroundResource records ids set from code.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solvotia.wt.main.view.widget.RefreshHeaderView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinGarreVioRefreshView extends RefreshHeaderView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinGarreVioRefreshView(Context context, AttributeSet attrs) {
        // The two-argument form, used when inflating from XML, always passes loading as false.
        this(context, attrs, false);
    }

    public SkinGarreVioRefreshView(Context context, AttributeSet attrs, boolean loading) {
        super(context, attrs, loading);

        skinHelper = new SkinCompatBackgroundHelper(this);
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
