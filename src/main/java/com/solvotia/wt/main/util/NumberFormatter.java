/*
 * Static helpers that turn numbers, given as double, String or any Object passed through
 * NumberUtils, into display text: percentages, fixed decimals, market-specific prices, grouped
 * amounts and abbreviated volumes. Abbreviating entry points choose Chinese units (万, 亿, 万亿) or
 * English letters (K, M, B, T) from the SHORT_RULE preference or LocaleUtils.isEnglish, then pass
 * a base threshold and a significant-digit count to one of four private abbreviators. Those share
 * one sign rule: format the absolute value, then prepend "-" or an optional "+". Validating
 * methods return "0" or "" on bad input, while the rest let parse exceptions escape.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvotia.wt.R;
import com.solvotia.wt.main.constant.MarketType;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 统一格式化数字显示格式
 */

public class NumberFormatter {

    /**
     * Accepts an optional sign, then digits with optional fraction, or a bare fraction such as
     * ".5". The empty string and a lone sign do not match.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");

    /**
     * 两位小数
     */
    public static final DecimalFormat TWO_DECIMAL = new DecimalFormat("0.00");
    /**
     * 三位小数
     */
    private static final DecimalFormat THREE_DECIMAL = new DecimalFormat("0.000");
    /**
     * 五位小数
     */
    private static final DecimalFormat FIVE_DECIMAL = new DecimalFormat("0.00000");

    /**
     * 去掉多余的0,转换成 plain string
     *
     * @param num
     * @return 1000000 ---> 1000000  1000.00 ---> 1000  0.00---->0  0.1234 -----> 0.1234
     */
    public static String trimTrailingZeros(String num) {
        // Parsing from the string keeps the exact digits; toPlainString is needed because
        // stripTrailingZeros turns 1000.00 into 1E+3. Unparseable text throws.
        BigDecimal decimal = new BigDecimal(num);
        return decimal.stripTrailingZeros().toPlainString();//去掉BidDecimal 多余的0
    }

    /**
     * 将数字转成小数点 后两位的百分比
     * 例如：
     * 0.0352   --> 3.52%
     * 0.202233545844514  --> 20.22%
     *
     * @param num
     * @return
     */
    public static String formatPercent(Object num) {
        // The double product is converted exactly, then rounded HALF_UP: 0.202233545844514 × 100 =
        // 20.2233… → "20.22%". The catch covers NaN or infinite products, which BigDecimal(double)
        // rejects with NumberFormatException.
        try {
            //将其转换为百分比
            double percent = NumberUtils.toDouble(num) * 100;
            BigDecimal bd = new BigDecimal(percent);
            //变成小数点后两位 四舍五入
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.toString() + "%";//获取百分比 两位小数
        } catch (NumberFormatException e) {
            CrashReport.postCatchedException(e);
            LogUtils.error(e, e.getMessage());
            return "0.00" + "%";
        }
    }


    /**
     * 将数字转成小数点 后两位的千分比
     * 例如：
     * 0.0352   --> 35.20‰
     * 0.202233545844514  --> 202.23‰
     *
     * @param num
     * @return
     */
    public static String formatPermille(Object num) {
        // Same steps as formatPercent with factor 1000; setScale keeps both digits, so 0.0352
        // gives "35.20‰".
        try {
            //将其转换为千分比
            double percent = NumberUtils.toDouble(num) * 1000;
            BigDecimal bd = new BigDecimal(percent);
            //变成小数点后两位 四舍五入
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.toString() + "‰";//获取千分比 两位小数
        } catch (NumberFormatException e) {
            CrashReport.postCatchedException(e);
            LogUtils.error(e, e.getMessage());
            return "0.00‰";
        }
    }

    /**
     * 将数字转成带有小数点后两位的百分比 （不转换)
     * 例如：
     * 3.15   --> 3.15%
     * 0.202233545844514  --> 0.20%
     *
     * @param num
     * @return
     */
    public static String formatPercentRaw(Object num) {
        // No scaling: the value is only rounded HALF_UP to two places before "%" is appended.
        try {
            //不乘100，直接取值
            double percent = NumberUtils.toDouble(num);
            BigDecimal bd = new BigDecimal(percent);
            //变成小数点后两位 四舍五入
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.toString() + "%";//获取百分比 两位小数
        } catch (NumberFormatException e) {
            CrashReport.postCatchedException(e);
            LogUtils.error(e, e.getMessage());
            return "0.00" + "%";
        }
    }

    /**
     * 将数字转成百分比数值，保留小数点后两位，不带百分号
     * 例如：
     * 0.0315   --> 3.15
     * 0.202233545844514  --> 20.22
     * 用于需要在UI直接拼百分号的情况
     *
     * @return
     */
    public static String formatPercentNumber(Object num) {
        // Same as formatPercent without the "%" suffix; the fallback is "0.00".
        try {
            //将其转换为百分比
            double percent = NumberUtils.toDouble(num) * 100;
            BigDecimal bd = new BigDecimal(percent);
            //变成小数点后两位 四舍五入
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.toString();
        } catch (NumberFormatException e) {
            CrashReport.postCatchedException(e);
            LogUtils.error(e, e.getMessage());
            return "0.00";
        }
    }



    /**
     * Markets other than HK and US get the input back unchanged, including null.
     */
    public static String formatByMarket(MarketType marketType, String value) {
        if (marketType == MarketType.HK) {
            return formatHkPrice(value);
        } else if (marketType == MarketType.US) {
            return formatUsPrice(value);
        } else {//其它市场不处理
            return value;
        }
    }

    /**
     * Rounds to two places first, then prints with the three-decimal pattern, so the last digit is
     * always 0: "1.2345" → 1.23 → "1.230". Text such as "1e5" or "1,000" fails isNumeric and
     * returns "0".
     */
    public static String formatPrice2(Object value) {
        if (value == null) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        String text = NumberUtils.toText(value);

        if (!isNumeric(text)) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        BigDecimal bd = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP);//如果直接转double 小数点可能精度丢失
        return THREE_DECIMAL.format(bd);
    }

    /**
     * 格式化为带千分位的四位小数
     *
     * @param value
     * @return
     */
    public static String formatFourDecimals(String value) {
        // Grouped, with exactly four decimals: 1234567.5 → "1,234,567.5000".
        double temp = NumberUtils.toDouble(value);
        DecimalFormat df = new DecimalFormat("#,##0.0000");
        return df.format(temp);
    }


    /**
     * 将double值按scale位有效数字显示
     * 例如：num=4.342333455566,scale = 2 则返回 "4.3"
     *
     * @param num
     * @param scale
     * @return
     */
    public static String formatScaled(double num, int scale) {
        // MathContext(scale) rounds to scale significant digits HALF_UP: 43.1634 with scale 3 →
        // 43.2; 1000 with scale 3 → 1.00E+3, stripped to 1E+3 and printed as "1000" by
        // toPlainString.
        BigDecimal decimal = new BigDecimal(num, new MathContext(scale));
        decimal = decimal.stripTrailingZeros();//去掉多余的0
        return decimal.toPlainString();
    }


    /**
     * 将数字四舍五入保留两位小数（scale 不参与计算）
     * 例如：num=4.342333455566 则返回 "4.34"
     *
     * @param num
     * @param scale
     * @return
     */
    public static String formatFixed2(double num, int scale) {
        // Works from the exact binary value of num, so 2.675, stored slightly below itself, rounds
        // to "2.67"; toPlainString keeps both digits, so 1.5 → "1.50".
        BigDecimal decimal = new BigDecimal(num);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimal.toPlainString();
    }


    /**
     * 根据位数要求使用缩写规则
     *
     * @param num
     * @return
     */
    public static String formatAbbrevRule(double num) {
        // An unset preference falls back to the Chinese rule; any other stored value selects
        // English. Chinese uses base 10000 and 3 significant digits, with trailing zeros dropped
        // and no plus sign.
        String rule = UserPrefs.getUserStringOr("SHORT_RULE", "SHORT_RULE_CHINESE");
        if (rule.equals("SHORT_RULE_CHINESE")) {

            return formatAbbrevChinese(num, 10000, 3, false, false);
        } else {

            return formatAbbrevEnglish(num);
        }
    }

    /**
     * 缩写（英文逻辑）
     * <p>
     * 小于10000时取整显示，不带单位
     * 否则按K/M/B/T缩写，保留3位有效数字
     * <p>
     * 例如：
     * 431,634.12-------->432 K
     * 1,234,545,232.22-------->1.23 B
     *
     * @param num
     * @return
     */
    private static String formatAbbrevEnglish(double num) {
        // Zero counts as non-negative and gets no sign. Below 10000 the value is rounded HALF_UP
        // to a whole number, so 9999.6 → "10000" with no unit. Above that the unit follows size
        // (≥1e12 T, ≥1e9 B, ≥1e6 M, else K) after a space: 5678900 / 1e6 = 5.6789 → "5.68 M".
        boolean isPositive = num < 0 ? false : true;//是否是正数
        num = Math.abs(num);
        String showText = "";

        if (num < 10000) {
            //小于10000直接显示,不添加单位
            num = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            showText = (int) num + "";
        } else {
            double tempInter = 1000 * 1000;
            double decimal = 1000.0;
            if (num >= tempInter * 1000 * 1000) {

                decimal = 1000.0 * 1000.0 * 1000.0 * 1000.0;
                showText = formatScaled(num / decimal, 3) + " T";

            } else if (num >= tempInter * 1000) {
                decimal = 1000.0 * 1000.0 * 1000.0;
                showText = formatScaled(num / decimal, 3) + " B";

            } else if (num >= tempInter) {
                decimal = 1000.0 * 1000.0;
                showText = formatScaled(num / decimal, 3) + " M";

            } else {
                decimal = 1000.0;
                showText = formatScaled(num / decimal, 3) + " K";
            }
        }
        if (!isPositive) {
            showText = "-" + showText;
        }

        return showText;
    }

    /**
     * 根据位数要求使用缩写规则, 不删除多余的0
     */
    public static String formatAbbrevRuleWide(double value) {
        // Same scheme choice as formatAbbrevRule, but through the fixed two-decimal abbreviators,
        // so 50000 becomes "5.00万" rather than "5万".
        String rule = UserPrefs.getUserStringOr("SHORT_RULE", "SHORT_RULE_CHINESE");
        if (rule.equals("SHORT_RULE_CHINESE")) {

            return formatAbbrevChineseFixed(value, 10_000, 3, false, false);
        } else
            return formatAbbrevEnglishFixed(value, 10_000, 3, false, false);
    }

    /**
     * 美股股价
     * 当股价大于等于1的情况保留2至4位小数，股价小于1的情况保留4位小数
     * 大于等于1时末尾多余的0隐藏，但至少保留2位小数
     *
     * @param value String
     */
    public static String formatUsPrice(Object value) {
        // Values ≥ 1 go through formatRounded(2, 4): "12.5" → "12.50", "12.34567" → "12.3457".
        // Values below 1, negatives included, get exactly four places HALF_UP: "0.5" → "0.5000".
        // Unparseable text returns "".
        String str = NumberUtils.toText(value);
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(str);
            if (bigDecimal.doubleValue() >= 1) {
                return formatRounded(str, 2, 4);
            } else {
                bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 成交量
     *
     * @param num
     * @param trailZero   是否保留末尾的0
     * @param appendPlus  是否显示正号
     * @return
     */
    public static String formatVolume(double num, boolean trailZero, boolean appendPlus) {
        // Non-English locales abbreviate in Chinese units from 100000 up with 4 significant
        // digits: 123456 → 12.3456 → "12.35万", while 99999 stays "99999". English uses the same
        // base and digits with unit letters and no space.
        if (!LocaleUtils.isEnglish()) {
            return formatAbbrevChinese(num, 100_000, 4, trailZero, appendPlus);
        } else {
            return formatAbbrevEnglishRounded(num, 100_000, 4, trailZero, appendPlus);
        }
    }

    /**
     * Zero short-circuits to "0", which formatVolume would print as "0.00" when trailZero is true.
     */
    public static String formatVolumeOrZero(Object value, boolean trailZero) {
        double val = NumberUtils.toDouble(value);
        if (val == 0) return "0";
        return formatVolume(val, trailZero, false);
    }

    public static String formatVolumeRaw(Object value, boolean trailZero, boolean appendPlus) {
        double val = NumberUtils.toDouble(value);
        return formatVolume(val, trailZero, appendPlus);
    }

    /**
     * 成交额
     *
     * @param num
     * @param trailZero
     * @param wantPlus
     * @return
     */
    public static String formatTurnover(double num, boolean trailZero, boolean wantPlus) {
        // Same base as formatVolume, but unit values always keep two decimals: 100000 → "10.00万";
        // the scale argument has no effect in the fixed variants.
        if (!LocaleUtils.isEnglish()) {
            return formatAbbrevChineseFixed(num, 100_000, 4, trailZero, wantPlus);
        } else {
            return formatAbbrevEnglishFixed(num, 100_000, 4, trailZero, wantPlus);
        }
    }

    /**
     * Zero returns "0" before any abbreviation, whatever trailZero is.
     */
    public static String formatTurnoverOrZero(Object value, boolean trailZero) {
        double val = NumberUtils.toDouble(value);
        if (val == 0) return "0";
        return formatTurnover(val, trailZero, false);
    }

    /**
     * 四舍五入
     *
     * @param a 被除数
     * @param b 除数
     * @return
     */
    public static int divideRatio(int a, int b) {
        // A zero divisor returns 0 instead of throwing. divide keeps the dividend's scale of 0, so
        // the quotient is rounded to a whole number HALF_UP, away from zero on ties: 7/2 → 4, -7/2
        // → -4, 5/3 → 2.
        if (b == 0) return 0;
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        return bigDecimal.divide(bigDecimal2, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 转换成 plain string，失败时返回空串
     */
    public static String toPlainStringSafe(String value) {
        // Null or unparseable input is caught and yields ""; "1E+3" → "1000".
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            return bigDecimal.toPlainString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 计算保留小数位数
     *
     * @param val
     * @return
     */
    public static int countDecimals(String val) {
        // Counts digits after the dot once trailing zeros are removed, never fewer than 4: "1.23"
        // → 4, "0.000012" → 6, "15.0000" → "15" → 4.
        int decimalSize = 4;
        String text = stripZeroSuffix(val);
        if (text != null && text.contains(".")) {
            decimalSize = text.length() - 1 - text.indexOf(".");
        }
        decimalSize = decimalSize >= 4 ? decimalSize : 4;
        return decimalSize;
    }


    /**
     * 符号
     *
     * @param val
     * @return
     */
    public static String signPrefix(String val) {
        // Returns "+" only when StringUtils2.isPositive accepts the parsed value; otherwise the
        // empty string.
        return StringUtils2.isPositive(NumberUtils.toDouble(val)) ? "+" : "";
    }

    /**
     * Null text makes Pattern.matcher throw NullPointerException.
     */
    public static boolean isNumeric(String text) {
        return NUMBER_PATTERN.matcher(text).matches();
    }

    /**
     * 去掉开头的0
     */
    public static String stripLeadingZeros(String val) {
        // Counts the run of leading '0' characters and drops it: "0012" → "12", "0.5" → ".5",
        // "000" → "".
        int cut = 0;
        for (int i = 0; i < val.length(); i++) {
            if (val.charAt(i) == '0') ++cut;
            else break;
        }
        return val.substring(cut, val.length());
    }


    /**
     * 去除加号
     *
     * @param value
     * @return
     */
    public static String removePlus(String value) {
        if (TextUtils.isEmpty(value)) return "";
        // Removes every '+', not just a leading one.
        return value.replace("+", "");
    }

    /**
     * Prepends "+" to the original text, otherwise unchanged, when the value is positive.
     */
    public static String withSign(String val) {
        return StringUtils2.isPositive(NumberUtils.toDouble(val)) ? "+" + val : val;
    }


    /**
     * 去末尾的0
     *
     * @param num
     * @return
     */
    private static String trimZeros(String num) {
        // Drops one trailing zero per recursive call while a dot is present, then a dangling dot:
        // "100.00" → "100.0" → "100." → "100". The dot check keeps "100" from losing its zeros.
        if (num.contains(".") && num.endsWith("0")) {
            int length = num.length();
            return trimZeros(num.substring(0, length - 1));
        }

        if (num.endsWith(".")) {//排除小数点
            int length = num.length();
            return num.substring(0, length - 1);
        }
        return num;
    }

    /**
     * 小数位不足scale位时补足到scale位
     */
    public static String ensureScale(String num, int scale) {
        // Input that already has enough places is returned as given, not rounded: "1.23456" with
        // scale 2 stays "1.23456", while "1.5" → "1.50". Unparseable input returns "".
        try {
            BigDecimal decimal = new BigDecimal(num);
            if (decimal.scale() >= scale) return num;
            decimal = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            return decimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 去除多余的0 如：15.0000 ---> 15  15.00---->15 15.01----->15.01
     *
     * @param text
     * @return
     */
    public static String stripZeroSuffix(String text) {
        // The "\.0+$" alternative removes the dot when every decimal is zero, and "0+$" trims the
        // rest: "15.10" → "15.1". Text without a dot, such as "100", is left alone so integer
        // zeros survive; null passes through.
        if (text != null && text.contains(".")) {
            text = text.replaceAll("0+$|\\.0+$", "");//替换最后多余的0
        }
        return text;
    }


    /**
     * 四舍五入到最小精度
     *
     * @param value
     * @param baseScale
     * @param maxScale
     * @return 以 baseScale=2, maxScale=4 为例：1.00->1.00 | 1.23456->1.2346
     */
    public static String formatRounded(String value, int baseScale, int maxScale) {
        return formatRoundedWithMode(value, baseScale, maxScale, true);
    }

    /**
     * 四舍五入到最小精度
     *
     * @param value
     * @param baseScale    最小精度
     * @param maxScale     最大精度
     * @param halfRoundUp  是否按5进位
     * @return 以 baseScale=2, maxScale=4 为例：1.00->1.00 | 1.23456->1.2346
     */
    public static String formatRoundedWithMode(String value, int baseScale, int maxScale, boolean halfRoundUp) {
        // Rounds to maxScale (HALF_UP, or truncation when halfRoundUp is false), strips trailing
        // zeros, then pads back to baseScale. With base 2 and max 4: "1" → "1.0000" → "1" →
        // "1.00"; "1.2300" → "1.23"; truncating "1.23456" gives "1.2345". Any exception returns
        // "".
        try {
            BigDecimal decimal = new BigDecimal(value).setScale(maxScale, halfRoundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
            value = decimal.toString();
            value = stripZeroSuffix(value);
            decimal = new BigDecimal(value);
            if (decimal.scale() < baseScale) {
                decimal = new BigDecimal(ensureScale(value, baseScale));
            }
            value = decimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return value;
    }


    /**
     * Validated like formatPrice2 but printed with the two-decimal pattern: "3.14159" → "3.14";
     * non-numeric text → "0".
     */
    public static String formatTwoDecimals(Object value) {
        String text = NumberUtils.toText(value);

        if (!isNumeric(text)) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        BigDecimal bd = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP);//如果直接转double 小数点可能精度丢失
        return TWO_DECIMAL.format(bd);
    }


    /**
     * Five places HALF_UP, then the five-decimal pattern: "1.234567" → "1.23457".
     */
    public static String formatFiveDecimals(Object value) {
        String text = NumberUtils.toText(value);

        if (!isNumeric(text)) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        BigDecimal bd = new BigDecimal(text).setScale(5, BigDecimal.ROUND_HALF_UP);//如果直接转double 小数点可能精度丢失
        return FIVE_DECIMAL.format(bd);
    }

    /**
     * English abbreviates from 1000 with no space: 1500 → "1.5K"; the Chinese rule starts at
     * 10000, so 1500 stays "1500".
     */
    public static String formatCompact(double val) {
        if (LocaleUtils.isEnglish()) {
            return formatAbbrevEnglishRounded(val, 1000, 3, false, false);
        } else {
            return formatAbbrevChinese(val, 10_000, 3, false, false);
        }
    }

    /**
     * 去掉港股、美股代码后缀
     */
    public static String stripMarketSuffix(String code) {
        // ".HK" is checked first, and replace removes every occurrence of the suffix text.
        if (code.contains(".HK")) {
            return code.replace(".HK", "");
        }
        return code.contains(".US") ? code.replace(".US", "") : code;
    }

    /**
     * 带千分位显示，小数位数取数值自身的小数位数（至少4位）
     */
    public static String formatWithPrecision(Context context, String value) {
        // Empty text shows the empty_data string. The pattern gets countDecimals(value) decimal
        // places, at least 4: "1234.5" → "#,##0.0000" → "1,234.5000".
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.empty_data);
        }
        double temp = NumberUtils.toDouble(value);
        int decimals = countDecimals(value);
        String pattern = "#,##0.0";
        for (int i = 0; i < decimals - 1; i++) {
            pattern = pattern + "0";
        }
        return new DecimalFormat(pattern).format(temp);
    }

    /**
     * 两位小数，无法转换时返回空串
     */
    public static String formatPriceSafe(Object value) {
        // Any exception from parsing yields "", unlike the "0" returned by the validating methods.
        String text = NumberUtils.toDecimalText(value);
        String result;
        try {
            BigDecimal bd = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP);
            result = TWO_DECIMAL.format(bd);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 港股股价
     */
    public static String formatHkPrice(Object value) {
        if (value == null) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        String text = NumberUtils.toText(value);

        if (!isNumeric(text)) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        // Rounds HALF_UP to four places, then the three-decimal pattern rounds again with
        // DecimalFormat's default HALF_EVEN: "1.23456" → 1.2346 → "1.235".
        BigDecimal bd = new BigDecimal(text).setScale(4, BigDecimal.ROUND_HALF_UP);
        return THREE_DECIMAL.format(bd);
    }

    public static String formatAmount(double num) {
        return formatAmountSigned(num, false);
    }

    /**
     * 带千分位的两位小数
     *
     * @param wantPlus 正数是否显示正号
     */
    public static String formatAmountSigned(double num, boolean wantPlus) {
        // The minus sign comes from DecimalFormat; "+" is added only when wantPlus is set and the
        // value is positive. 1234567.891 → "1,234,567.89".
        return (wantPlus && StringUtils2.isPositive(num) ? "+" : "") + new DecimalFormat("#,##0.00").format(num);
    }

    public static String formatAmountText(Context context, String value) {
        return formatAmountTextSigned(context, value, false);
    }

    /**
     * Empty text shows the empty_data string instead of a number.
     */
    public static String formatAmountTextSigned(Context context, String value, boolean wantPlus) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.empty_data);
        }
        return formatAmountSigned(NumberUtils.toDouble(value), wantPlus);
    }

    public static String formatAmountString(String value) {
        // Double.parseDouble throws NumberFormatException on bad text and NullPointerException on
        // null; there is no fallback.
        return formatAmountSigned(Double.parseDouble(value), false);
    }

    /**
     * 带千分位的整数
     *
     * @param wantPlus 正数是否显示正号
     */
    public static String formatIntegerAmount(double num, boolean wantPlus) {
        // No decimals, rounded by DecimalFormat's default HALF_EVEN: 2.5 → "2", 3.5 → "4", 1234.6
        // → "1,235".
        return (wantPlus && StringUtils2.isPositive(num) ? "+" : "") + new DecimalFormat("#,##0").format(num);
    }

    public static String formatIntegerAmountText(Context context, String value, boolean wantPlus) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.empty_data);
        }
        return formatIntegerAmount(NumberUtils.toDouble(value), wantPlus);
    }

    public static String formatAmountWithSign(double num, boolean wantPlus) {
        // Produces the same text as formatAmountSigned.
        return (wantPlus && StringUtils2.isPositive(num) ? "+" : "") + new DecimalFormat("#,##0.00").format(num);
    }

    /**
     * Same output as formatFourDecimals.
     */
    public static String formatFourDecimalsGrouped(String value) {
        double temp = NumberUtils.toDouble(value);
        return new DecimalFormat("#,##0.0000").format(temp);
    }

    /**
     * 四舍五入取整
     */
    public static String formatInteger(Object value) {
        String text = NumberUtils.toText(value);

        if (!isNumeric(text)) {
            Log.e("num_err", "传入参数不是数字");
            return "0";
        }

        // Rounds HALF_UP, so "2.5" → "3" and "-2.5" → "-3"; the int cast clamps values outside the
        // int range to its bounds.
        return "" + (int) new BigDecimal(text).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 缩写（中文逻辑）
     * 小于base时直接显示，最多两位小数
     * 否则按“万”、“亿”、“万亿”缩写，保留scale位有效数字
     * 例如（base=10000, scale=3）：
     * 23,444   ----------> 2.34万
     * 1,234,545,232.23 ----------》12.3亿
     *
     * @param num
     * @param base       开始缩写的最小值
     * @param scale      有效数字位数
     * @param trailZero  是否保留末尾的0
     * @param wantPlus   是否显示正号
     * @return
     */

    private static String formatAbbrevChinese(double num, double base, int scale, boolean trailZero, boolean wantPlus) {
        // Below base the absolute value prints with two decimals and no grouping, trimmed unless
        // trailZero: 1234.5 → "1234.50" → "1234.5". Above it, units are 万亿 from 1e12, 亿 from 1e8,
        // otherwise 万. Zero counts as non-negative, so wantPlus turns it into "+0".
        boolean isPositive = num < 0 ? false : true;//是否是正数
        num = Math.abs(num);
        String showText = "";

        if (num < base) {
            //小于base 直接显示两位小数
            DecimalFormat df = new DecimalFormat("##0.00");
            showText = df.format(num);
            if (!trailZero) {
                showText = trimZeros(showText);
            }
        } else {
            double factor = 10000.0 * 10000.0;
            double decimal = 1.0;

            double TTo10K = factor * 10000;
            double BTo10K = factor;

            if (num >= TTo10K) {
                decimal = 10000.0 * 10000.0 * 10000.0;
                showText = formatScaled(num / decimal, scale) + "万亿";

            } else if (num >= BTo10K) {
                decimal = 10000.0 * 10000.0;
                showText = formatScaled(num / decimal, scale) + "亿";
            } else {
                decimal = 10000.0;
                showText = formatScaled(num / decimal, scale) + "万";
            }
        }

        if (!isPositive) {
            showText = "-" + showText;
        } else if(wantPlus) {
            showText = "+" + showText;
        }

        return showText;

    }

    /**
     * Same thresholds and sign rule as formatAbbrevChinese, but unit values always keep two
     * decimals through formatFixed2 and scale is unused: 123456 → "12.35万", 50000 → "5.00万".
     */
    private static String formatAbbrevChineseFixed(double num, double base, int scale, boolean trailZero, boolean appendPlus) {
        boolean isPositive = num < 0 ? false : true;//是否是正数
        num = Math.abs(num);
        String showText = "";

        if (num < base) {
            //小于base 直接显示两位小数
            DecimalFormat df = new DecimalFormat("##0.00");
            showText = df.format(num);
            if (!trailZero) {
                showText = trimZeros(showText);
            }
        } else {
            double factor = 10000.0 * 10000.0;
            double decimal = 1.0;

            double TTo10K = factor * 10000;
            double BTo10K = factor;

            // 强行带2位小数点
            if (num >= TTo10K) {
                decimal = 10000.0 * 10000.0 * 10000.0;
                showText = formatFixed2(num / decimal, scale) + "万亿";

            } else if (num >= BTo10K) {
                decimal = 10000.0 * 10000.0;
                showText = formatFixed2(num / decimal, scale) + "亿";
            } else {
                decimal = 10000.0;
                showText = formatFixed2(num / decimal, scale) + "万";
            }
        }

        if (!isPositive) {
            showText = "-" + showText;
        } else if(appendPlus) {
            showText = "+" + showText;
        }
        return showText;
    }

    /**
     * 缩写（英文逻辑），按K/M/B/T缩写，保留scale位有效数字
     *
     * @param num
     * @param base        开始缩写的最小值
     * @param scale       有效数字位数
     * @param trailZero   是否保留末尾的0
     * @param appendPlus  是否显示正号
     * @return
     */
    private static String formatAbbrevEnglishRounded(double num, double base, int scale, boolean trailZero, boolean appendPlus) {
        // Unit letters follow the number with no space, and scale sets the significant digits:
        // with base 100000 and scale 4, 431634.12 → 431.63412 → "431.6K", 123456789 → "123.5M".
        // tempInter is reused as the divisor once the thresholds are fixed.
        boolean isPositive = num < 0 ? false : true;//是否是正数
        num = Math.abs(num);
        String showText = "";

        if (num < base) {
            DecimalFormat df = new DecimalFormat("##0.00");
            showText = df.format(num);
            if (!trailZero) {
                showText = trimZeros(showText);
            }
        } else {
            double tempInter = 1000 * 1000;

            double TTo10K = tempInter * 1000 * 1000;
            double BTo10K = tempInter * 1000;
            double MTo10K = tempInter;

            if (num >= TTo10K) {
                tempInter = 1000.0 * 1000.0 * 1000.0 * 1000.0;
                showText = formatScaled(num / tempInter, scale) + "T";

            } else if (num >= BTo10K) {
                tempInter = 1000.0 * 1000.0 * 1000.0;
                showText = formatScaled(num / tempInter, scale) + "B";
            } else if (num >= MTo10K) {
                tempInter = 1000.0 * 1000.0;
                showText = formatScaled(num / tempInter, scale) + "M";
            } else {
                tempInter = 1000.0;
                showText = formatScaled(num / tempInter, scale) + "K";
            }
        }

        if (!isPositive) {
            showText = "-" + showText;
        } else if(appendPlus) {
            showText = "+" + showText;
        }

        return showText;
    }

    /**
     * 缩写（英文逻辑），按K/M/B/T缩写，固定保留两位小数
     * <p>
     * 例如：
     * 431,634.12-------->431.63K
     * 1,234,545,232.22-------->1.23B
     *
     * @param num
     * @return
     */
    private static String formatAbbrevEnglishFixed(double num, double base, int scale, boolean trailZero, boolean wantPlus) {
        // Thresholds match formatAbbrevEnglish but with no space before the letter; base,
        // trailZero and wantPlus work as in formatAbbrevEnglishRounded, while scale is unused.
        boolean isPositive = num < 0 ? false : true;//是否是正数
        num = Math.abs(num);
        String showText = "";

        if (num < base) {
            DecimalFormat df = new DecimalFormat("##0.00");
            showText = df.format(num);
            if (!trailZero) {
                showText = trimZeros(showText);
            }
        } else {
            double tempInter = 1000 * 1000;
            double decimal = 1000.0;
            if (num >= tempInter * 1000 * 1000) {

                decimal = 1000.0 * 1000.0 * 1000.0 * 1000.0;
                showText = formatFixed2(num / decimal, scale) + "T";

            } else if (num >= tempInter * 1000) {
                decimal = 1000.0 * 1000.0 * 1000.0;
                showText = formatFixed2(num / decimal, scale) + "B";

            } else if (num >= tempInter) {
                decimal = 1000.0 * 1000.0;
                showText = formatFixed2(num / decimal, scale) + "M";

            } else {
                decimal = 1000.0;
                showText = formatFixed2(num / decimal, scale) + "K";
            }
        }

        if (!isPositive) {
            showText = "-" + showText;
        } else if(wantPlus) {
            showText = "+" + showText;
        }

        return showText;
    }

    /**
     * 去掉多余的0
     */
    public static String formatPlain(double value) {
        // Unlike trimTrailingZeros, this starts from a double, so its exact binary value shows:
        // 0.5 → "0.5", but 0.1 prints its full expansion
        // 0.1000000000000000055511151231257827021181583404541015625.
        BigDecimal decimal = new BigDecimal(value);
        return decimal.stripTrailingZeros().toPlainString();
    }
}
