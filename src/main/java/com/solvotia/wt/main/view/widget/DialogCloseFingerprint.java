/*
 * A dialog fragment that asks the user to confirm or cancel turning off fingerprint use. Its
 * layout comes from getLayoutId, and its clicks reach onViewClicked through the binding class.
 * Each of the two buttons notifies the listener held by the base class, when one is set, and then
 * dismisses the dialog.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import com.solvotia.wt.R;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogCloseFingerprint  extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Replacing the window background with transparent leaves only what the layout itself
            // draws visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 85% of the screen width, so 1080 px gives 918 px; height follows the
            // content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_close_fingetprint_cancle, R.id.tv_close_fingetprint_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close_fingetprint_cancle:
                if (listener != null)
                listener.onCancel();
                dismiss();
                break;
            case R.id.tv_close_fingetprint_confirm:
                if (listener != null)
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }
    @Override
    protected int getLayoutId() {
        return R.layout.colse_fingerprint_dialog;
    }

}
