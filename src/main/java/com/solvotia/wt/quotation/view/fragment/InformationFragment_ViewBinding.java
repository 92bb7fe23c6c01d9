/*
 * Binds the tab strip, header bar and pager of an InformationFragment by id, and each lookup fails
 * at bind time if the view is missing or has another type. unbind nulls target before clearing the
 * three fields, so a second call throws.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.MainHeaderBar;
import com.flyco.tablayout.SlidingTabLayout;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mMainHeaderBar = Utils.findRequiredViewAsType(source, R.id.mMainHeaderBar, "field 'mMainHeaderBar'", MainHeaderBar.class);
    target.vpInformation = Utils.findRequiredViewAsType(source, R.id.vpInformation, "field 'vpInformation'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's hold on the view tree after its view is destroyed.
    target.mSlidingTabLayout = null;
    target.mMainHeaderBar = null;
    target.vpInformation = null;
  }
}
