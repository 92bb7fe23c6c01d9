/*
 * Fills NeedLoginFragment's three bound view fields from a given view and nulls them on unbind;
 * the fragment reaches this class through ButterKnife.bind in its initLayout.
 */
package com.solvotia.wt.main.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

public class NeedLoginFragment_ViewBinding implements Unbinder {
    private NeedLoginFragment target;

    public NeedLoginFragment_ViewBinding(NeedLoginFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
        target.mTvIconMsg = Utils.findRequiredViewAsType(source, R.id.tv_icon_msg, "field 'mTvIconMsg'", TextView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", StateButton.class);
    }

    @Override
    public void unbind() {
        NeedLoginFragment target = this.target;
        // A repeated call throws; the fragment unbinds once in each onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clRoot = null;
        target.mTvIconMsg = null;
        target.mBtnAction = null;
    }
}
