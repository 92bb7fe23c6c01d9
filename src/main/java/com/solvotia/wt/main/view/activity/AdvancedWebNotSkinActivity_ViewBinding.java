/*
 * ButterKnife binding for AdvancedWebNotSkinActivity: the constructor finds advWebView and flRoot
 * in the source view and assigns them to the target's fields, failing if either is missing or of
 * the wrong type. unbind clears those fields.
 */
package com.solvotia.wt.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.MyAdvancedWebView;

public class AdvancedWebNotSkinActivity_ViewBinding implements Unbinder {
  private AdvancedWebNotSkinActivity target;

  public AdvancedWebNotSkinActivity_ViewBinding(AdvancedWebNotSkinActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.advWebView, "field 'webView'", MyAdvancedWebView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdvancedWebNotSkinActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.flRoot = null;
  }
}
