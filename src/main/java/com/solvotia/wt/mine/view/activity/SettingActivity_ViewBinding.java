/*
 * Connects SettingActivity to its layout. The constructor looks up each required view by id,
 * stores six of them in the activity's typed fields and gives eleven views a click listener that
 * forwards to onViewClicked. Those eleven views are also kept here so unbind can detach their
 * listeners. unbind clears the activity's fields and listeners and may run only once; a second
 * call throws.
 */
package com.solvotia.wt.mine.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.widget.SettingItem;

import skin.support.widget.SkinCompatScrollView;

/**
 * Holds the activity until unbind; a null value marks the bindings as already cleared.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This and the view fields below are kept only so unbind can remove the click listeners set on
   * them.
   */
  private View viewTvLogout;

  private View viewSiUpdate;

  private View viewSwAiSortStatus;

  private View viewSwFingerprintStatus;

  private View viewSiSecurity;

  private View viewSiDisplay;

  private View viewSiAbout;

  private View viewSiPriviteProxy;

  private View viewSiUserProxy;

  private View viewSiClearCache;

  private View viewTvChangeAccount;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_update, "field 'siUpdate' and method 'onViewClicked'");
    target.siUpdate = Utils.castView(view, R.id.si_update, "field 'siUpdate'", SettingItem.class);
    viewSiUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Switches get the same forwarding listener; a Switch toggles its own checked state before the
    // listener runs, which onViewClicked relies on.
    view = Utils.findRequiredView(source, R.id.sw_ai_sort_status, "field 'swAiSortStatus' and method 'onViewClicked'");
    target.swAiSortStatus = Utils.castView(view, R.id.sw_ai_sort_status, "field 'swAiSortStatus'", Switch.class);
    viewSwAiSortStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_fingerprint_status, "field 'swFingerprintStatus' and method 'onViewClicked'");
    target.swFingerprintStatus = Utils.castView(view, R.id.sw_fingerprint_status, "field 'swFingerprintStatus'", Switch.class);
    viewSwFingerprintStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no click listener, so unbind has nothing to detach for them.
    target.flDebug = Utils.findRequiredViewAsType(source, R.id.fl_debug, "field 'flDebug'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", SkinCompatScrollView.class);
    // From here on the views are needed only for clicks, so no activity field is set and only the
    // reference for unbind is kept.
    view = Utils.findRequiredView(source, R.id.si_security, "method 'onViewClicked'");
    viewSiSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_display, "method 'onViewClicked'");
    viewSiDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_about, "method 'onViewClicked'");
    viewSiAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_privite_proxy, "method 'onViewClicked'");
    viewSiPriviteProxy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_user_proxy, "method 'onViewClicked'");
    viewSiUserProxy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_clear_cache, "method 'onViewClicked'");
    viewSiClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_account, "method 'onViewClicked'");
    viewTvChangeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is nulled right after the check, so a second call finds it null and throws instead
    // of clearing again.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields become null, so any use of them after unbind fails.
    target.tvLogout = null;
    target.siUpdate = null;
    target.swAiSortStatus = null;
    target.swFingerprintStatus = null;
    target.flDebug = null;
    target.rootView = null;

    // Listeners are removed so these views no longer reach back to the activity through them.
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewSiUpdate.setOnClickListener(null);
    viewSiUpdate = null;
    viewSwAiSortStatus.setOnClickListener(null);
    viewSwAiSortStatus = null;
    viewSwFingerprintStatus.setOnClickListener(null);
    viewSwFingerprintStatus = null;
    viewSiSecurity.setOnClickListener(null);
    viewSiSecurity = null;
    viewSiDisplay.setOnClickListener(null);
    viewSiDisplay = null;
    viewSiAbout.setOnClickListener(null);
    viewSiAbout = null;
    viewSiPriviteProxy.setOnClickListener(null);
    viewSiPriviteProxy = null;
    viewSiUserProxy.setOnClickListener(null);
    viewSiUserProxy = null;
    viewSiClearCache.setOnClickListener(null);
    viewSiClearCache = null;
    viewTvChangeAccount.setOnClickListener(null);
    viewTvChangeAccount = null;
  }
}
