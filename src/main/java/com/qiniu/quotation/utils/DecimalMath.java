package com.qiniu.quotation.utils;

import java.math.BigDecimal;

/**
 * 精度计算
 */
public class DecimalMath {
    private final static double THRESHOLD = 0.000001;
    private final static int DECIMAL_DIV_SCALE = 10; // 默认的除法运算精度
    private final static double DECIMAL_COMPARE_SCALE = 0.00001;

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
     *
     * @param dividend the dividend
     * @param divisor  the divisor
     * @return double value
     */
    public static double divide(double dividend, double divisor) {
        return divideWithScale(dividend, divisor, DECIMAL_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param dividend the dividend
     * @param divisor  the divisor
     * @param scale    精度数字如2 保留两位小数
     * @return double value
     */
    public static double divideWithScale(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        // A zero divisor yields 0 instead of an ArithmeticException.
        if (divisor == 0) {
            return 0;
        }
        // Double.toString gives the shortest decimal form, so 0.1 enters as 0.1 rather than its
        // binary expansion. NaN or infinite input throws NumberFormatException. Example: 2 / 3
        // with scale 2 gives 0.67.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断两个数是否相等，阈值1e-5，防止精度丢失
     *
     * @param a double
     * @param b double
     * @return boolean
     */
    public static boolean isEqual(double a, double b) {
        // Differences under 1e-5 count as equal, so 1.000001 equals 1.0.
        return Math.abs(subtract(a, b)) < DECIMAL_COMPARE_SCALE;
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Non-numeric text throws NumberFormatException. compareTo ignores scale, so "1.0" is not
     * greater than "1.00".
     */
    public static boolean isGreaterThan(String s1, String s2) {
        BigDecimal v1 = new BigDecimal(s1);
        BigDecimal v2 = new BigDecimal(s2);

        return v1.compareTo(v2) > 0;
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static boolean isPositive(double v1) {
        // Values at or below 1e-6 are not positive, so 0.0000005 returns false.
        return v1 - 0 > THRESHOLD;
    }
}
