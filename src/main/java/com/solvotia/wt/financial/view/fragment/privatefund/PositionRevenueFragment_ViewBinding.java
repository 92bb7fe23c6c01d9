/*
 * Binds PositionRevenueFragment's rvSingle field to the view with id rv_single, which must exist
 * and be an ImageView. unbind nulls the field again.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class PositionRevenueFragment_ViewBinding implements Unbinder {
    private PositionRevenueFragment target;

    public PositionRevenueFragment_ViewBinding(PositionRevenueFragment target, View source) {
        this.target = target;

        target.rvSingle = Utils.findRequiredViewAsType(source, R.id.rv_single, "field 'rvSingle'", ImageView.class);
    }

    @Override
    public void unbind() {
        PositionRevenueFragment target = this.target;
        // A null target means the binding was already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSingle = null;
    }
}
