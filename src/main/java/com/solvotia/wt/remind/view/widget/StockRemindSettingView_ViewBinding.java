/*
 * Looks up the setting view's status switch and value field when constructed and forwards their
 * events to the view; unbind removes both listeners and clears every reference. Both ids must be
 * present in source, or construction fails.
 */
package com.solvotia.wt.remind.view.widget;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

/**
 * Routes the changes of StockRemindSettingView's switch to onCheckedChanged and the focus changes
 * of its value field to onFocusChange (its @OnCheckedChanged and @OnFocusChange); unbind() takes
 * both listeners off again and may be called only once.
 */
public class StockRemindSettingView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind sees the null and throws.
     */
    private StockRemindSettingView target;

    private CompoundButton statusView;
    private View valueView;

    @UiThread
    public StockRemindSettingView_ViewBinding(final StockRemindSettingView target, View source) {
        this.target = target;
        // Fetched as a CompoundButton because only that type takes a checked-change listener; a
        // view of another type fails the lookup.
        statusView = Utils.findRequiredViewAsType(source, R.id.swStatus, "method 'onCheckedChanged'", CompoundButton.class);
        statusView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the new state is forwarded, not the button, so the target cannot tell which
                // button changed.
                target.onCheckedChanged(isChecked);
            }
        });
        // Looked up as a plain View, since focus listeners need no subtype.
        valueView = Utils.findRequiredView(source, R.id.etValue, "method 'onFocusChange'");
        valueView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                target.onFocusChange(hasFocus);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Each listener is removed before its field is cleared, so the views no longer call back
        // into the target.
        statusView.setOnCheckedChangeListener(null);
        statusView = null;
        valueView.setOnFocusChangeListener(null);
        valueView = null;
    }
}
