/*
 * Refresh header built on ClassicsHeaderNew that follows the active skin for its background and
 * primary colors. applySkin first rebuilds the primary color array from two stored color resource
 * ids, then reapplies the background through the helper.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.solvotia.wt.widget.ClassicsHeaderNew;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinClassicsHeader extends ClassicsHeaderNew implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;
    /**
     * Both ids start at 0, which applyPrimaryColors treats as unset.
     */
    private int secondaryColorRes = 0;
    private int primaryColorRes = 0;

    public SkinClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
    }

    private void applyPrimaryColors() {
        // checkResourceId normalizes each id; a result of 0 means that id is not used below.
        primaryColorRes = SkinCompatHelper.checkResourceId(primaryColorRes);
        secondaryColorRes = SkinCompatHelper.checkResourceId(secondaryColorRes);
        int[] colors;
        // With primary and secondary both set, the array holds two resolved colors; with only
        // primary set, it holds one; with primary at 0 it is a two-element array of zeros,
        // whatever the secondary id.
        if (primaryColorRes != 0) {
            if (secondaryColorRes != 0) {
                colors = new int[]{SkinCompatResources.getColor(getContext(), primaryColorRes), SkinCompatResources.getColor(getContext(), secondaryColorRes)};
            } else {
                colors = new int[]{SkinCompatResources.getColor(getContext(), primaryColorRes)};
            }
        } else colors = new int[2];
        setPrimaryColors(colors);
    }

    @Override
    public void applySkin() {
        applyPrimaryColors();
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
