/*
 * Dialog body with an icon, a main message and an optional smaller message, each set by the caller
 * after construction.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;

public class IconDialogBody extends LinearLayout {
    private ImageView iconView;
    private TextView messageView, smallMessageView;

    public IconDialogBody(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.icon_dialog_body_layout, this);
        messageView = findViewById(R.id.tvMessage);
        smallMessageView = findViewById(R.id.tvSmallMessage);
        iconView = findViewById(R.id.ivIcon);
    }

    public void setIconResource(int res) {
        iconView.setImageResource(res);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Empty or null text leaves the small message view unchanged, so once shown it is not hidden
     * again by this method.
     */
    public void setSmallMessage(String smallMessage) {
        if (!TextUtils.isEmpty(smallMessage)) {
            smallMessageView.setVisibility(VISIBLE);
            smallMessageView.setText(smallMessage);
        }
    }
}
