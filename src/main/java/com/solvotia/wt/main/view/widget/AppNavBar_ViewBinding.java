/*
 * Wires the views of an AppNavBar to its fields from a source view tree, and later detaches them.
 * The constructor looks up each view by id and assigns it straight into the target's fields. The
 * target must already exist, and its layout must contain every listed id. unbind clears the same
 * fields and may run only once per binding.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class AppNavBar_ViewBinding implements Unbinder {
    private AppNavBar target;

    public AppNavBar_ViewBinding(AppNavBar target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class; the
        // quoted text names the field in that error.
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.subheadTitleTv = Utils.findRequiredViewAsType(source, R.id.subheadTitleTv, "field 'subheadTitleTv'", TextView.class);
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tvButton, "field 'mTvButton'", TextView.class);
        target.mIvButton = Utils.findRequiredViewAsType(source, R.id.ivButton, "field 'mIvButton'", ImageView.class);
        // This divider is kept as a plain View, so only its presence is checked, not its type.
        target.mVDiv = Utils.findRequiredView(source, R.id.v_div, "field 'mVDiv'");
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivclose, "field 'ivClose'", ImageView.class);
        target.ivOtherButton = Utils.findRequiredViewAsType(source, R.id.iv_iv_Other_button, "field 'ivOtherButton'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    }

    @Override
    public void unbind() {
        AppNavBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes a second unbind call hit the exception above
        // instead of nulling an already released target.
        this.target = null;

        target.mIvLeft = null;
        target.rlTop = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.subheadTitleTv = null;
        target.mTvButton = null;
        target.mIvButton = null;
        target.mVDiv = null;
        target.ivClose = null;
        target.ivOtherButton = null;
        target.tvSave = null;
    }
}
