package com.solvotia.wt.main.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Trade-side names and codes: stock codes and market symbols ("00700" and "00700.HK"), money
 * types ("0" CNY, "1" USD, "2" HKD) and their currency names, and the exchange's time.
 */
public class TradeFormatter {

    private static final int RECENT_DAYS = 7;
    private static final TimeZone EXCHANGE_TIME_ZONE = TimeZone.getTimeZone("Asia/Hong_Kong");

    /**
     * The trade code of an asset id: its market suffix dropped ("00700.HK" gives "00700").
     */
    public static String extractStockCode(MarketType marketType, String assetId) {
        if (assetId == null) {
            return "";
        }
        if (assetId.endsWith(".HK") || assetId.endsWith(".US")) {
            return assetId.substring(0, assetId.length() - 3);
        }
        return assetId;
    }

    /**
     * The asset id of a trade code in its market: HK codes are padded to five digits; a code that
     * already carries its suffix is returned as it is.
     */
    public static String toMarketSymbol(MarketType marketType, String stockCode) {
        if (stockCode == null || stockCode.endsWith(".HK") || stockCode.endsWith(".US")) {
            return stockCode;
        }
        if (marketType == MarketType.HK) {
            String code = stockCode;
            while (code.length() < 5 && TextUtils.isDigitsOnly(code)) {
                code = "0" + code;
            }
            return code + ".HK";
        }
        return marketType == MarketType.US ? stockCode + ".US" : stockCode;
    }

    public static String toMarketCode(MarketType marketType, String stockCode) {
        return toMarketSymbol(marketType, stockCode);
    }

    public static String fullCode(MarketType marketType, String code) {
        return toMarketSymbol(marketType, code);
    }

    /**
     * The asset id of a trade-server order: exchange type "K" is Hong Kong, any other the US.
     */
    public static String toMarketSymbolByCode(String exchangeType, String stockCode) {
        return toMarketSymbol("K".equals(exchangeType) ? MarketType.HK : MarketType.US, stockCode);
    }

    /**
     * An amount that can be ordered: in Hong Kong rounded down to whole lots of buyUnit shares.
     */
    public static String getValidAmount(MarketType marketType, String amount, String buyUnit) {
        if (marketType != MarketType.HK) {
            return amount;
        }
        try {
            BigDecimal value = new BigDecimal(amount);
            BigDecimal lot = new BigDecimal(buyUnit);
            if (value.signum() <= 0 || lot.signum() <= 0) {
                return "0";
            }
            return value.subtract(value.remainder(lot)).toBigInteger().toString();
        } catch (RuntimeException e) {
            // A blank or non-numeric amount or lot orders nothing.
            return "0";
        }
    }

    /**
     * The currency of a money type: "0" CNY, "1" USD, "2" HKD; others unchanged.
     */
    public static String toCurrencyCode(String moneyType) {
        if ("0".equals(moneyType)) {
            return "CNY";
        }
        if ("1".equals(moneyType)) {
            return "USD";
        }
        if ("2".equals(moneyType)) {
            return "HKD";
        }
        return moneyType;
    }

    /**
     * The money type of a currency: CNY "0", USD "1", HKD "2"; others unchanged.
     */
    public static String currencyNameToCode(String currency) {
        if ("CNY".equals(currency)) {
            return "0";
        }
        if ("USD".equals(currency)) {
            return "1";
        }
        if ("HKD".equals(currency)) {
            return "2";
        }
        return currency;
    }

    /**
     * The shown name of a currency, given as currency or as money type; others unchanged.
     */
    public static String getCurrencyName(String currency, Context context) {
        String code = toCurrencyCode(currency);
        if ("HKD".equals(code)) {
            return context.getString(R.string.money_hk);
        }
        if ("USD".equals(code)) {
            return context.getString(R.string.money_us);
        }
        if ("CNY".equals(code)) {
            return context.getString(R.string.money_rmb);
        }
        return currency == null ? "" : currency;
    }

    public static String getCurrencyName(String currency) {
        return getCurrencyName(currency, ApplicationHolder.getApplication());
    }

    public static String getCurrencyDisplayName(String currency) {
        return getCurrencyName(currency);
    }

    public static String getCurrencyFilterLabel(String moneyType, Context context) {
        return getCurrencyName(moneyType, context);
    }

    /**
     * The colour a currency is drawn in, given as currency or as money type.
     */
    public static int getCurrencyColor(String moneyType, Context context) {
        String code = toCurrencyCode(moneyType);
        int color = "HKD".equals(code) ? R.color.currency_hkd : "USD".equals(code) ? R.color.currency_usd
                : "CNY".equals(code) ? R.color.currency_cny : R.color.currency_other;
        return ContextCompat.getColor(context, color);
    }

    /**
     * The icon of a currency, given as currency or as money type; 0 when there is none.
     */
    public static int getCurrencyIcon(String moneyType) {
        String code = toCurrencyCode(moneyType);
        if ("HKD".equals(code)) {
            return R.drawable.hk_icon;
        }
        if ("USD".equals(code)) {
            return R.drawable.us_icon;
        }
        return "CNY".equals(code) ? R.drawable.cny_icon : 0;
    }

    /**
     * The shown name of a risk rating, 1 (lowest) to 5; others as the number.
     */
    public static String getRiskRateName(int rating) {
        String[] names = ApplicationHolder.getApplication().getResources().getStringArray(R.array.risk_rate_names);
        return rating >= 1 && rating <= names.length ? names[rating - 1] : String.valueOf(rating);
    }

    /**
     * The shown name of a fund account's type: "0" is a cash account, any other a margin account.
     */
    public static String getMarginTypeName(String cashAccountType) {
        return ApplicationHolder.getApplication().getString("0".equals(cashAccountType)
                ? R.string.account_type_cash : R.string.account_type_margin);
    }

    /**
     * The shown name of an order's type from its entrust prop: "MO" market; "LO", "e" or "0" limit;
     * any other (as "g") bidding limit.
     */
    public static String getOrderTypeName(String entrustProp) {
        int name = "MO".equals(entrustProp) ? R.string.key032
                : "LO".equals(entrustProp) || "e".equals(entrustProp) || "0".equals(entrustProp)
                ? R.string.trade_order_type_limit : R.string.trade_order_type_bidding_limit;
        return ApplicationHolder.getApplication().getString(name);
    }

    /**
     * Whether a warrant's last trading day (yyyy.MM.dd) is today or within the next RECENT_DAYS days,
     * in exchange time; false when it doesn't parse.
     */
    public static boolean isRecentDate(String lastTradeDay) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        format.setTimeZone(EXCHANGE_TIME_ZONE);
        try {
            long last = format.parse(lastTradeDay).getTime();
            long today = format.parse(format.format(currentTime())).getTime();
            return last >= today && last - today <= RECENT_DAYS * 24L * 60 * 60 * 1000;
        } catch (ParseException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Whether the order's sum is above 20% of the asset.
     */
    public static boolean isChangeAboveThreshold(String asset, String sum) {
        return NumberUtils.toDouble(sum) > NumberUtils.toDouble(asset) * 0.2;
    }

    /**
     * Whether the underlying's price is within 2% of the warrant's call (return) price.
     */
    public static boolean isChangeBelowThreshold(String currentPrice, String returnPrice) {
        double call = NumberUtils.toDouble(returnPrice);
        return call != 0 && Math.abs(NumberUtils.toDouble(currentPrice) - call) / Math.abs(call) < 0.02;
    }

    /**
     * The shown name of an order's action: "buy", "sell" or "revert" (cancel); others unchanged.
     */
    public static String getOrderActionName(String type, Context context) {
        if ("buy".equals(type)) {
            return context.getString(R.string.order_action_buy);
        }
        if ("sell".equals(type)) {
            return context.getString(R.string.order_action_sell);
        }
        if ("revert".equals(type)) {
            return context.getString(R.string.cancel_order);
        }
        return type == null ? "" : type;
    }

    /**
     * The moment of a deal from its trade date (yyyyMMdd) and time (HHmmss, leading zeros may be
     * missing), in exchange time, as epoch milliseconds; 0 when they don't parse.
     */
    public static long parseTradeTime(String initDate, String businessTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(EXCHANGE_TIME_ZONE);
        format.setLenient(false);
        try {
            String time = String.format(Locale.US, "%06d", Integer.parseInt(businessTime.trim()));
            return format.parse(initDate.trim() + time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Prices and orders are timed in Hong Kong time.
     */
    public static TimeZone getExchangeTimeZone() {
        return EXCHANGE_TIME_ZONE;
    }

    public static Date currentTime() {
        return new Date();
    }
}
