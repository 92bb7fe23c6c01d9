/*
 * Shows a fixed-layout notice dialog 85% of the screen wide with a single confirm button. Pressing
 * confirm calls onConfirm on the listener field from BaseDialogFragment, if one is set, and then
 * closes the dialog.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.solvotia.wt.R;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogNoFingerprint extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.no_fingerprint_dialog;
    }

    /**
     * The dialog is resized in onStart; if getDialog() is null, the window size is left unchanged.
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
     * Adds nothing to the base initData, because the layout needs no data.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Only the confirm id is bound, so the switch has a single case.
     */
    @OnClick({R.id.tv_no_fingetprint_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no_fingetprint_confirm:
                // The listener is optional. dismiss() is called regardless, so confirming always ends
                // the dialog.
                if(null!=listener)listener.onConfirm();
                dismiss();
                break;
        }
    }
}
