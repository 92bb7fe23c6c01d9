/*
 * Connects FreezeListActivity's listFreeze field to the RecyclerView with id listFreeze under the
 * source view. unbind clears that field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.solvotia.wt.trade.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FreezeListActivity_ViewBinding implements Unbinder {
    private FreezeListActivity target;

    public FreezeListActivity_ViewBinding(FreezeListActivity target, View source) {
        this.target = target;

        target.listFreeze = Utils.findRequiredViewAsType(source, R.id.listFreeze, "field 'listFreeze'", RecyclerView.class);

    }


    @Override
    public void unbind() {
        FreezeListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;


            target.listFreeze = null;
        }
    }
}
