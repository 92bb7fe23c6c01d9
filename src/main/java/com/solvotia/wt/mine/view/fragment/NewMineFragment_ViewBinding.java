/*
 * Wires taps and long presses in a NewMineFragment's layout to the fragment, without storing any
 * views on the fragment itself. The constructor finds each required id in source and attaches
 * either a debouncing click listener that calls target.onViewClicked or a long-click listener that
 * calls target.onViewLongClicked. It keeps each of these views privately. unbind detaches those
 * listeners and throws if it is called again.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

/**
 * The private View fields below each hold one view that was given a listener, so unbind can remove
 * that listener later.
 */
public final class NewMineFragment_ViewBinding implements Unbinder {
  private NewMineFragment target;

  private View viewCopy;

  private View viewMyCustom;

  private View viewMyHelpCenter;

  private View viewMyRisk;

  private View viewMySetting;

  private View viewOpen;

  private View viewUserInfoName;

  private View viewOpenStateDesc;

  /**
   * Every id must be present in source, or the lookup throws an IllegalStateException naming the
   * handler it was for; nothing is cast because no field is set on the fragment.
   */
  public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivCopy, "method 'onViewClicked'");
    viewCopy = view;
    // The debouncing listener drops taps that arrive before it re-enables itself; all the tap
    // handlers here call the same onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyCustom, "method 'onViewClicked'");
    viewMyCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyHelpCenter, "method 'onViewClicked'");
    viewMyHelpCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyRish, "method 'onViewClicked'");
    viewMyRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMySetting, "method 'onViewClicked'");
    viewMySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open, "method 'onViewClicked'");
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name text is the only view here with both handlers; its description string lists both
    // methods so a missing id names each of them.
    view = Utils.findRequiredView(source, R.id.tv_user_info_name, "method 'onViewClicked' and method 'onViewLongClicked'");
    viewUserInfoName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        // Returning true consumes the long press, so it does not also fire the click handler
        // attached just above.
        return true;
      }
    });
    // The state description gets only a long-press handler, so a plain tap on it triggers nothing
    // in this binding.
    view = Utils.findRequiredView(source, R.id.tv_open_state_desc, "method 'onViewLongClicked'");
    viewOpenStateDesc = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    NewMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so that a second call to unbind fails the null check above.
    this.target = null;

    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewMyCustom.setOnClickListener(null);
    viewMyCustom = null;
    viewMyHelpCenter.setOnClickListener(null);
    viewMyHelpCenter = null;
    viewMyRisk.setOnClickListener(null);
    viewMyRisk = null;
    viewMySetting.setOnClickListener(null);
    viewMySetting = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    // This view carries two listeners, so both are removed before the reference is dropped.
    viewUserInfoName.setOnClickListener(null);
    viewUserInfoName.setOnLongClickListener(null);
    viewUserInfoName = null;
    viewOpenStateDesc.setOnLongClickListener(null);
    viewOpenStateDesc = null;
  }
}
