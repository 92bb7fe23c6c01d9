/*
 * Assigns the thirteen view fields of DialogOrderView from its inflated layout by id, checking
 * each type. unbind sets all of them back to null so the view can no longer reach its children.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogOrderView_ViewBinding implements Unbinder {
    private DialogOrderView target;

    /**
     * Each lookup is required, so a missing id or a wrong view class throws and stops the binding
     * at that field.
     */
    public DialogOrderView_ViewBinding(DialogOrderView target, View source) {
        this.target = target;

        // The field order does not matter; each lookup stands alone.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tv_asset_id, "field 'tvAssetId'", TextView.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOutPriceTip = Utils.findRequiredViewAsType(source, R.id.tvOutPriceTip, "field 'tvOutPriceTip'", TextView.class);
        target.tvAllAmount = Utils.findRequiredViewAsType(source, R.id.tvAllAmount, "field 'tvAllAmount'", TextView.class);
        target.tvLeftAmount = Utils.findRequiredViewAsType(source, R.id.tvLeftAmount, "field 'tvLeftAmount'", TextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TextView.class);
        target.tvBalanceTip = Utils.findRequiredViewAsType(source, R.id.tv_balance_tip, "field 'tvBalanceTip'", TextView.class);
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tvTipTitle, "field 'tvTipTitle'", TextView.class);
        // The two LinearLayout fields are type-checked as LinearLayout; every other field here is
        // checked as TextView.
        target.llBalanceTip = Utils.findRequiredViewAsType(source, R.id.llBalanceTip, "field 'llBalanceTip'", LinearLayout.class);
        target.llWarrantTip = Utils.findRequiredViewAsType(source, R.id.llWarrantTip, "field 'llWarrantTip'", LinearLayout.class);
        target.tvDarkTip = Utils.findRequiredViewAsType(source, R.id.tv_dark_tip, "field 'tvDarkTip'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogOrderView target = this.target;
        // Throws on a second unbind, because the target reference is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all thirteen fields leaves the view's methods unusable until it is bound again.
        target.tvType = null;
        target.tvAssetId = null;
        target.tvStockName = null;
        target.tvPrice = null;
        target.tvOutPriceTip = null;
        target.tvAllAmount = null;
        target.tvLeftAmount = null;
        target.tvSum = null;
        target.tvBalanceTip = null;
        target.tvTipTitle = null;
        target.llBalanceTip = null;
        target.llWarrantTip = null;
        target.tvDarkTip = null;
    }
}
