/*
 * Connects DebugFragment's four setting rows to their fields and to onViewClicked when built with
 * the fragment's inflated root view, and undoes all of it in unbind. Each row's view is also kept
 * in a private field so its click listener can be removed later. unbind may run only once per
 * instance; a second call throws.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.widget.SettingItem;

public class DebugFragment_ViewBinding implements Unbinder {
  private DebugFragment target;

  /**
   * These view fields are kept only so that unbind can detach the listeners; the fragment's own
   * fields are cleared separately.
   */
  private View clearCommonCacheView;

  private View clearUserCacheView;

  private View switchEnvView;

  private View switchDoubleCheckView;

  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and its message includes the
    // quoted description; castView throws in the same way if the view is not a SettingItem.
    view = Utils.findRequiredView(source, R.id.si_clear_common_cache,"field 'siClearCommonCache' and method 'onViewClicked'");
    target.siClearCommonCache = Utils.castView(view, R.id.si_clear_common_cache, "field 'siClearCommonCache'", SettingItem.class);
    clearCommonCacheView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // and passes the clicked view to the fragment's shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_clear_user_cache,"field 'siClearUserCache' and method 'onViewClicked'");
    target.siClearUserCache = Utils.castView(view, R.id.si_clear_user_cache, "field 'siClearUserCache'", SettingItem.class);
    clearUserCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_switch_env,"field 'siSwitchEnv' and method 'onViewClicked'");
    target.siSwitchEnv = Utils.castView(view, R.id.si_switch_env, "field 'siSwitchEnv'", SettingItem.class);
    switchEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_switch_double_check,"field 'siSwitchDoubleCheck' and method 'onViewClicked'");
    target.siSwitchDoubleCheck = Utils.castView(view, R.id.si_switch_double_check, "field 'siSwitchDoubleCheck'", SettingItem.class);
    switchDoubleCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DebugFragment target = this.target;
    // Clearing target first is what makes a repeated unbind fail here, before it can touch views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siClearCommonCache = null;
    target.siClearUserCache = null;
    target.siSwitchEnv = null;
    target.siSwitchDoubleCheck = null;

    // Removing the listeners means the views no longer hold references back to the fragment.
    clearCommonCacheView.setOnClickListener(null);
    clearCommonCacheView = null;
    clearUserCacheView.setOnClickListener(null);
    clearUserCacheView = null;
    switchEnvView.setOnClickListener(null);
    switchEnvView = null;
    switchDoubleCheckView.setOnClickListener(null);
    switchDoubleCheckView = null;
  }
}
