/*
 * The constructor runs on the UI thread with the activity's inflated root as source. Every view is
 * found with findRequiredViewAsType, which fails at once if an id is missing or has the wrong
 * type. The fields are assigned before any listener, because the check-box listeners are attached
 * through those fields. The listened array ties the constructor to unbind: its first seven entries
 * get click listeners, the last five are check boxes, and unbind walks the whole array to clear
 * each by kind.
 */
package com.solvotia.wt.mine.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.solvotia.wt.R;

/**
 * Binds the views of TradeHistoryActivity by id, routes the clicks of its conditions panel to
 * onClick and the changes of its market and kind check boxes to their two handlers; unbind()
 * reverses every step and may be called only once.
 */
public class TradeHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null as the sign that the binding is finished.
     */
    private TradeHistoryActivity target;

    /** The views that got a listener, so unbind() can take it off again. */
    private final View[] listened;

    @UiThread
    public TradeHistoryActivity_ViewBinding(final TradeHistoryActivity target, View source) {
        this.target = target;
        // The description string only names the field in the error raised when the view is missing
        // or of the wrong type.
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
        target.tvCondt = Utils.findRequiredViewAsType(source, R.id.tvCondt, "field 'tvCondt'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RecyclerRefreshLayout.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.llCondition, "field 'llCondition'", ConstraintLayout.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tvReset, "field 'tvReset'", TextView.class);
        target.cbHkStock = Utils.findRequiredViewAsType(source, R.id.cbHkStock, "field 'cbHkStock'", CheckBox.class);
        target.cbUsStock = Utils.findRequiredViewAsType(source, R.id.cbUsStock, "field 'cbUsStock'", CheckBox.class);
        target.cbDeal = Utils.findRequiredViewAsType(source, R.id.cbDeal, "field 'cbDeal'", CheckBox.class);
        target.cbRevoke = Utils.findRequiredViewAsType(source, R.id.cbRevoke, "field 'cbRevoke'", CheckBox.class);
        target.cbOther = Utils.findRequiredViewAsType(source, R.id.cbOther, "field 'cbOther'", CheckBox.class);
        target.vDivider = Utils.findRequiredViewAsType(source, R.id.vDivider, "field 'vDivider'", View.class);
        target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
        target.rlDarkMarketTip = Utils.findRequiredViewAsType(source, R.id.rlDarkMarketTip, "field 'rlDarkMarketTip'", RelativeLayout.class);
        // One debouncing click listener serves all seven click views, so the activity's onClick
        // gets every tap and receives the tapped view to tell them apart.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        // cbHkStock and cbUsStock share this listener; cbDeal, cbRevoke and cbOther share
        // kindChange below.
        CompoundButton.OnCheckedChangeListener marketChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onMarketCheckedChanged(buttonView, isChecked);
            }
        };
        CompoundButton.OnCheckedChangeListener kindChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onTypeCheckedChanged(buttonView, isChecked);
            }
        };
        // Order matters: the loop below gives click listeners to indices 0 to 6 only, so a new
        // click view must go before the check boxes, and the bound must be raised with it. llStock
        // and ivClose are looked up only here, as they have no field.
        listened = new View[]{Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'"), Utils.findRequiredView(source, R.id.tvEnd, "method 'onClick'"), Utils.findRequiredView(source, R.id.tvReset, "method 'onClick'"), Utils.findRequiredView(source, R.id.llStock, "method 'onClick'"), Utils.findRequiredView(source, R.id.tvCondt, "method 'onClick'"), Utils.findRequiredView(source, R.id.tvStart, "method 'onClick'"), Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'"),
                target.cbHkStock, target.cbUsStock, target.cbDeal, target.cbRevoke, target.cbOther};
        // The bound 7 covers exactly the click views; entries 7 to 11 are the check boxes, which
        // get change listeners below instead.
        for (int i = 0; i < 7; i++) {
            listened[i].setOnClickListener(click);
        }
        // Attached through the fields bound above, which are the same objects as listened[7] to
        // listened[11].
        target.cbHkStock.setOnCheckedChangeListener(marketChange);
        target.cbUsStock.setOnCheckedChangeListener(marketChange);
        target.cbDeal.setOnCheckedChangeListener(kindChange);
        target.cbRevoke.setOnCheckedChangeListener(kindChange);
        target.cbOther.setOnCheckedChangeListener(kindChange);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeHistoryActivity target = this.target;
        // A second call throws, so the owner must call unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, which marks the binding as finished before any field is touched.
        this.target = null;

        // After this the activity holds none of the bound views.
        target.rvHistory = null;
        target.tvCondt = null;
        target.refreshLayout = null;
        target.llCondition = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.tvConfirm = null;
        target.tvReset = null;
        target.cbHkStock = null;
        target.cbUsStock = null;
        target.cbDeal = null;
        target.cbRevoke = null;
        target.cbOther = null;
        target.vDivider = null;
        target.tvAssetId = null;
        target.tvStockName = null;
        target.rlDarkMarketTip = null;

        // Each entry loses only the kind of listener it was given: check boxes their change
        // listener, the other views their click listener.
        for (View view : listened) {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener(null);
            } else {
                view.setOnClickListener(null);
            }
        }
    }
}
