/*
 * Fills the fifteen view fields of a UserStateWidget02 from the inflated layout and clears them
 * again. The constructor looks up each id under source, and unbind sets every field back to null
 * once. ButterKnife.bind in the widget creates this binding for it.
 */
package com.solvotia.wt.mine.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

public class UserStateWidget02_ViewBinding implements Unbinder {
  private UserStateWidget02 target;

  /**
   * The four labels and eight buttons are fetched with a class argument, so each result comes back
   * as a TextView or StateButton; the field-name string describes each lookup.
   */
  public UserStateWidget02_ViewBinding(UserStateWidget02 target, View source) {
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
    // The lines are plain View fields, so they are fetched without a type argument.
    target.vLineFirst = Utils.findRequiredView(source, R.id.v_line_first, "field 'vLineFirst'");
    target.vLineSecond = Utils.findRequiredView(source, R.id.v_line_second, "field 'vLineSecond'");
    target.vLineThird = Utils.findRequiredView(source, R.id.v_line_third, "field 'vLineThird'");
  }

  @Override
  public void unbind() {
    UserStateWidget02 target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops this binding's hold on the widget's child views, so any later use
    // of a field would hit a null reference.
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
