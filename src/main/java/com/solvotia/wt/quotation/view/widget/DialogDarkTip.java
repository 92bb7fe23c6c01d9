/*
 * Base for a dark tip dialog. Subclasses handle the cancel and phone taps and must supply their
 * own layout, because the base getLayoutId throws.
 */
package com.solvotia.wt.quotation.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.garrevio.common.ui.BaseDialogFragment;

public abstract class DialogDarkTip extends BaseDialogFragment {


  @BindView(R.id.tv_CNO)
  TextView tvCNO;

  @OnClick({R.id.tv_cancel, R.id.tv_phone})
  public abstract void onViewClicked(View view);

  @Override
  protected int getLayoutId() {
    throw new AbstractMethodError();
  }
}
