package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solvotia.wt.main.view.widget.RefreshHeaderView;

import skin.support.widget.a;
import skin.support.widget.g_2;

/**
 * Refresh header that only skins its background.
 */
public class SkinGarreVioRefreshView extends RefreshHeaderView implements g_2 {

    private a skinHelper;

    public SkinGarreVioRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public SkinGarreVioRefreshView(Context context, AttributeSet attrs, boolean loading) {
        super(context, attrs, loading);

        // The helper is created after super, so background calls made during super skip the
        // null-guarded helper.
        skinHelper = new a(this);
        skinHelper.c(attrs, 0);

    }

    @Override
    public void s() {
        if (skinHelper != null) {
            skinHelper.b();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.d(resid);
        }
    }

}
