/*
 * Binds the fifteen view fields of a UserStateWidget to views found by id under source, and
 * releases them in unbind. It uses the same ids and field list as UserStateWidget02_ViewBinding
 * and differs only in the target type, so each widget's layout has to provide all fifteen ids.
 */
package com.solvotia.wt.mine.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

public class UserStateWidget_ViewBinding implements Unbinder {
  private UserStateWidget target;

  /**
   * Labels and step buttons are looked up with their class, so each found view is returned as a
   * TextView or StateButton; the quoted field name labels each lookup.
   */
  public UserStateWidget_ViewBinding(UserStateWidget target, View source) {
    this.target = target;

    target.tvStateFirst = Utils.findRequiredViewAsType(source, R.id.tv_state_first, "field 'tvStateFirst'", TextView.class);
    target.tvStateSecond = Utils.findRequiredViewAsType(source, R.id.tv_state_second, "field 'tvStateSecond'", TextView.class);
    target.tvStateThird = Utils.findRequiredViewAsType(source, R.id.tv_state_third, "field 'tvStateThird'", TextView.class);
    target.tvStateFour = Utils.findRequiredViewAsType(source, R.id.tv_state_four, "field 'tvStateFour'", TextView.class);
    target.btnFirst = Utils.findRequiredViewAsType(source, R.id.btn_first, "field 'btnFirst'", StateButton.class);
    target.btnFirstCenter = Utils.findRequiredViewAsType(source, R.id.btn_first_center, "field 'btnFirstCenter'", StateButton.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btnTwo'", StateButton.class);
    target.btnSecondCenter = Utils.findRequiredViewAsType(source, R.id.btn_second_center, "field 'btnSecondCenter'", StateButton.class);
    target.btnThree = Utils.findRequiredViewAsType(source, R.id.btn_three, "field 'btnThree'", StateButton.class);
    target.btnThirdCenter = Utils.findRequiredViewAsType(source, R.id.btn_third_center, "field 'btnThirdCenter'", StateButton.class);
    target.btnFour = Utils.findRequiredViewAsType(source, R.id.btn_four, "field 'btnFour'", StateButton.class);
    target.btnFourCenter = Utils.findRequiredViewAsType(source, R.id.btn_four_center, "field 'btnFourCenter'", StateButton.class);
    // The three lines need only View, so no class is passed.
    target.vLineFirst = Utils.findRequiredView(source, R.id.v_line_first, "field 'vLineFirst'");
    target.vLineSecond = Utils.findRequiredView(source, R.id.v_line_second, "field 'vLineSecond'");
    target.vLineThird = Utils.findRequiredView(source, R.id.v_line_third, "field 'vLineThird'");
  }

  @Override
  public void unbind() {
    UserStateWidget target = this.target;
    // A repeated unbind throws instead of passing silently, because target is already null after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a second call.
    this.target = null;

    // Every field is set to null, so the widget stops referring to its child views after
    // unbinding.
    target.tvStateFirst = null;
    target.tvStateSecond = null;
    target.tvStateThird = null;
    target.tvStateFour = null;
    target.btnFirst = null;
    target.btnFirstCenter = null;
    target.btnTwo = null;
    target.btnSecondCenter = null;
    target.btnThree = null;
    target.btnThirdCenter = null;
    target.btnFour = null;
    target.btnFourCenter = null;
    target.vLineFirst = null;
    target.vLineSecond = null;
    target.vLineThird = null;
  }
}
