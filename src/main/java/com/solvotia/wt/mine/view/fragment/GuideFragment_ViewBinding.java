/*
 * Looks up GuideFragment's image view and button text view under the given root and assigns them
 * to its fields. unbind clears both fields. No listeners are set here because the fragment
 * attaches its own.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvExpirenceApp = Utils.findRequiredViewAsType(source, R.id.tv_expirence_app, "field 'tvExpirenceApp'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;
    target.tvExpirenceApp = null;
  }
}
