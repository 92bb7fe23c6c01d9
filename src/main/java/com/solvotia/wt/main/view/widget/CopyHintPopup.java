/*
 * Small focusable popup shown below an anchor view. The Builder collects the context, anchor, dp
 * offsets and an optional dismiss listener, build() creates the popup, and show() places it.
 * Tapping its single view shows a copied toast and dismisses it. Every dismissal, including
 * outside taps, reaches the listener.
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
import com.garrevio.common.utils.ToastUtils;

public class CopyHintPopup extends PopupWindow {
    private int offsetX;
    private int offsetY;
    private View anchorView;
    private Context context;

    public CopyHintPopup(Context context, DismissListener dismissListener, View anchor, int offsetX, int offsetY) {
        super(anchor, offsetX, offsetY);
        this.context = context;
        this.anchorView = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Inflated without a parent, so the layout's root params are dropped and the size comes
        // from the wrap-content calls below.
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_hint_copy_popwindows, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup on platform versions that
        // require one.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        popupView.findViewById(R.id.tvCopySuccess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastOnMainThread(context, context.getResources().getString(R.string.copyed));
                dismiss();
            }
        });
        // Forwarded for every dismissal path: the copy tap, an outside tap or the back key.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }
    /**
     * Offsets are stored in dp and converted to pixels here; for example, offsetY 8 on a 3x
     * density screen gives 24px. The anchor must be non-null for showAsDropDown.
     */
    public void show() {
        showAsDropDown(anchorView, DensityUtils.dp2px(context, offsetX), DensityUtils.dp2px(context, offsetY));
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Offsets default to 0 and the dismiss listener to null, so only the context and anchor are
     * needed before show().
     */
    public static class Builder {
        private int offsetX = 0;
        private int offsetY = 0;
        private View anchorView;
        private Context context;
        private DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CopyHintPopup build() {
            return new CopyHintPopup(context, dismissListener, anchorView, offsetX, offsetY);
        }

        public Builder withAnchor(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder withOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder withOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder withDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }
}
