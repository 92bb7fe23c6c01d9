/*
 * Binds MyReleaseRecordActivity's two header TextViews and its RecyclerView by id under the source
 * view. findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls the
 * target and the three fields, and it can succeed only once; a second call throws
 * IllegalStateException.
 */
package com.solvotia.wt.trade.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class MyReleaseRecordActivity_ViewBinding implements Unbinder {
    private MyReleaseRecordActivity target;

    public MyReleaseRecordActivity_ViewBinding(MyReleaseRecordActivity target, View source) {
        this.target = target;
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_price_and_nums = Utils.findRequiredViewAsType(source, R.id.tv_price_and_nums, "field 'tv_price_and_nums'", TextView.class);
        target.rvReleaseAllocation = Utils.findRequiredViewAsType(source, R.id.rvReleaseAllocation, "field 'rvReleaseAllocation'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        MyReleaseRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_name = null;
            target.tv_price_and_nums = null;
            target.rvReleaseAllocation = null;
        }
    }
}
