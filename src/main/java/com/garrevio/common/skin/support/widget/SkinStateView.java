/*
 * A StateView whose only added behaviour is a skinnable background. Its view getters return null
 * and onLoadData does nothing. The background helper loads the XML background and re-applies it on
 * each skin change.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrevio.common.ui.stateview.StateView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinStateView extends StateView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    public SkinStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public View getDataView() {
        return null;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getErrorView() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public void onLoadData() {

    }


    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The helper is told after the superclass, so the id it records matches the background now
        // shown.
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
