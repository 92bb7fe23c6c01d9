/*
 * Shows a centred dialog describing an available app update, with the version and release notes
 * taken from an UpdateBean. The owner attaches the download action afterwards through
 * setDownloadListener. forceUpdate decides both whether the dialog is cancelable and whether the
 * close icon dismisses it.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.UpdateBean;

public class UpdateDialog extends Dialog {

    private UpdateBean updateBean;

    private boolean forceUpdate = false;

    public UpdateDialog(Context context, UpdateBean updateBean, boolean forceUpdate) {
        super(context, R.style.mySlef_dialog_style);
        this.updateBean = updateBean;
        this.forceUpdate = forceUpdate;
        setContentView(R.layout.dialog_update_layout);

        bindViews();

    }

    private void bindViews() {
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses the dialog only when forceUpdate is true; otherwise the
                // tap has no effect.
                if (forceUpdate) {
                    dismiss();
                }
            }
        });

        ((TextView) findViewById(R.id.tv_version)).setText(getContext().getString(R.string.app_name_with_v) + updateBean.getVersion_number());
        ((TextView) findViewById(R.id.tv_name)).setText(updateBean.getUpdate_note());

        setCanceledOnTouchOutside(true);
        // This runs after setCanceledOnTouchOutside, so forceUpdate sets the final cancelable
        // flag.
        setCancelable(forceUpdate);

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_trans_animate_style);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * Only the download button's click handler is replaced. The dialog does not dismiss itself on
     * that click.
     */
    public void setDownloadListener(View.OnClickListener listener) {
        findViewById(R.id.tv_download).setOnClickListener(listener);
    }

}
