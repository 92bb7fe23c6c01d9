/*
 * Binds MyAllocationDetailActivity's nine view fields to views looked up by id under the source
 * view, and clears them on unbind. The constructor sets each field with findRequiredViewAsType,
 * which throws if the id is missing or the view has another type; the field description goes into
 * its message. unbind may run once: it nulls the stored target and then every bound field, and a
 * second call throws IllegalStateException.
 */
package com.solvotia.wt.trade.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class MyAllocationDetailActivity_ViewBinding implements Unbinder {
    private MyAllocationDetailActivity target;

    public MyAllocationDetailActivity_ViewBinding(MyAllocationDetailActivity target, View source) {
        this.target = target;
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tvStockCode, "field 'tvStockCode'", TextView.class);
        target.tvAllocation = Utils.findRequiredViewAsType(source, R.id.tvAllocation, "field 'tvAllocation'", TextView.class);
        target.tvAllocationTime = Utils.findRequiredViewAsType(source, R.id.tvAllocationTime, "field 'tvAllocationTime'",TextView.class);
        target.tvAllocationTimeSec = Utils.findRequiredViewAsType(source, R.id.tvAllocationTimeSec, "field 'tvAllocationTimeSec'",TextView.class);
        target.tvFirstReleaseTime = Utils.findRequiredViewAsType(source, R.id.tvFirstReleaseTime, "field 'tvFirstReleaseTime'",TextView.class);
        // groupOrder is a ConstraintLayout Group, so the title toggle changes the visibility of
        // every view the group references at once.
        target.groupOrder = Utils.findRequiredViewAsType(source, R.id.groupOrder, "field 'groupOrder'",Group.class);
        target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderTitle, "field 'tvOrderTitle'",TextView.class);
    }


    @Override
    public void unbind() {
        MyAllocationDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binding as used, so the null check above rejects a
            // repeated unbind.
            this.target = null;
            target.tvNo = null;
            target.tvName = null;
            target.tvStockCode = null;
            target.tvAllocation = null;
            target.tvAllocationTime = null;
            target.tvAllocationTimeSec = null;
            target.tvFirstReleaseTime = null;
            target.groupOrder = null;
            target.tvOrderTitle = null;
        }
    }
}
