/*
 * Shows a small dropdown with three type options below an anchor view, reports the tapped one as
 * 1, 2 or 3, and recolours the options so the tapped one stands out. The Builder collects context,
 * anchor, dp offsets and callbacks. The constructor inflates the layout, forwards dismissals and
 * wires the three views. The colours are picked for day or night mode from NightModeUtils at the
 * moment of each tap.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NightModeUtils;
import com.garrevio.common.utils.DensityUtils;

/**
 * @description 首次、待成交、已失败popup
 */
public class TransDetailPopup extends PopupWindow {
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

    public TransDetailPopup(Context context, TypeSelectListener listener, DismissCallback dismissListener, View anchorView, int xOffset, int yOffset) {
        // PopupWindow(View, int, int) takes a content view, width and height. The setContentView,
        // setWidth and setHeight calls below replace all three.
        super(anchorView, xOffset, yOffset);
        this.context = context;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Inflate the popup layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_trade_by_trans_detail_type_popwindow, null);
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
        TextView tvQuantity = contentView.findViewById(R.id.tvQuantity);
        // The three views are held in locals that every click handler captures, because each
        // handler recolours all three.
        TextView tvWait = contentView.findViewById(R.id.tvWait);
        TextView tvLose = contentView.findViewById(R.id.tvLose);

        // The views map to types as follows: tvQuantity is 1, tvWait is 2 and tvLose is 3.
        tvQuantity.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the popup stays open, but the recolouring below still runs.
                if (listener != null) {
                    listener.onTypeSelected(1);
                    dismiss();
                }

                // 切换选中项的文字颜色
                if (NightModeUtils.isNightMode()) {
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                } else {
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                }
            }
        });
        tvWait.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(2);
                    dismiss();
                }
                // 切换选中项的文字颜色
                if (NightModeUtils.isNightMode()) {
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                } else {
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                }
            }
        });
        tvLose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(3);
                    dismiss();
                }
                // 切换选中项的文字颜色
                if (NightModeUtils.isNightMode()) {
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_deffffff));
                } else {
                    tvLose.setTextColor(context.getResources().getColor(R.color.ui_text_FF40A944));
                    tvQuantity.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                    tvWait.setTextColor(context.getResources().getColor(R.color.ui_text_de000000));
                }
            }
        });
    }

    /**
     * Converts the dp offsets at display time. With yOffset 5 at density 2, the popup sits 10 px
     * below the anchor.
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
        private View anchor;
        private int xOffset = 0;
        private int yOffset = 0;
        private TypeSelectListener listener;
        private DismissCallback dismissListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * show() drops the popup below the anchor, so setAnchor must be called before the popup is
         * shown.
         */
        public TransDetailPopup build() {
            return new TransDetailPopup(context, listener, dismissListener, anchor, xOffset, yOffset);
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
