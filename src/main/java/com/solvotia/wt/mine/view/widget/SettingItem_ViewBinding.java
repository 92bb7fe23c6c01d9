/*
 * Links the three views a SettingItem uses: the constructor looks each one up by id under source
 * and stores it in the matching field, and unbind clears those fields again.
 */
package com.solvotia.wt.mine.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class SettingItem_ViewBinding implements Unbinder {
  private SettingItem target;

  public SettingItem_ViewBinding(SettingItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    SettingItem target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.vDivider = null;
  }
}
