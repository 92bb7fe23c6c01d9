package com.solvotia.wt.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.app.ApplicationHolder;

import java.util.Date;
import java.util.TimeZone;

/**
 * Trade-side names and codes: stock codes and market symbols ("00700" and "00700.HK"), money
 * types ("0" CNY, "1" USD, "2" HKD) and their currency names, and the exchange's time.
 */
public class TradeFormatter {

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
        if (marketType == MarketType.HK) {
            return QuantityRounder.roundToLot(amount, buyUnit, true);
        }
        return amount;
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
     * Prices and orders are timed in Hong Kong time.
     */
    public static TimeZone getExchangeTimeZone() {
        return EXCHANGE_TIME_ZONE;
    }

    public static Date currentTime() {
        return new Date();
    }
}
