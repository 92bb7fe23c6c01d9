/*
 * Shows a popup offering six preset order amounts, three to buy and three to sell, and passes the
 * chosen amount string to an AmountSelectListener. The constructor inflates the layout, forwards
 * every dismissal to an optional DismissCallback, and gives each option row its own
 * AmountClickListener with a fixed mode. A click reads the matching value from the shared
 * orderAmount bean, sends it to the listener, marks that row and closes the popup. There is no
 * show method, so callers place the popup with the PopupWindow show methods.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.OrderAmountBean;

/**
 * @description 订单展示popup
 */
public class OrderAmountPopup extends PopupWindow {
    private View contentView;
    /**
     * Receives the picked amount on every option click and is called without a null check, so one
     * must be supplied.
     */
    AmountSelectListener listener;

    public interface AmountSelectListener {
        void populateAmount(String amount);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    //买入全部
    private LinearLayout buyAllLayout;
    //买入一半
    private LinearLayout buyHalfLayout;
    //买入四分之一
    private LinearLayout buyQuarterLayout;
    //卖出全部
    private LinearLayout sellAllLayout;
    //卖出一半
    private LinearLayout sellHalfLayout;
    //卖出四分之一
    private LinearLayout sellQuarterLayout;

    /**
     * Holds the six amount strings. Every click reads it without a null check, so it must hold a
     * bean before the user taps an option.
     */
    OrderAmountBean orderAmount;

    public OrderAmountPopup(Context context, AmountSelectListener listener, DismissCallback dismissCallback) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's own layout params are dropped and the size
        // comes from the WRAP_CONTENT values set next.
        contentView = inflater.inflate(R.layout.popup_window_order_amount, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable draws nothing, but together with focusable and outside-touchable
        // it lets a tap outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // Runs for every dismissal, whether from an option click, an outside tap or the back key;
        // the callback may be null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        TextView tvBuyAll = contentView.findViewById(R.id.tv_buy_all);
        TextView tvBuyHalf = contentView.findViewById(R.id.tv_buy_half);
        TextView tvBuyQuarter = contentView.findViewById(R.id.tv_buy_quarter);
        TextView tvSellAll = contentView.findViewById(R.id.tv_sell_all);
        TextView tvSellHalf = contentView.findViewById(R.id.tv_sell_half);
        TextView tvSellQuarter = contentView.findViewById(R.id.tv_sell_quarter);

        // The rows are kept as fields because updateHighlight repaints all six on every click.
        buyAllLayout = contentView.findViewById(R.id.ll_buy_all);
        buyHalfLayout = contentView.findViewById(R.id.ll_buy_half);
        buyQuarterLayout = contentView.findViewById(R.id.ll_buy_quarter);
        sellAllLayout = contentView.findViewById(R.id.ll_sell_all);
        sellHalfLayout = contentView.findViewById(R.id.ll_sell_half);
        sellQuarterLayout = contentView.findViewById(R.id.ll_sell_quarter);
        LinearLayout llBuy = contentView.findViewById(R.id.ll_buy);
        LinearLayout llSell = contentView.findViewById(R.id.ll_sell);

        //买入、卖出的点击事件
        buyAllLayout.setOnClickListener(new AmountClickListener(1));
        // Modes 1 to 3 are buy all, half and quarter, and 4 to 6 are sell all, half and quarter;
        // the same numbers choose the getter in onClick and the row in updateHighlight, so the two
        // must stay in step.
        buyHalfLayout.setOnClickListener(new AmountClickListener(2));
        buyQuarterLayout.setOnClickListener(new AmountClickListener(3));
        sellAllLayout.setOnClickListener(new AmountClickListener(4));
        sellHalfLayout.setOnClickListener(new AmountClickListener(5));
        sellQuarterLayout.setOnClickListener(new AmountClickListener(6));
    }

    private class AmountClickListener implements View.OnClickListener {
        private int mode;

        public AmountClickListener(int mode) {
            this.mode = mode;
        }

        /**
         * Paints the row for the given mode with ui_bg_window and every other row with
         * ui_bg_content, so only one row is marked. For example, mode 5 marks only the sell-half
         * row.
         */
        private void updateHighlight(int mode) {
            buyAllLayout.setBackgroundResource(1 == mode ? R.color.ui_bg_window : R.color.ui_bg_content);
            buyHalfLayout.setBackgroundResource(2 == mode ? R.color.ui_bg_window : R.color.ui_bg_content);
            buyQuarterLayout.setBackgroundResource(3 == mode ? R.color.ui_bg_window : R.color.ui_bg_content);
            sellAllLayout.setBackgroundResource(4 == mode ? R.color.ui_bg_window : R.color.ui_bg_content);
            sellHalfLayout.setBackgroundResource(5 == mode ? R.color.ui_bg_window : R.color.ui_bg_content);
            sellQuarterLayout.setBackgroundResource(6 == mode ? R.color.ui_bg_window  : R.color.ui_bg_content);
        }
        @Override
        public void onClick(View v) {
            switch (mode) {
                case 1:
                    listener.populateAmount(orderAmount.getBuyAll());
                    break;
                case 2:
                    listener.populateAmount(orderAmount.getBuyHalf());
                    break;
                case 3:
                    listener.populateAmount(orderAmount.getBuyQuarter());
                    break;
                case 4:
                    listener.populateAmount(orderAmount.getSellAll());

                    break;
                case 5:
                    listener.populateAmount(orderAmount.getSellHalf());
                    break;
                case 6:
                    listener.populateAmount(orderAmount.getSellQuarter());
                    break;
            }
            // The highlight is set before dismissing, so it is still there if the same instance is
            // shown again.
            updateHighlight(mode);
            dismiss();  // Close the popup after selection
        }

    }
}
