/*
 * Turns an order into the content of a cancel-order confirmation notice. That content covers the
 * title, type, stock name, market-prefixed code, price, total and remaining share counts, and the
 * remaining value. The exchange type picks the market, which decides the currency unit and how the
 * code and price are formatted.
 */
package com.solvotia.wt.order.query;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.EntrustNoticeBean;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.StringUtils2;

public class EntrustNoticeFactory {

    /**
     * Treats exchange type K as Hong Kong and P as US. For any other value, the unit and code stay
     * empty and the price keeps its raw string form. A null exchange type throws at the first
     * comparison.
     */
    public static EntrustNoticeBean buildCancelNotice(Context context, Order orderBody) {

        EntrustNoticeBean entrustNoticeBean = new EntrustNoticeBean();

        // 交易市场.
        String exchangeType = orderBody.getExchange_type();

        /*撤单提醒*/
        String price = "" + orderBody.getEntrust_price();
        String unitName = "";
        String stockCodeUpper = "";
        if (exchangeType.equals("K")) {
            unitName = context.getString(R.string.money_hk);
            stockCodeUpper = TradeFormatter.toMarketSymbol(MarketType.HK, orderBody.getStock_code());
            price = NumberFormatter.formatHkPrice(price);
        } else if (exchangeType.equals("P")) {
            unitName = context.getString(R.string.money_us);
            stockCodeUpper = TradeFormatter.toMarketSymbol(MarketType.US, orderBody.getStock_code());
            price = NumberFormatter.formatUsPrice(price);
        }

        entrustNoticeBean.setTitle(context.getString(R.string.fund_cancel_order_detail));
        entrustNoticeBean.setType("revert");

        // Prefers stock_namegb and falls back to stock_name when that is blank.
        String stockName = StringUtils.isBlank(orderBody.getStock_namegb())
                ? orderBody.getStock_name() : orderBody.getStock_namegb();

        entrustNoticeBean.setStockName(String.format(context.getString(R.string.bracket_format), stockName));
        entrustNoticeBean.setAssetId(stockCodeUpper);
        entrustNoticeBean.setPriceWithUnitName(price + unitName);
        double entrustAmount = orderBody.getEntrust_amount();
        // The cast to int drops any fraction, so 1500.0 shares show as 1500.
        entrustNoticeBean.setAllAmountWithUnitName((int) entrustAmount + context.getString(R.string.stock_unit_share));

        double entrustAmountRest = orderBody.getEntrust_amount_rest();
        String leftAmount = context.getString(R.string.surplus) +
                String.format(context.getString(R.string.bracket_format),
                        (int) entrustAmountRest + context.getString(R.string.stock_unit_share));
        entrustNoticeBean.setLeftAmount(leftAmount);

        // The remaining value is the price times the remaining amount, not the full amount; for
        // example, price 2.5 with 400 left gives 1000 before the two-decimal formatting and the
        // unit are applied.
        String sumPriceWithUnitName = StringUtils2.multiply("" + orderBody.getEntrust_price(),
                "" + orderBody.getEntrust_amount_rest());
        sumPriceWithUnitName = NumberFormatter.formatTwoDecimals(sumPriceWithUnitName) + unitName;
        entrustNoticeBean.setSumWithUnitName(sumPriceWithUnitName);

        return entrustNoticeBean;
    }
}
