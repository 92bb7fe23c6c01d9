/*
 * Makes SmartRefreshLayout's primary and accent colours, and its background, follow the current
 * skin. The constructor reads the two colour ids and applies them, then loads the background
 * helper. applySkin re-runs both after a skin switch and resolves the stored ids again each time.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvotia.wt.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSmartRefreshLayout extends SmartRefreshLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    /**
     * Raw ids from the styleable, 0 when absent. applyColors overwrites them with the
     * checkResourceId result on every call.
     */
    private int primaryColorResId = 0;
    private int accentColorResId = 0;

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // This reads the refresh layout's own SmartRefreshLayout styleable for its primary and
        // accent colour attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SmartRefreshLayout);

        primaryColorResId = typedArray.getResourceId(R.styleable.SmartRefreshLayout_srlPrimaryColor, 0);
        accentColorResId = typedArray.getResourceId(R.styleable.SmartRefreshLayout_srlAccentColor, 0);

        typedArray.recycle();

        applyColors();
    }

    private void applyColors() {
        // The ids are resolved here rather than in initAttrs, so a skin change passes the stored
        // ids through checkResourceId again.
        accentColorResId = SkinCompatHelper.checkResourceId(accentColorResId);
        primaryColorResId = SkinCompatHelper.checkResourceId(primaryColorResId);
        // Accent decides. With both ids set the array is [accent, primary], and with only accent
        // it is [accent]. With only primary set, no new array is built, so primary alone is never
        // applied.
        if (accentColorResId != 0) {
            if (primaryColorResId != 0) {
                mPrimaryColors = new int[]{SkinCompatResources.getColor(getContext(), accentColorResId), SkinCompatResources.getColor(getContext(), primaryColorResId)};
            } else {
                mPrimaryColors = new int[]{SkinCompatResources.getColor(getContext(), accentColorResId)};
            }
        }
        // If neither id resolves, mPrimaryColors keeps whatever it held before and is only re-passed when
        // it is not null.
        if (mPrimaryColors != null) {
            setPrimaryColors(mPrimaryColors);
        }

    }

    @Override
    public void applySkin() {
        applyColors();

        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Records the new id in the helper, so a later applySkin resolves this background instead
        // of the one from XML. The null check covers calls made before the constructor assigns
        // skinHelper.
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
