/*
 * Links the currency dialog's recyclerView field to the layout's recyclerView view, and sets that
 * field back to null when unbind is called.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFundPublicPayCurrency_ViewBinding implements Unbinder {
    private DialogFundPublicPayCurrency target;

    public DialogFundPublicPayCurrency_ViewBinding(DialogFundPublicPayCurrency target, View source) {
        this.target = target;

        // Throws when the view is missing or is not a RecyclerView, so the layout must contain
        // that id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogFundPublicPayCurrency target = this.target;
        // The target is set to null before its field is cleared, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
