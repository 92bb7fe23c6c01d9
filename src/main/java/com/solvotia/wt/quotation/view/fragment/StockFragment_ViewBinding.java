/*
 * Connects StockFragment's three view fields to views of its inflated layout by id, and clears
 * them again. The constructor looks up each required view and casts it to the field's type. unbind
 * nulls the fields and may run only once, since a second call throws IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.MainHeaderBar;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

public class StockFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private StockFragment fragment;

    public StockFragment_ViewBinding(StockFragment fragment, View view) {
        this.fragment = fragment;
        fragment.vpStock = Utils.findRequiredViewAsType(view, R.id.vpStock, "field 'vpStock'", ViewPager.class);
        fragment.mainHeaderBar = Utils.findRequiredViewAsType(view, R.id.mainHeaderBar, "field 'mainHeaderBar'", MainHeaderBar.class);
        fragment.scaleTabLayout = Utils.findRequiredViewAsType(view, R.id.scaleTabLayoutNew, "field 'scaleTabLayout'", SlidingScaleTabLayout.class);
    }

    @Override
    public void unbind() {
        StockFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored fragment before the fields marks these bindings as cleared.
        this.fragment = null;
        fragment.vpStock = null;
        fragment.mainHeaderBar = null;
        fragment.scaleTabLayout = null;
    }
}
