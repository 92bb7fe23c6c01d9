/*
 * Body view for an exchange confirmation: setDialogContent turns an ExchangeBean into amount,
 * account and rate lines. Each money-type code is mapped first to an index, then to a currency
 * string. When the source and target accounts match, each side shows one amount line. When they
 * differ, each side shows an account line plus an amount line. The rate line is built the same way
 * in both cases.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.ExchangeBean;
import com.solvotia.wt.main.util.NumberFormatter;

public class ExchangeDialogBody extends FrameLayout {

    private TextView originOneView;
    private TextView originTwoView;
    private TextView targetOneView;
    private TextView targetTwoView;
    private TextView rateView;

    private LinearLayout originTwoLayout;
    private LinearLayout targetTwoLayout;

    public ExchangeDialogBody(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.exchange_dialog_body_layout, this);
        originOneView = findViewById(R.id.tvOriginOne);
        originTwoView = findViewById(R.id.tvOriginTwo);
        originTwoLayout = findViewById(R.id.llOriginTwo);

        targetOneView = findViewById(R.id.tvTargetOne);
        targetTwoView = findViewById(R.id.tvTargetTwo);
        targetTwoLayout = findViewById(R.id.llTargetTwo);

        rateView = findViewById(R.id.tvRate);
    }

    /**
     * The bean, its money-type codes and its fund account must be non-null. A null code fails the
     * string switch and a null fund account fails equals, both with NullPointerException.
     */
    public void setDialogContent(ExchangeBean exchangeBean) {
        int fromIndex = -1;
        String fromMoneyTypeString = "";
        String from_money_type = exchangeBean.getFrom_money_type();
        // Code to index: "0" gives 1, "1" gives 2, "2" gives 0; any other code keeps -1.
        switch (from_money_type) {
            case "0":
                fromIndex = 1;
                break;
            case "1":
                fromIndex = 2;
                break;
            case "2":
                fromIndex = 0;
                break;
        }
        // Index to text: code "1" gives index 2 and money_us, code "2" gives index 0 and money_hk,
        // and -1 falls through to place_holder.
        switch (fromIndex) {
            case 0:
                fromMoneyTypeString = getContext().getString(R.string.money_hk);
                break;
            case 1:
                fromMoneyTypeString = getContext().getString(R.string.money_rmb);
                break;
            case 2:
                fromMoneyTypeString = getContext().getString(R.string.money_us);
                break;
            default:
                fromMoneyTypeString = getContext().getString(R.string.place_holder);
                break;
        }

        int toIndex = -1;
        String toMoneyTypeString = "";
        // Applies the same code-to-index mapping as the source side, this time to the target code.
        switch (exchangeBean.getTo_money_type()) {
            case "0":
                toIndex = 1;
                break;
            case "1":
                toIndex = 2;
                break;
            case "2":
                toIndex = 0;
                break;
        }
        switch (toIndex) {
            case 0:
                toMoneyTypeString = getContext().getString(R.string.money_hk);
                break;
            case 1:
                toMoneyTypeString = getContext().getString(R.string.money_rmb);
                break;
            case 2:
                toMoneyTypeString = getContext().getString(R.string.money_us);
                break;
            default:
                toMoneyTypeString = getContext().getString(R.string.place_holder);
                break;
        }

        // Same account on both sides: only the amounts with their currencies are shown, and the
        // second rows are hidden.
        if (exchangeBean.getFund_account().equals(exchangeBean.getTo_fund_account())) {
            originTwoLayout.setVisibility(GONE);
            targetTwoLayout.setVisibility(GONE);
            originOneView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getFrom_balance(), fromMoneyTypeString));
            targetOneView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getTo_balance(), toMoneyTypeString));
            // The rate text fills exchange_rate_1 with "1 ", the source currency, the display rate
            // through NumberFormatter.formatFiveDecimals plus a space, and the target currency.
            rateView.setText(String.format(getContext().getString(R.string.exchange_rate_1), String.valueOf(1) + " ", fromMoneyTypeString, NumberFormatter.formatFiveDecimals(exchangeBean
                    .getDisplayRate()) + " ", toMoneyTypeString));
        } else {
            // Different accounts: the first rows show the account name and number, and the second
            // rows the amounts.
            originTwoLayout.setVisibility(VISIBLE);
            targetTwoLayout.setVisibility(VISIBLE);
            originOneView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getFromFundAccountName(),
                    exchangeBean.getFund_account()));
            originTwoView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getFrom_balance(), fromMoneyTypeString));
            targetOneView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getToFundAccountName(), exchangeBean
                    .getTo_fund_account()));
            targetTwoView.setText(String.format(getContext().getString(R.string.two_params_with_blank), exchangeBean.getTo_balance(), toMoneyTypeString));
            rateView.setText(String.format(getContext().getString(R.string.exchange_rate_1), String.valueOf(1) + " ", fromMoneyTypeString, NumberFormatter.formatFiveDecimals(exchangeBean
                    .getDisplayRate()) + " ", toMoneyTypeString));
        }
    }
}
