/*
 * Wires the views of the warrant search screen into SearchWarrantActivity's fields and routes
 * their taps and check changes to its two handlers, then undoes both in unbind. The constructor
 * looks up each id in the source view and casts it to the field's type. For every view that gets a
 * listener, it also keeps the raw View in a private field, so unbind can detach that listener
 * after the activity's own fields are nulled. unbind is meant to run once per binding; the target
 * reference doubles as the flag that says whether the bindings are still live.
 */
package com.solvotia.wt.quotation.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.BlankStatusView;
import com.dinuscxj.refresh.RecyclerRefreshLayout;

/**
 * Holds the activity only while bound; unbind sets target to null, and a second unbind detects
 * that.
 */
public class SearchWarrantActivity_ViewBinding implements Unbinder {
    private SearchWarrantActivity target;

    /**
     * These ten views are exactly the ones given listeners below, kept here so unbind can remove
     * each listener without going through the activity's fields.
     */
    private View llScreenView;
    private View tvStockView;
    private View cbBearView;
    private View cbCattleView;
    private View cbBuyputView;
    private View cbSubscriptionView;
    private View tvResetView;
    private View tvConfirmView;
    private View tvTipMessageView;
    private View ivCloseView;

    /**
     * Every lookup is required: if the layout behind source lacks one of these ids, or the view
     * has another type, the lookup throws with the quoted field description rather than leaving a
     * null field.
     */
    public SearchWarrantActivity_ViewBinding(SearchWarrantActivity target, View source) {
        this.target = target;

        target.tvCondt = Utils.findRequiredViewAsType(source, R.id.tvCondt, "field 'tvCondt'", TextView.class);
        target.ivOpen = Utils.findRequiredViewAsType(source, R.id.ivOpen, "field 'ivOpen'", ImageView.class);
        target.ivTriggle = Utils.findRequiredViewAsType(source, R.id.ivTriggle, "field 'ivTriggle'", ImageView.class);
        target.tvFilterName = Utils.findRequiredViewAsType(source, R.id.tvFilterName, "field 'tvFilterName'", TextView.class);
        // The description names both the field and onClick, so a failed lookup reports both uses
        // of the view.
        View llScreen = Utils.findRequiredView(source, R.id.llScreen, "field 'llScreen' and method 'onClick'");
        target.llScreen = Utils.castView(llScreen, R.id.llScreen, "field 'llScreen'", LinearLayout.class);
        llScreenView = llScreen;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a double
        // tap on the screen toggle reaches onClick once.
        llScreen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View tvStock = Utils.findRequiredView(source, R.id.tvStock, "field 'tvStock' and method 'onClick'");
        target.tvStock = Utils.castView(tvStock, R.id.tvStock, "field 'tvStock'", TextView.class);
        tvStockView = tvStock;
        tvStock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // All four check boxes share onCheckboxCheckedChanged, which receives the button itself,
        // so the activity must tell them apart by the view. Check changes are not debounced, and
        // setChecked from code fires this listener as well as a user tap does.
        View cbBear = Utils.findRequiredView(source, R.id.cbBear, "field 'cbBear' and method 'onCheckboxCheckedChanged'");
        target.cbBear = Utils.castView(cbBear, R.id.cbBear, "field 'cbBear'", CheckBox.class);
        cbBearView = cbBear;
        ((CompoundButton) cbBear).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckboxCheckedChanged(buttonView, isChecked);
            }
        });
        View cbCattle = Utils.findRequiredView(source, R.id.cbCattle, "field 'cbCattle' and method 'onCheckboxCheckedChanged'");
        target.cbCattle = Utils.castView(cbCattle, R.id.cbCattle, "field 'cbCattle'", CheckBox.class);
        cbCattleView = cbCattle;
        ((CompoundButton) cbCattle).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckboxCheckedChanged(buttonView, isChecked);
            }
        });
        View cbBuyput = Utils.findRequiredView(source, R.id.cbBuyput, "field 'cbBuyput' and method 'onCheckboxCheckedChanged'");
        target.cbBuyput = Utils.castView(cbBuyput, R.id.cbBuyput, "field 'cbBuyput'", CheckBox.class);
        cbBuyputView = cbBuyput;
        ((CompoundButton) cbBuyput).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckboxCheckedChanged(buttonView, isChecked);
            }
        });
        View cbSubscription = Utils.findRequiredView(source, R.id.cbSubscription, "field 'cbSubscription' and method 'onCheckboxCheckedChanged'");
        target.cbSubscription = Utils.castView(cbSubscription, R.id.cbSubscription, "field 'cbSubscription'", CheckBox.class);
        cbSubscriptionView = cbSubscription;
        ((CompoundButton) cbSubscription).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckboxCheckedChanged(buttonView, isChecked);
            }
        });
        // The radio group, its two buttons and the condition layout are bound as fields only; this
        // binding attaches no listener to them.
        target.rgOrder = Utils.findRequiredViewAsType(source, R.id.rgOrder, "field 'rgOrder'", RadioGroup.class);
        target.rbRose = Utils.findRequiredViewAsType(source, R.id.rbRose, "field 'rbRose'", RadioButton.class);
        target.rbTurnover = Utils.findRequiredViewAsType(source, R.id.rbTurnover, "field 'rbTurnover'", RadioButton.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.llCondition, "field 'llCondition'", LinearLayout.class);
        View tvReset = Utils.findRequiredView(source, R.id.tvReset, "field 'tvReset' and method 'onClick'");
        target.tvReset = Utils.castView(tvReset, R.id.tvReset, "field 'tvReset'", TextView.class);
        tvResetView = tvReset;
        tvReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View tvConfirm = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(tvConfirm, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = tvConfirm;
        tvConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.llBtn, "field 'llBtn'", LinearLayout.class);
        target.tvOrderBy = Utils.findRequiredViewAsType(source, R.id.tvOrderBy, "field 'tvOrderBy'", TextView.class);
        target.rvWarrant = Utils.findRequiredViewAsType(source, R.id.rvWarrant, "field 'rvWarrant'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RecyclerRefreshLayout.class);
        target.blankStatusWarrant = Utils.findRequiredViewAsType(source, R.id.blankStatusWarrant, "field 'blankStatusWarrant'", BlankStatusView.class);
        // tvTipMessage and ivClose also go to onClick, making six click sources in all that one
        // handler must separate by view id.
        View tvTipMessage = Utils.findRequiredView(source, R.id.tvTipMessage, "field 'tvTipMessage' and method 'onClick'");
        target.tvTipMessage = Utils.castView(tvTipMessage, R.id.tvTipMessage, "field 'tvTipMessage'", TextView.class);
        tvTipMessageView = tvTipMessage;
        tvTipMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlTip = Utils.findRequiredViewAsType(source, R.id.rlTip, "field 'rlTip'", RelativeLayout.class);
        View ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(ivClose, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = ivClose;
        ivClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SearchWarrantActivity target = this.target;
        // A repeated call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before any field work, so the binding counts as cleared even if
        // a later step throws.
        this.target = null;

        // Nulling the fields stops the activity from holding the view tree after unbind.
        target.tvCondt = null;
        target.ivOpen = null;
        target.ivTriggle = null;
        target.tvFilterName = null;
        target.llScreen = null;
        target.tvStock = null;
        target.cbBear = null;
        target.cbCattle = null;
        target.cbBuyput = null;
        target.cbSubscription = null;
        target.rgOrder = null;
        target.rbRose = null;
        target.rbTurnover = null;
        target.llCondition = null;
        target.tvReset = null;
        target.tvConfirm = null;
        target.llBtn = null;
        target.tvOrderBy = null;
        target.rvWarrant = null;
        target.refreshLayout = null;
        target.blankStatusWarrant = null;
        target.tvTipMessage = null;
        target.rlTip = null;
        target.ivClose = null;

        // Each listener captured the target when created, so detaching it keeps a late tap from
        // calling onClick on an activity whose fields are now null.
        llScreenView.setOnClickListener(null);
        llScreenView = null;
        tvStockView.setOnClickListener(null);
        tvStockView = null;
        ((CompoundButton) cbBearView).setOnCheckedChangeListener(null);
        cbBearView = null;
        ((CompoundButton) cbCattleView).setOnCheckedChangeListener(null);
        cbCattleView = null;
        ((CompoundButton) cbBuyputView).setOnCheckedChangeListener(null);
        cbBuyputView = null;
        ((CompoundButton) cbSubscriptionView).setOnCheckedChangeListener(null);
        cbSubscriptionView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvTipMessageView.setOnClickListener(null);
        tvTipMessageView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
