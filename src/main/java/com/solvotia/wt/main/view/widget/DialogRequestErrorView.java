/*
 * A linear layout that inflates the request-error layout into itself and shows a message supplied
 * by the caller in its text view.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;

public class DialogRequestErrorView extends LinearLayout {

    @BindView(R.id.dialogMessegeTv)
    TextView dialogMessegeTv;

    public DialogRequestErrorView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_requst_error_fragment_layout, this);
        // Binding must follow inflation, because the lookup searches this view's children for
        // dialogMessegeTv.
        ButterKnife.bind(this);
    }

    public void setViewData(String error) {
        dialogMessegeTv.setText(error);
    }

}
