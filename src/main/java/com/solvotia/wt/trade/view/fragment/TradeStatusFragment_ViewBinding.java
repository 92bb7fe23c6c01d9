/*
 * Binds the status fragment's login button, account-opening text and user-state widget from the
 * layout by id, and nulls the three fields on unbind.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.widget.UserStateWidget02;

public class TradeStatusFragment_ViewBinding implements Unbinder {

  private TradeStatusFragment target;

  /**
   * Each lookup throws if its id is absent or its view is not of the requested type. The order of
   * the three bindings does not matter.
   */
  public TradeStatusFragment_ViewBinding(TradeStatusFragment target, View source) {
    this.target = target;

    target.mTvOpenAccount = Utils.findRequiredViewAsType(source, R.id.tv_open_account, "field 'mTvOpenAccount'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mTvLogin'", TextView.class);
    target.widgetUserState = Utils.findRequiredViewAsType(source, R.id.widget_user_state, "field 'widgetUserState'", UserStateWidget02.class);
  }

  @Override
  public void unbind() {
    TradeStatusFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOpenAccount = null;
    target.mTvLogin = null;
    target.widgetUserState = null;
  }
}
