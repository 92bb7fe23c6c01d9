/*
 * Connects MainHeaderBar's fields and click handler to the views of its inflated layout. The
 * constructor finds each view, casts it, stores it in the target's field, and routes clicks on six
 * views to target.onClick. unbind reverses this once by clearing the fields and listeners.
 * ButterKnife.bind finds this class by the target class name plus "_ViewBinding", so the two names
 * must stay in step.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class MainHeaderBar_ViewBinding implements Unbinder {
  private MainHeaderBar target;

  /**
   * Kept only so that unbind can remove the click listeners from these views.
   */
  private View searchView;

  private View messageView;

  private View settingView;

  private View serviceView;

  private View skinView;

  private View msgUnreadView;

  @UiThread
  public MainHeaderBar_ViewBinding(final MainHeaderBar target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException that includes the given description when the id is missing
    // or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.iViconLog = Utils.findRequiredViewAsType(source, R.id.iv_icon_log, "field 'iViconLog'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    searchView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding them to the target's
    // onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onClick'");
    target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSkin, "field 'ivSkin' and method 'onClick'");
    target.ivSkin = Utils.castView(view, R.id.ivSkin, "field 'ivSkin'", ImageView.class);
    skinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_msg_unread, "field 'mBtnMsgUnread' and method 'onClick'");
    target.mBtnMsgUnread = Utils.castView(view, R.id.btn_msg_unread, "field 'mBtnMsgUnread'", StateButton.class);
    msgUnreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored as a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHeaderBar target = this.target;
    // Setting target to null makes a second unbind throw instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iViconLog = null;
    target.ivSearch = null;
    target.ivMessage = null;
    target.ivSetting = null;
    target.rlService = null;
    target.ivSkin = null;
    target.mBtnMsgUnread = null;
    target.vDivider = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the target.
    searchView.setOnClickListener(null);
    searchView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    skinView.setOnClickListener(null);
    skinView = null;
    msgUnreadView.setOnClickListener(null);
    msgUnreadView = null;
  }
}
