/*
 * Shows a small dropdown with three type options below an anchor view and reports the tapped one
 * as 1, 2 or 3 through TypeSelectListener. The Builder collects context, anchor, dp offsets and
 * callbacks. The constructor inflates the layout, forwards dismissals and wires the options.
 * show() converts the offsets to pixels and drops the popup below the anchor.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvotia.wt.R;
import com.garrevio.common.utils.DensityUtils;

/**
 * @description 未完全成交popup
 */
public class UncompletePopup extends PopupWindow {
    private Context context;
    private View anchorView;
    /**
     * Offsets in dp, converted to pixels only in show().
     */
    private int xOffset, yOffset;

    public interface TypeSelectListener {
        void onTypeSelected(int type);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public UncompletePopup(Context context, String itemName, TypeSelectListener listener, DismissCallback dismissListener, View anchorView, int xOffset, int yOffset) {
        // PopupWindow(View, int, int) takes a content view, width and height. The calls below
        // replace all three.
        super(anchorView, xOffset, yOffset);
        this.context = context;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Inflate the popup layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_trade_uncomplete_type_popwindow, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable draws nothing, but with focusable and outside-touchable set it
        // lets an outside tap or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // Forwards every dismissal, from any cause, to the optional callback.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });


        // Set click listeners
        contentView.findViewById(R.id.tvQuantity).setOnClickListener(new android.view.View.OnClickListener() {
            // The views map to types as follows: tvQuantity is 1, tvWait is 2 and tvLose is 3.
            // Without a listener a tap does nothing and the popup stays open.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(1);
                    // Dismissing after the listener call means the DismissCallback always runs
                    // after onTypeSelected.
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tvWait).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(2);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.tvLose).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(3);
                    dismiss();
                }
            }
        });
    }

    /**
     * Converts the dp offsets at display time. With xOffset 8 at density 3, the popup shifts 24 px
     * right.
     */
    public void show() {
        // Convert dp values to pixels
        int xOffsetPx = DensityUtils.dpToPx(context, xOffset);
        int yOffsetPx = DensityUtils.dpToPx(context, yOffset);

        showAsDropDown(anchorView, xOffsetPx, yOffsetPx);
    }

    //建造者模式
    public static class Builder {
        private Context context;
        private String message;
        private View anchor;
        private int xOffset = 0;
        private int yOffset = 0;
        private TypeSelectListener listener;
        private DismissCallback dismissListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * show() positions the popup below the anchor, so setAnchor must be called before the
         * popup is shown.
         */
        public UncompletePopup build() {
            return new UncompletePopup(context, message, listener, dismissListener, anchor, xOffset, yOffset);
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setListener(TypeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDismissListener(DismissCallback dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }
}
