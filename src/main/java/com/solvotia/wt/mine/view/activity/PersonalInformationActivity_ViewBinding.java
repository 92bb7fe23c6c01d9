/*
 * Connects PersonalInformationActivity to its layout for ButterKnife. The constructor finds each
 * bound view in source and assigns it to the activity's field. It also puts debounced click
 * listeners on the avatar and nickname rows that call the activity's onClick, and unbind reverses
 * all of it.
 */
package com.solvotia.wt.mine.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.garrevio.common.view.BstImageView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PersonalInformationActivity target;

  /**
   * The two clickable rows are kept so unbind can remove their listeners.
   */
  private View avatarView;

  private View nickNameView;

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout or its view has another
    // type, so layout edits must keep these ids and types.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", BstImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tvAccountStatus, "field 'tvAccountStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.tvIDType = Utils.findRequiredViewAsType(source, R.id.tvIDType, "field 'tvIDType'", TextView.class);
    target.tvIDNum = Utils.findRequiredViewAsType(source, R.id.tvIDNum, "field 'tvIDNum'", TextView.class);
    target.tvCustno = Utils.findRequiredViewAsType(source, R.id.tvCustno, "field 'tvCustno'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAvatar, "method 'onClick'");
    avatarView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickName, "method 'onClick'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvNickName = null;
    target.tvAccountStatus = null;
    target.tvName = null;
    target.rootView = null;
    target.tvIDType = null;
    target.tvIDNum = null;
    target.tvCustno = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
  }
}
