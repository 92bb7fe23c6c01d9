/*
 * Rounds share quantities to whole lots and derives lot counts from amounts. alignQuantity steps a
 * quantity one lot and snaps it to the lot grid through roundToLot. getLotMultiple steps a
 * multiplier by one, keeping exactly 1 from going lower. ceilToLot and floorToLot turn an amount
 * divided by lot into a floored count. Inputs are decimal strings checked before use, with fixed
 * fallbacks for invalid ones.
 */
package com.solvotia.wt.main.util;

import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.StringUtils2;

import java.math.BigDecimal;

public class QuantityRounder {
    public QuantityRounder() {
    }

    public static String alignQuantity(String orgValue, boolean up, int quantityTick) {
        // With lot 100, 250 up becomes 350 and snaps down to 300; 250 down becomes 150 and snaps
        // up to 200; an aligned 300 moves to 400 or 200. Zero or less is not reduced, and a
        // negative value then snaps to "0". Blank or non-numeric input returns the lot size
        // itself.
        if (!StringUtils.isBlank(orgValue) && NumberFormatter.isNumeric(orgValue)) {
            BigDecimal dif = new BigDecimal(orgValue);
            //最后结果的乘数
            String tick = "" + quantityTick;
            if (up) { // 档位升档
                dif = StringUtils2.add(orgValue, tick);
            } else { // 档位降档
                if (dif.compareTo(BigDecimal.ZERO) == 1) {//选出来的大于0
                    dif = StringUtils2.subtractScaled(orgValue, tick, 0);
                }
            }
            return roundToLot(dif.toString(), String.valueOf(quantityTick), up);
        }
        return String.valueOf(quantityTick);
    }

    public static String getLotMultiple(String rttz, boolean up) {
        // Positive values step by one and truncate to an int: 3 down gives 2, 2.7 up gives 3, and
        // exactly 1 down stays 1. Blank, non-numeric, zero or negative input gives "1".
        if (!StringUtils.isBlank(rttz) && NumberFormatter.isNumeric(rttz)) {
            if (StringUtils2.greaterThan(rttz, "0")) { // 数值大于0
                BigDecimal unit = new BigDecimal(rttz);
                String lotUnit = getLotUnit(unit, up);
                Integer hlbs;
                if (up) { // 向上
                    unit = StringUtils2.add(rttz, lotUnit);
                } else { // 向下
                    unit = StringUtils2.subtract(rttz, lotUnit);
                }
                hlbs = unit.intValue();
                return String.valueOf(hlbs);
            } else {
                return "1";
            }
        } else {
            return "1";
        }
    }

    /**
     * 获取手数
     */
    public static String roundToLot(String orgValue, String tick, boolean up) {
        // Up floors to the lot below and down ceils to the lot above: 350 with 100 gives 300 up
        // and 400 down. A zero remainder returns the input text unchanged. Blank input, a blank or
        // "0" tick, or a value containing a minus sign gives "0".
        if (!StringUtils.isBlank(orgValue) && !StringUtils.isBlank(tick) && !"0".equals(tick) && !orgValue.contains("-")) {
            BigDecimal[] startLotResult=StringUtils2.divideAndRemainder(orgValue, tick);
            int shang=  startLotResult[0].intValue();
            BigDecimal shyu = startLotResult[1];
            if (!(0 == (shyu.intValue()))) {
                if (up) { // 向下取整
                    return StringUtils2.multiply(tick, String.valueOf(shang));
                } else { // 向上取整
                    return StringUtils2.multiply(tick, String.valueOf(shang + 1));
                }
            } else {
                return orgValue;
            }
        } else {
            return "0";
        }
    }

    /**
     * 计算可买数量:至少一手
     *
     * @param exchangeRate 汇率
     * @param tick 一手的股数
     * @param lot 数量
     */
    public static String ceilToLot(String exchangeRate, String tick, int lot) {
        // The amount over lot at scale 2 is floored. If tick exceeds that quotient the result is
        // "0"; otherwise the count is floored to a multiple of tick. For example, 12500 over 10
        // gives 1250, and with tick 100 the result is 1200. A zero amount returns "0" early.
        boolean success = (!StringUtils.isBlank(tick) && NumberFormatter.isNumeric(tick))
                && (!StringUtils.isBlank(exchangeRate) && !exchangeRate.startsWith("-") && NumberFormatter.isNumeric(exchangeRate));
        if (success) {//校验参数
            if(StringUtils2.equalsValue("0",exchangeRate)){
                return "0";
            }
            //计算可买手数
            BigDecimal availableLot = StringUtils2.divide(exchangeRate, String.valueOf(lot),2);

            //可买手数取整、数据格式转换
            double tickPrice = Math.floor(Double.valueOf(availableLot.toString()));
            int floorValue = (int) tickPrice;

            if(StringUtils2.greaterThan(tick,availableLot.toString())){
                return "0";
            }else {
                return roundToLot(floorValue + "", tick, true);
            }
        } else {
            return "0";
        }
    }

    /**
     * 计算可买手数
     *
     * @param exchangeRate 汇率
     * @param lot 数量
     */
    public static String floorToLot( String exchangeRate, int lot) {
        // Only the amount is validated. It is divided by lot at scale 5 and floored, so 1000 over
        // 3 gives 333.33333 and then 333.
        boolean success =  (!StringUtils.isBlank(exchangeRate) && !exchangeRate.startsWith("-") && NumberFormatter.isNumeric(exchangeRate));
        if (success) {//校验参数
            if(StringUtils2.equalsValue("0",exchangeRate)){
                return "0";
            }
            //计算可买手数
            BigDecimal v1=StringUtils2.divide(exchangeRate, String.valueOf(lot),5);
            double tickPrice = Math.floor(Double.valueOf(v1.toString()));
            int floorValue = (int) tickPrice;
            return floorValue + "";
        } else {
            return "0";
        }
    }



    //等于1时按方向取档位单位，否则为1
    private static String getLotUnit(BigDecimal unit, boolean up) {
        // compareTo ignores scale, so 1.00 also counts as 1.
        if (unit.compareTo(new BigDecimal("1")) == 0) {
            if (up) {
                return "1";
            }
            return "0";
        }
        return "1";
    }
}
