/*
 * Grade rate view that follows the active skin for its progress color and background. The
 * constructor loads the background through the helper, then reads a color resource id from the
 * GradeRateView styleable and applies it. applySkin resolves the same id again before reapplying
 * the background.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.GradeRateView;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinGradeRateView extends GradeRateView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;
    private int progressColorRes = 0;

    public SkinGradeRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
        // Runs after the helper is created, so the progress color is set once during construction.
        loadStyleAttrs(context, attrs);
    }

    private void loadStyleAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradeRateView);
        // Keeps the id at index 0, or 0 when that attribute is absent.
        progressColorRes = a.getResourceId(0, 0);
        a.recycle();
        applyProgressColor();
    }

    private void applyProgressColor() {
        progressColorRes = SkinCompatHelper.checkResourceId(progressColorRes);
        // When the id is 0 after checking, setProgressColor is not called and the parent keeps its
        // own color.
        if (progressColorRes != 0) {
            setProgressColor(SkinCompatResources.getColor(getContext(), progressColorRes));
        }
    }

    @Override
    public void applySkin() {
        applyProgressColor();
        if (skinHelper != null) {
            skinHelper.applySkin();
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
