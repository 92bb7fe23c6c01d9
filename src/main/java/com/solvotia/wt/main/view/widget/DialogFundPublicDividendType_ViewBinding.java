/*
 * Links the dialog's recyclerView field to the view with id recyclerView in the inflated layout,
 * and clears that link again on unbind.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFundPublicDividendType_ViewBinding implements Unbinder {
    private DialogFundPublicDividendType target;

    public DialogFundPublicDividendType_ViewBinding(DialogFundPublicDividendType target, View source) {
        this.target = target;

        // Fails with an exception when the layout has no view with this id or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogFundPublicDividendType target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
