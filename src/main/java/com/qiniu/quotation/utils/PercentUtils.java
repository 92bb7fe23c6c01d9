/*
 * Turns numbers and numeric strings into display text: a type code picks how many decimal places a
 * value gets, fractions become percentages with an optional plus sign, and share counts get a unit
 * suffix. The String variants parse with Double.parseDouble and catch NumberFormatException,
 * logging it through LogUtils. On that failure they fall back to "--" for prices, an empty string
 * for decimals and percents, and zero for shares. Decimal output goes through formatDecimal, which
 * builds a new DecimalFormat on each call.
 */
package com.qiniu.quotation.utils;

import com.solvotia.wt.R;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.LogUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class PercentUtils {

    /**
     * Rounds half-up in every branch: listed codes get 2, 3 or 4 places, code 57 depends on
     * magnitude, and any unlisted code falls back to 2 places; e.g. type 15 with 1.23456 gives
     * "1.2346".
     */
    public static String formatByType(double d, int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 20:
            case 28:
            case 29:
            case 30:
            case 31:
            case 48:
            case 58:
            case 59:
                return formatDecimal(d, 2, true);

            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 19:
            case 21:
            case 25:
            case 26:
            case 27:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 47:
            case 49:
            case 53:
            case 54:
            case 55:
            case 56:
                return formatDecimal(d, 3, true);

            case 15:
            case 16:
            case 17:
            case 18:
            case 43:
            case 44:
            case 45:
            case 46:
                return formatDecimal(d, 4, true);

            case 57:
                // Values whose magnitude is below 1 get 4 places so small numbers still show
                // digits: 0.01234 gives "0.0123", while 12.3 gives "12.30".
                if (Math.abs(d) < 1.0) {
                    return formatDecimal(d, 4, true);
                } else {
                    return formatDecimal(d, 2, true);
                }

            default:
                return formatDecimal(d, 2, true);
        }
    }
    /**
     * Always prints exactly scale fraction digits, padding with zeros, and clamps a negative scale
     * to 0. isRound false uses FLOOR, which rounds toward negative infinity, so -1.234 at scale 2
     * becomes "-1.24", not "-1.23".
     */
    public static String formatDecimal(double d, int scale, boolean isRound) {
        DecimalFormat decimalFormat = new DecimalFormat();
        if (scale < 0) {
            scale = 0;
        }
        decimalFormat.setMaximumFractionDigits(scale);
        decimalFormat.setMinimumFractionDigits(scale);
        // Without grouping, 12345.6 at scale 2 prints "12345.60" rather than "12,345.60".
        decimalFormat.setGroupingUsed(false);//是否使用分组分隔符，默认为 true
        if (isRound) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        } else {
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        }
        return decimalFormat.format(d);
    }
    /**
     * Text that does not parse as a double is logged and shown as "--".
     */
    public static String formatStringPrice(String str, int type) {
        try {
            double d = Double.parseDouble(str);
            return formatByType(d, type);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "--";
        }
    }
    /**
     * Same as formatDecimal, but text that does not parse returns an empty string.
     */
    public static String formatStringDecimal(String str, int scale, boolean isRound) {
        try {
            double d = Double.parseDouble(str);
            return formatDecimal(d, scale, isRound);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }
    }
    /**
     * The "#0%" pattern multiplies by 100 and keeps no decimals, so 0.125f becomes "13%".
     */
    public static String formatPercent(float d) {
        // 格式化百分数
        java.text.DecimalFormat df = new java.text.DecimalFormat("#0%");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }
    /**
     * 格式化为百分比
     * @param percent 百分比
     * @param scale 保留小数位
     * @param isRound 是否四舍五入，否则向下取整
     * @return 百分比字符串
     */
    public static String formatPercentValue(double percent, int scale, boolean isRound) {
        // Expects a fraction, not a percent: 0.25 at scale 2 gives "25.00%".
        return formatDecimal(percent * 100, scale, isRound) + "%";
    }
    public static String formatSignedPercent(double percent) {
        // Only strictly positive values get "+"; negatives already carry "-", and zero gets no
        // sign. A tiny positive such as 0.00001 still shows as "+0.00%".
        return (percent > 0 ? "+" : "") + formatPercentValue(percent, 2, true);
    }
    public static String formatSignedPercentString(String percent) {
        try {
            double p = Double.parseDouble(percent);
            return formatSignedPercent(p);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }
    }

    /**
     * From 10000 up, divides to two places and appends the ten-thousand unit; because a double is
     * concatenated, 123456 prints "12.35" but 120000 prints "12.0". Smaller counts are rounded to
     * a whole number and get the plain share unit.
     */
    public static String formatShares(double shares) {
        if (shares >= 10000) {
            double value = DecimalMath.divideWithScale(shares, 10000, 2);
            return value + ApplicationHolder.getApplication().getString(R.string.stock_unit_share_ten_thousand);
        }
        return Math.round(shares) + ApplicationHolder.getApplication().getString(R.string.stock_unit_share);
    }
    public static String formatSharesString(String shares) {
        // Text that does not parse leaves this at 0, so the result is still a formatted zero share
        // count.
        double sharesValue = 0;
        try {
            sharesValue = Double.parseDouble(shares);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
        }

        return formatShares(sharesValue);
    }
    public static String formatSignedPrice(double d, int type) {
        return (d > 0 ? "+" : "") + formatByType(d, type);
    }
    public static String formatSignedPriceString(String price, int type) {
        try {
            double p = Double.parseDouble(price);
            return formatSignedPrice(p, type);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }
    }

    /**
     * Returns true only when every character is an ASCII digit 0-9; the pattern is compiled again
     * on each call.
     */
    public static boolean isDigits(String n) {
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        if (!pattern.matcher(n).matches()) {
            return false;
        }
        return true;
    }
}
