/*
 * Shows a dropdown list of text options built from a list of strings, keeps one option highlighted
 * and reports taps by index. The constructor is private, so the Builder is the only way to create
 * one; it collects items, listener, dismiss callback, anchor, dp offsets and an arrow margin. The
 * constructor inflates one item view per string into the container and selects index 0. A tap
 * notifies the listener, moves the highlight and closes the popup, and show() converts the offsets
 * and drops the popup below the anchor.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TradePopup extends PopupWindow {
    /**
     * Index of the highlighted option. It starts at 0 and only selectItem changes it.
     */
    private int selectedIndex = 0;
    private LinearLayout container;
    private Context context;
    private View anchorView;
    private int xOffset, yOffset;

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public interface DismissCallback {
        void onDismiss();
    }


    /**
     * Recolours every child of the container: the child at the index gets ui_primary text on
     * ui_bg_window, and the rest get ui_text_2 on ui_bg_content. An index outside the child range
     * is still stored but marks no item. Each child is cast to TextView.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tvRecord = (TextView) container.getChildAt(i);
            if (i == selectedIndex) {
                tvRecord.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                tvRecord.setBackgroundResource(R.color.ui_bg_window);
            } else {
                tvRecord.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
                tvRecord.setBackgroundResource(R.color.ui_bg_content);
            }
        }
    }

    public void show() {
        // Convert dp values to pixels
        int xOffsetPx = DensityUtils.dpToPx(context, xOffset);
        int yOffsetPx = DensityUtils.dpToPx(context, yOffset);
        showAsDropDown(anchorView, xOffsetPx, yOffsetPx);
    }

    /**
     * Uses the no-argument PopupWindow constructor, so content and size come only from the calls
     * below.
     */
    private TradePopup(Context context, int arrowMargin, List<String> items, ItemSelectListener itemListener, DismissCallback dismissListener, View anchorView, int xOffset, int yOffset) {
        this.context = context;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Inflate the popup layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_window_trade, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        ImageView ivTrangle = (ImageView) com.garrevio.common.utils.ViewUtils.findView(contentView, R.id.iv_trangle);
        container = (LinearLayout) com.garrevio.common.utils.ViewUtils.findView(contentView, R.id.llContainer);

        RelativeLayout.LayoutParams triangleLayoutParams = (RelativeLayout.LayoutParams) ivTrangle.getLayoutParams();
        // Sets only the arrow's right margin, converted from dp; arrowMargin 12 at density 2 gives
        // 24 px. The params object belongs to the view, so the change takes effect at its first
        // layout without calling setLayoutParams.
        triangleLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(this.context, arrowMargin), 0);
        // For an empty list the constructor returns here, so the container gets no children and
        // selectItem(0) is skipped.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }


        for (int i = 0; i < items.size(); i++) {
            TextView tvRecord = (TextView) inflater.inflate(R.layout.popup_window_trade_item, null);
            tvRecord.setText(items.get(i));
            // Copy of the loop index that the click listener can capture. The third item reports
            // position 2.
            int finalI = i;
            tvRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap neither moves the highlight nor closes the popup.
                    if (itemListener != null) {
                        itemListener.onItemSelected(finalI);
                        selectItem(finalI);
                        dismiss();
                    }
                }
            });
            container.addView(tvRecord);
        }
        // Highlights the first item at creation, before any tap.
        selectItem(0);
    }

    //建造者模式
    public static class Builder {
        private Context context;
        private View anchor;
        private int arrowMargin = 0;
        private int xOffset = 0;
        private int yOffset = 0;
        private List<String> items = new ArrayList<>();
        private ItemSelectListener itemListener;
        private DismissCallback dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public TradePopup build() {
            return new TradePopup(context, arrowMargin, items, itemListener, dismissListener, anchor, xOffset, yOffset);
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        /**
         * Both offsets are in dp and are converted in show().
         */
        public Builder setOffset(int xOffset, int yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        public Builder setDismissListener(DismissCallback dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setItemListener(ItemSelectListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        /**
         * Right margin of the arrow image, in dp.
         */
        public Builder setArrowOffset(int marginXDp) {
            this.arrowMargin = marginXDp;
            return this;
        }
    }
}
