/*
 * Looks up MainActivity's views inside a given root view and assigns them to the activity's
 * fields, then clears them again on unbind. The constructor fills all twelve fields at once and
 * fails if a required id is missing or has the wrong type. unbind nulls the same twelve fields and
 * forgets the target, so it can succeed only once per binding.
 */
package com.solvotia.wt.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.garrevio.common.view.CustomViewPager;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind call is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent from source or the view is not of the given
        // class; the quoted string names the field in that error.
        target.rbStock = Utils.findRequiredViewAsType(source, R.id.rbStock, "field 'rbStock'", RadioButton.class);
        target.rbInfo = Utils.findRequiredViewAsType(source, R.id.rbInfo, "field 'rbInfo'", RadioButton.class);
        target.rbTrade = Utils.findRequiredViewAsType(source, R.id.rbTrade, "field 'rbTrade'", RadioButton.class);
        target.rbMine = Utils.findRequiredViewAsType(source, R.id.rbMine, "field 'rbMine'", RadioButton.class);
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rgMain, "field 'rgMain'", RadioGroup.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vpMain, "field 'vpMain'", CustomViewPager.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.flSystemGroup = Utils.findRequiredViewAsType(source, R.id.fl_system_group, "field 'flSystemGroup'", TagFlowLayout.class);
        target.flSelfGroup = Utils.findRequiredViewAsType(source, R.id.fl_self_group, "field 'flSelfGroup'", TagFlowLayout.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        target.tvSelfGroup = Utils.findRequiredViewAsType(source, R.id.tv_self_group, "field 'tvSelfGroup'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected with the torn-down layout, and any
        // later use of a field shows up as a null reference.
        target.rbStock = null;
        target.rbInfo = null;
        target.rbTrade = null;
        target.rbMine = null;
        target.rgMain = null;
        target.vpMain = null;
        target.rootView = null;
        target.drawerLayout = null;
        target.flSystemGroup = null;
        target.flSelfGroup = null;
        target.ivEdit = null;
        target.tvSelfGroup = null;
    }
}
