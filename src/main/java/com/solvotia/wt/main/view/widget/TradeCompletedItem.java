/*
 * Fills one trade row from either a HisEntrust or an Order, and both bind methods follow the same
 * path. A yyyyMMdd date becomes MM.dd and a 5- or 6-digit time becomes HH:mm:ss. Exchange type "P"
 * builds a US symbol and "K" an HK one. Statuses 4, 5, 7 and 8 show the business price and amount,
 * and other statuses show the entrust values. "1"/"2" colour the side as buy/sell. Status 8 or 9
 * adds an icon. When the status name equals the waste string, tapping the status group fetches the
 * entrust info through TradeApi and shows its error message in a dialog.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.EntrustInfo;
import com.solvotia.wt.main.bean.HisEntrust;
import com.solvotia.wt.main.bean.Order;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.trade.net.TradeApi;
import com.solvotia.wt.trade.net.TradeRequest;
import com.qiniu.quotation.utils.PercentUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;

public class TradeCompletedItem extends LinearLayout {

    TextView priceView;
    TextView bsView;
    TextView countView;
    TextView statusView;
    TextView dateView;
    TextView timeView;
    TextView stockNameView;
    TextView marketCodeView;
    Group statusGroup;

    /**
     * Kept for loading the status drawables and for building the TradeRequest and the waste-reason
     * dialog.
     */
    Context context;

    public TradeCompletedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_trade_complete_item, this);
        priceView = findViewById(R.id.tvOrderPrice);
        countView = findViewById(R.id.tvOrderCount);
        bsView = findViewById(R.id.tvbs);
        statusView = findViewById(R.id.tvStatus);
        dateView = findViewById(R.id.tvDate);
        timeView = findViewById(R.id.tvTimer);
        stockNameView = findViewById(R.id.tvStockName);
        marketCodeView = findViewById(R.id.tvMarketCode);

        statusGroup = findViewById(R.id.group_status);

    }

    /**
     * market is used only when the waste reason is requested. Name prefers stock_namegb and falls
     * back to stock_name when namegb is blank.
     */
    public void bindHisEntrust(HisEntrust entrust, String market) {
        final String date;
        final String time;
        final String code;
        final String symbol;
        String name;
        final String stockPrice;
        final String businessPrice;
        final String stockEntrustAmount;
        final String stockBusinessAmount;
        final String bs;
        final String status;
        final String entrustNo;
        final String initDate;

        date = NumberUtils.toText(entrust.getEntrust_date());

        // Only an 8-digit value is reformatted, keeping its last four digits: "12345678" becomes
        // "56.78". Any other length is shown unchanged.
        String d = date;
        if (date.length() == 8) {
            d = date.substring(4, 6) + "." + date.substring(6, 8);
        }
        time = NumberUtils.toText(entrust.getEntrust_time());

        String t = time;
        if (time.length() == 6) {
            t = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        } else if (time.length() == 5) {
            String mT = "0" + time;
            t = mT.substring(0, 2) + ":" + mT.substring(2, 4) + ":" + mT.substring(4, 6);
        }

        code = NumberUtils.toText(entrust.getStock_code());
        name = "";
        // Exchange types other than "P" and "K" leave symbol, both prices and name as empty
        // strings.
        if (entrust.getExchange_type().equals("P")) {

            symbol = TradeFormatter.toMarketSymbol(MarketType.US, code);
            if (!StringUtils.isBlank(entrust.getStock_namegb())) {
                name = NumberUtils.toText(entrust.getStock_namegb());
            } else {
                name = NumberUtils.toText(entrust.getStock_name());
            }

            stockPrice = NumberFormatter.formatUsPrice(entrust.getEntrust_price());
            businessPrice = NumberFormatter.formatUsPrice(entrust.getBusiness_price());
        } else if (entrust.getExchange_type().equals("K")) {
            symbol = TradeFormatter.toMarketSymbol(MarketType.HK, code);
            if (!StringUtils.isBlank(entrust.getStock_namegb())) {
                name = NumberUtils.toText(entrust.getStock_namegb());
            } else {
                name = NumberUtils.toText(entrust.getStock_name());
            }

            // Unlike the US branch, HK prices are also passed through NumberUtils.toText after
            // formatting.
            stockPrice = NumberUtils.toText(NumberFormatter.formatHkPrice(entrust.getEntrust_price()));
            businessPrice = NumberUtils.toText(NumberFormatter.formatHkPrice(entrust.getBusiness_price()));

        } else {
            symbol = "";
            stockPrice = "";
            businessPrice = "";
        }

        stockEntrustAmount = NumberFormatter.trimTrailingZeros(entrust.getEntrust_amount());
        stockBusinessAmount = NumberFormatter.trimTrailingZeros(entrust.getBusiness_amount());

        bs = NumberUtils.toText(entrust.getEntrust_bs());

        String b = bs;
        // Codes other than "1" and "2" are shown as the raw code text.
        if (bs.equals("1")) {
            b = getContext().getString(R.string.entrust_bs_buy_2);
            bsView.setTextColor(StockColors.getUpColor());
        } else if (bs.equals("2")) {
            b = getContext().getString(R.string.entrust_bs_sell_2);
            bsView.setTextColor(StockColors.getDownColor());
        }

        status = entrust.getStatus_name();
        entrustNo = NumberUtils.toText(entrust.getEntrust_no());
        initDate = NumberUtils.toText(entrust.getInit_date());

        String stockNameTv = StringUtils.toHalfWidthString(name);
        dateView.setText(d);
        timeView.setText(t);
        stockNameView.setText(stockNameTv);
        marketCodeView.setText(NumberFormatter.stripMarketSuffix(symbol));
        // Statuses 4, 5, 7 and 8 take the business (dealt) price and amount. Every other status
        // shows what was entrusted.
        if("4".equals(entrust.getEntrust_status()) || "5".equals(entrust.getEntrust_status()) || "7".equals(entrust.getEntrust_status()) || "8".equals((entrust.getEntrust_status()))) {
            priceView.setText(businessPrice);
            countView.setText(stockBusinessAmount);
        } else {
            priceView.setText(stockPrice);
            countView.setText(stockEntrustAmount);
        }

        bsView.setText(b);
        statusView.setText(status);
        // Status 8 gets a success icon and status 9 a failure icon. setCompoundDrawables needs
        // explicit bounds, hence setBounds. Other statuses clear any icon set by an earlier
        // bind.
        if (TextUtils.equals("8", entrust.getEntrust_status())) {
            Drawable drawable = this.context.getDrawable(R.drawable.ic_trade_order_all_success);
            drawable.setTint(StockColors.getUpColor());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            statusView.setCompoundDrawables(drawable, null, null, null);
        } else if (TextUtils.equals("9", entrust.getEntrust_status())) {
            Drawable drawable = this.context.getDrawable(R.drawable.ic_trade_order_balance_fail);
            drawable.setTint(StockColors.getDownColor());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            statusView.setCompoundDrawables(drawable, null, null, null);
        } else {
            statusView.setCompoundDrawables(null, null, null, null);
        }
        // The match is against the localized status name, not the status code. The listener is
        // cleared in the else branch because a reused row would otherwise keep the previous
        // order's tap handler.
        if (getContext().getString(R.string.waste).equals(status)) {
            statusView.setText(getContext().getString(R.string.string_two_param, getContext().getString(R.string.waste), " >"));
            statusView.setTextColor(StockColors.resolveColor(R.color.ui_red));
            // The listener captures entrustNo, market and initDate from this bind, so a tap
            // queries the order that was bound last.
            statusGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchWasteReason(entrustNo, market, initDate);
                }
            });
        } else {
            statusView.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
            statusGroup.setOnClickListener(null);
        }
    }

    /**
     * Same layout as bindHisEntrust, with these differences. The date comes from init_date instead
     * of entrust_date. Amounts go through formatPlain. Price is set only inside the "P" and "K"
     * branches, so for other exchange types priceView keeps its existing text and name stays as
     * the stock_namegb text.
     */
    public void bindOrder(Order order, String market) {
        final String date;
        final String time;
        final String code;
        final String symbol;
        String name;
        final String stockPrice;
        final String stockEntrustAmount;
        final String stockBusinessAmount;
        final String bs;
        final String status;
        final String entrustNo;
        final String initDate;

        date = NumberUtils.toText(order.getInit_date());

        String d = date;
        if (date.length() == 8) {
            d = date.substring(4, 6) + "." + date.substring(6, 8);
        }
        time = NumberUtils.toText(order.getEntrust_time());

        String t = time;
        if (time.length() == 6) {
            t = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        } else if (time.length() == 5) {
            String mT = "0" + time;
            t = mT.substring(0, 2) + ":" + mT.substring(2, 4) + ":" + mT.substring(4, 6);
        }

        code = NumberUtils.toText(order.getStock_code());
        name = NumberUtils.toText(order.getStock_namegb());
        if (order.getExchange_type().equals("P")) {
            symbol = TradeFormatter.toMarketSymbol(MarketType.US, code);

            if (!StringUtils.isBlank(order.getStock_namegb())) {
                name = NumberUtils.toText(order.getStock_namegb());
            } else {
                name = NumberUtils.toText(order.getStock_name());
            }

            if (TextUtils.equals("4", order.getEntrust_status())
                    || TextUtils.equals("5", order.getEntrust_status())
                    || TextUtils.equals("7", order.getEntrust_status())
                    || TextUtils.equals("8", order.getEntrust_status())
            ) {
                // Dealt US prices are formatted with PercentUtils, while undealt US prices use
                // formatUsPrice.
                stockPrice = PercentUtils.formatStringPrice(order.getBusiness_price(), 57);
                priceView.setText(stockPrice);
            } else {
                stockPrice = NumberUtils.toText(NumberFormatter.formatUsPrice(order.getEntrust_price()));
                priceView.setText(stockPrice);
            }

        } else if (order.getExchange_type().equals("K")) {

            symbol = TradeFormatter.toMarketSymbol(MarketType.HK, code);
            if (!StringUtils.isBlank(order.getStock_namegb())) {
                name = NumberUtils.toText(order.getStock_namegb());
            } else {
                name = NumberUtils.toText(order.getStock_name());
            }

            if (TextUtils.equals("4", order.getEntrust_status())
                    || TextUtils.equals("5", order.getEntrust_status())
                    || TextUtils.equals("7", order.getEntrust_status())
                    || TextUtils.equals("8", order.getEntrust_status())
            ) {
                String price = order.getBusiness_price();
                // An empty business price is replaced with "0" before formatting, so a dealt HK
                // order with no price yet shows the formatted zero.
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                stockPrice = NumberUtils.toText(NumberFormatter.formatHkPrice(price));
                priceView.setText(stockPrice);
            } else {
                stockPrice = NumberUtils.toText(NumberFormatter.formatHkPrice(order.getEntrust_price()));
                priceView.setText(stockPrice);
            }
        } else {
            symbol = "";
        }

        stockEntrustAmount = NumberFormatter.formatPlain(order.getEntrust_amount());
        stockBusinessAmount = NumberFormatter.formatPlain(order.getBusiness_amount());

        bs = NumberUtils.toText(order.getEntrust_bs());

        String b = bs;
        if (bs.equals("1")) {
            b = getContext().getString(R.string.entrust_bs_buy_2);
            bsView.setTextColor(StockColors.getUpColor());
        } else if (bs.equals("2")) {
            b = getContext().getString(R.string.entrust_bs_sell_2);
            bsView.setTextColor(StockColors.getDownColor());
        }

        status = order.getStatus_name();
        entrustNo = NumberUtils.toText(order.getEntrust_no());
        initDate = NumberUtils.toText(order.getInit_date());

        String stockNameTv = StringUtils.toHalfWidthString(name);

        stockNameView.setText(stockNameTv);
        marketCodeView.setText(NumberFormatter.stripMarketSuffix(symbol));
        if (TextUtils.equals("4", order.getEntrust_status())
                || TextUtils.equals("5", order.getEntrust_status())
                || TextUtils.equals("7", order.getEntrust_status())
                || TextUtils.equals("8", order.getEntrust_status())){
            countView.setText(stockBusinessAmount);
        } else {
            countView.setText(stockEntrustAmount);
        }

        bsView.setText(b);
        statusView.setText(status);
        // The icon handling mirrors bindHisEntrust: 8 shows the success icon, 9 the failure icon,
        // and any other status clears the icon.
        if (TextUtils.equals("8", order.getEntrust_status())) {
            Drawable drawable = this.context.getDrawable(R.drawable.ic_trade_order_all_success);
            drawable.setTint(StockColors.getUpColor());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            statusView.setCompoundDrawables(drawable, null, null, null);
        } else if (TextUtils.equals("9", order.getEntrust_status())) {
            Drawable drawable = this.context.getDrawable(R.drawable.ic_trade_order_balance_fail);
            drawable.setTint(StockColors.getDownColor());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            statusView.setCompoundDrawables(drawable, null, null, null);
        } else {
            statusView.setCompoundDrawables(null, null, null, null);
        }
        dateView.setText(d);
        timeView.setText(t);

        if (getContext().getString(R.string.waste).equals(status)) {
            statusView.setText(getContext().getString(R.string.string_two_param, getContext().getString(R.string.waste), " >"));
            statusView.setTextColor(StockColors.resolveColor(R.color.ui_red));
            statusGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchWasteReason(entrustNo, market, initDate);
                }
            });
        } else {
            statusView.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
            statusGroup.setOnClickListener(null);
        }
    }

    /**
     * The result is observed on the main thread because both callbacks open a dialog. On an error
     * an empty message is passed, which makes showWasteReason fall back to its default text.
     */
    private void fetchWasteReason(String entrustNo, String market, String initDate) {
        TradeApi.getInstance().getEntrustInfo(market, entrustNo, initDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequest<EntrustInfo>(context, null, true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        showWasteReason("");
                    }

                    @Override
                    public void onNext(EntrustInfo entrustInfo) {
                        String msg = entrustInfo.getError_message();
                        showWasteReason(msg);
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing error_message also shows
     * the not_get_waste_reason text.
     */
    private void showWasteReason(String msg) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.withTitle(R.string.btn_waste_reason);
        builder.withMessage(TextUtils.isEmpty(msg) ? getContext().getString(R.string.not_get_waste_reason) : msg);
        builder.withPositiveButton(R.string.ok, null);
        builder.show();
    }
}
