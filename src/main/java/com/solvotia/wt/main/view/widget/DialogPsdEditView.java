/*
 * Shows a non-cancellable dialog with a six-digit code input and a close icon. When the input
 * reports six characters, the text is stored as the password, the listener's onConfirm runs and
 * the dialog dismisses. The close icon instead calls onCancel and dismisses. Callers read the
 * entered value through getPassword inside onConfirm, since it is set just before that callback.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.CodeEditTextd;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogPsdEditView extends BaseDialogFragment {
  @BindView(R.id.codeEdit)
  CodeEditTextd codeEdit;

  @BindView(R.id.ivClose)
  ImageView ivClose;
  /**
   * Null until six digits have been entered or a caller sets it.
   */
  private String password;

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      // The dialog takes 80% of the screen width, so a 1080 px display gives 864 px; the height
      // wraps the content.
      int width = (int) (dm.widthPixels * 0.8);
      dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Neither a touch outside nor the back key closes the dialog, so it leaves only through the
    // close icon or a completed code.
    dialog.setCanceledOnTouchOutside(false);
    setCancelable(false);
  }
  @OnClick(R.id.ivClose)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ivClose:
        if(listener!=null){
          listener.onCancel();
        }
        dismiss();
        break;
    }
  }

  @Override
  protected void initViews(View mContentView, Bundle savedInstanceState) {
    super.initViews(mContentView, savedInstanceState);
    // Shorter lengths are ignored, so partial input neither stores nor confirms anything.
    codeEdit.setOnTextFinishListener(new CodeEditTextd.TextFinishListener() {
      @Override
      public void onTextFinish(CharSequence text, int length) {
        // the password is complete once six digits are entered
        if (length==6) {
          setPassword(text.toString());
          if(listener!=null){
            listener.onConfirm();
          }
          dismiss();
        }
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_psd_edit;
  }
}
