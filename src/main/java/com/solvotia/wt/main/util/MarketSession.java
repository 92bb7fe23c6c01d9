/*
 * Produces session and status labels for quotes. getSessionText chooses between them: Hong Kong
 * sessions by Shanghai-zone clock time, US sessions by New York-zone time, or a fixed text when
 * hkex is not "1". On the HK path, getStockStatusText is used instead whenever the status is not
 * "0". Each session check builds that day's boundary times with DateUtils.timeOfDay in the
 * market's zone and compares the current millisecond time against them in order, so the first
 * matching range wins. getTradingCodes separately returns per-market code lists joined by |.
 */
package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.DateUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * 行情交易时段。
 */
public class MarketSession {

    /**
     * A status other than "0" returns the stock status text instead of a session. All boundaries
     * fall on the same calendar day as date in Shanghai time.
     */
    private static String getHkSessionText(String status, Date date, Context context) {
        if (!"0".equals(status)) {
            return getStockStatusText(status);
        }

        final TimeZone tz = DateUtils.getShanghaiZone();
        final long now = date.getTime();
        final long startOfDay = DateUtils.timeOfDay(tz, now, 23, 59);
        final long preOpen = DateUtils.timeOfDay(tz, now, 9, 0);
        final long open = DateUtils.timeOfDay(tz, now, 9, 20);
        final long openTime = DateUtils.timeOfDay(tz, now, 9, 30);
        final long preClose = DateUtils.timeOfDay(tz, now, 12, 0);
        final long reOpen = DateUtils.timeOfDay(tz, now, 13, 0);
        final long preCloseTime = DateUtils.timeOfDay(tz, now, 16, 0);
        final long close = DateUtils.timeOfDay(tz, now, 16, 10);

        // Most ranges include their start and exclude their end. For example, 10:15 lies in 9:30
        // to 12:00 and gives stock_type000, and 16:05 lies in 16:00 to 16:10 and gives
        // hk_stock_type03.
        if (now > startOfDay && now < preOpen) {
            return context.getString(R.string.hk_stock_type05);
        } else if (now >= preOpen && now < open) {
            return context.getString(R.string.hk_stock_type01);
        } else if (now >= open && now < openTime) {
            return context.getString(R.string.hk_stock_type04);
        } else if (now >= openTime && now < preClose) {
            return context.getString(R.string.stock_type000);
        } else if (now > preClose && now < reOpen) {
            return context.getString(R.string.hk_stock_type02);
        } else if (now >= reOpen && now < preCloseTime) {
            return context.getString(R.string.stock_type000);
        } else if (now >= preCloseTime && now < close) {
            return context.getString(R.string.hk_stock_type03);
        } else {
            // From 16:10 onward, and at any moment that no range above matches, the closed-session
            // text is returned.
            return context.getString(R.string.closed_session);
        }
    }

    /**
     * Uses New York time, so US daylight saving comes from the zone. A time from 9:30 up to 16:00
     * gives stock_type000, exactly 16:00 gives us_stock_type02, and every other time gives
     * us_stock_type01. For example, 11:00 New York time gives stock_type000.
     */
    private static String getUsSessionText(Date date, Context context) {
        final TimeZone tz = DateUtils.getNewYorkZone();
        final long now = date.getTime();
        final long preOpen = DateUtils.timeOfDay(tz, now, 4, 0);
        final long open = DateUtils.timeOfDay(tz, now, 9, 30);
        final long openTime = DateUtils.timeOfDay(tz, now, 16, 0);
        DateUtils.timeOfDay(tz, now, 16, 1);

        final long end = DateUtils.timeOfDay(tz, now, 20, 0);

        if (now >= preOpen && now < open) {
            return context.getString(R.string.us_stock_type01);
        } else if (now >= open && now < openTime) {
            return context.getString(R.string.stock_type000);
        } else if (now == openTime) {
            return context.getString(R.string.us_stock_type02);
        } else if (now >= openTime && now < end) {
            return context.getString(R.string.us_stock_type01);
        } else {
            return context.getString(R.string.us_stock_type01);
        }
    }

    /**
     * When hkex is "1", the clock-based text is used: HK rules for MarketType.HK and US rules for
     * any other type. Otherwise a fixed text per market is returned. Each call reads the current
     * time.
     */
    public static String getSessionText(String hkex, MarketType marketType, String status, Context context) {
        if ("1".equals(hkex)) {
            if (marketType == MarketType.HK) {
                return getHkSessionText(status, new Date(), context);
            } else {
                return getUsSessionText(new Date(), context);
            }
        } else {
            if (marketType == MarketType.HK) {
                return context.getString(R.string.stock_type00);
            } else {
                return context.getString(R.string.us_stock_type01);
            }
        }
    }

    /**
     * Maps statuses "0", "3", "4", "5" and "7" to localized texts read through the application
     * context. Null and any other value give an empty string.
     */
    public static String getStockStatusText(String status) {
        if (status == null) return "";

        final Context context = ApplicationHolder.getApplication();

        switch (status) {
            case "0":
                return context.getString(R.string.stock_status_normal);
            case "3":
                return context.getString(R.string.stock_status_halt);
            case "4":
                return context.getString(R.string.stock_status_delist);
            case "5":
                return context.getString(R.string.stock_status_ipo);
            case "7":
                return context.getString(R.string.stock_status_darking);
            default:
                return "";
        }
    }

    /**
     * 按市场返回以 | 分隔的代码列表。
     */
    public static String getTradingCodes(int marketId, MarketType marketType) {
        // Market 1 has separate lists for HK and for other types. Markets 3, 4, 5, 9, 10 and 11
        // ignore marketType, and any other id returns an empty string. Callers can split on | to
        // get the individual codes.
        switch (marketId) {
            case 1: {
                String codes;
                if (marketType == MarketType.HK) {
                    // The two lists for market 1 match up to 81. The HK list then ends with 83 and
                    // 100, while the other list runs from 82 through 101.
                    codes = "0|1|2|3|4|5|6|7|8|9|10|11|12|15|16|17|18|19|20|"
                            + "21|22|23|24|25|26|27|28|29|30|31|32|33|34|35|"
                            + "36|37|38|39|40|41|42|43|44|45|46|47|48|49|70|"
                            + "71|72|73|74|75|76|77|78|79|80|81|83|100";
                } else {
                    codes = "0|1|2|3|4|5|6|7|8|9|10|11|12|15|16|17|18|19|20|"
                            + "21|22|23|24|25|26|27|28|29|30|31|32|33|34|35|"
                            + "36|37|38|39|40|41|42|43|44|45|46|47|48|49|70|"
                            + "71|72|73|74|75|76|77|78|79|80|81|82|84|85|86|"
                            + "87|88|89|90|92|93|94|95|96|97|98|99|100|101";
                }
                return codes;
            }
            case 3:
                return "0|1|2|3|4|5|6|7|8|9|10|15|36|37|38|39|40|42|70|78|81|"
                       + "82|83|84|85|86|87|88|89|90|92|93|94|95|96|97|98|99|100|101";
            case 4:
                return "0|1|2|3|4|5|6|7|8|9|10|15|36|37|42|70|71|72|73|74|75|76|77|78|79|"
                       + "80|83";
            case 5:
                return "0|1|2|3|4|5|6|7|9|10|15|37|42|43|44|45|70";
            case 9:
                return "0|1|2|10|42|36|84|85|86|87|88|89|90";
            case 10:
                return "0|1|2|6|9|10|15";
            case 11:
                return "0|1|2|9|10|36|77|82";
            default:
                return "";
        }
    }
}
