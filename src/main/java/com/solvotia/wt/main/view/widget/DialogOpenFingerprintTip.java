/*
 * Shows a tip dialog 85% of the screen wide with a confirm button and a cancel button. One
 * onViewClicked handler serves both buttons and branches on the view id. Confirm calls onConfirm
 * and cancel calls onCancel on the inherited listener, when it is set.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.solvotia.wt.R;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogOpenFingerprintTip extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.tip_open_fingerprint_dialog;
    }

    /**
     * When getDialog() returns null, no width is applied and the default size stays.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (0.85 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only defers to the base class; this dialog loads no data.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Both ids route to this one method, and the switch picks the callback by view id.
     */
    @OnClick({R.id.tv_close_fingetprint_confirm, R.id.tv_close_fingetprint_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close_fingetprint_confirm:
                // Each branch notifies the listener if one is set and then calls dismiss(), so either
                // button closes the flow.
                if(null!=listener)listener.onConfirm();
                dismiss();
                break;
            // Cancel reports onCancel instead of onConfirm, so the caller can tell the two choices
            // apart.
            case R.id.tv_close_fingetprint_cancle:
                if(null!=listener)listener.onCancel();
                dismiss();
                break;
        }
    }

}
