/*
 * Progress dialog with a message line. The constructors inflate the layout and set the text, but
 * showLoading only builds the dialog, so the caller must call show().
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solvotia.wt.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    private void bindMessage(CharSequence message, boolean hideMessage) {
        // Runs after setContentView, because the text view exists only once the layout is
        // inflated.
        TextView messageView = (TextView) findViewById(R.id.tv_message_text);
        messageView.setText(message);
    }

    public static LoadingDialog showLoading(Context activity, String strMessage) {
        LoadingDialog loadingView = new LoadingDialog(activity, strMessage);
        return loadingView;
    }

    public LoadingDialog(Context context, CharSequence message, boolean usesMessage) {
        super(context, R.style.auto_size_dialog);
        setContentView(R.layout.dialog_my_progress);
        bindMessage(message, usesMessage);
    }
}
