/*
 * Centered confirm/cancel dialog. The constructor inflates the layout and wires the left button to
 * dismiss. setConfirmListener must be called to give the right button its action, which runs
 * before the dialog closes.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvotia.wt.R;

/**
 * Confirm / cancel dialog
 */

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context, R.style.sild_dialog_style);
        setContentView(R.layout.dialog_normal_sure_and_cancel);
        initViews();
    }

    private void initViews() {

        // The left button only dismisses; no callback reports the cancel.
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog.this.dismiss();
            }
        });

        // Both outside taps and the back key close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            // 设置dialog居中属性
            dialogWindow.setGravity(Gravity.CENTER);

            // 设置动画
            dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);

            // lp is the window's own attribute object, and the full-width, wrap-height values are
            // written straight into it.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Each call replaces the right button's previous listener. With a null listener, a click still
     * dismisses the dialog.
     */
    public void setConfirmListener(final View.OnClickListener clickListener) {
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // Dismisses when the right button is clicked, after the listener runs.
                ConfirmDialog.this.dismiss();
            }
        });
    }
}
