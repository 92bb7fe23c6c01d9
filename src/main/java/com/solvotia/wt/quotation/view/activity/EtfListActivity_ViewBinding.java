/*
 * Connects EtfListActivity's pager and tab layout fields to the views with matching ids under the
 * given root view, and clears them again in unbind.
 */
package com.solvotia.wt.quotation.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.flyco.tablayout.SlidingTabLayout;

public class EtfListActivity_ViewBinding implements Unbinder {
    private EtfListActivity target;

    public EtfListActivity_ViewBinding(EtfListActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the view is missing or has another type, so
        // the layout must contain both ids.
        target.vpQuotationList = Utils.findRequiredViewAsType(source, R.id.vpQuotationList, "field 'vpQuotationList'", ViewPager.class);
        target.tlType = Utils.findRequiredViewAsType(source, R.id.tlType, "field 'tlType'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        EtfListActivity target = this.target;
        // A second unbind throws; the target reference is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpQuotationList = null;
        target.tlType = null;
    }
}
