/*
 * Connects IndividualDetailActivity's tip text, header bar and pager fields to the views with
 * matching ids under the given root, and clears the three fields in unbind.
 */
package com.solvotia.wt.quotation.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.IndividualHeaderBar;

public class IndividualDetailActivity_ViewBinding implements Unbinder {
    private IndividualDetailActivity target;

    public IndividualDetailActivity_ViewBinding(IndividualDetailActivity target, View source) {
        this.target = target;

        target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tvTipMessage, "field 'tvTipMessage'", TextView.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.headerBar, "field 'headerBar'", IndividualHeaderBar.class);
        // The layout id is vpindividual in lower case while the field is vpIndividual, so renaming
        // either side needs this line and the layout to agree.
        target.vpIndividual = Utils.findRequiredViewAsType(source, R.id.vpindividual, "field 'vpIndividual'", ViewPager.class);
    }

    @Override
    public void unbind() {
        IndividualDetailActivity target = this.target;
        // A second unbind throws; the target reference is dropped before the fields are cleared,
        // so the binding keeps no hold on the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTipMessage = null;
        target.headerBar = null;
        target.vpIndividual = null;
    }
}
