/*
 * Steps and aligns order prices on tick grids. HK prices use a banded table whose tick grows with
 * price; other markets use a below-1/above-1 table, or a flat 0.05 tick when marketNum is "B".
 * Each grid starts at a band's lower edge: alignment takes the remainder of price minus that edge
 * over the tick, and rounding up adds whole ticks to the edge. At a band edge the upward tick
 * comes from the band above and the downward tick from the band below. Arithmetic runs on
 * BigDecimal built from decimal text, so remainders come out exact.
 */
package com.solvotia.wt.main.util;

import android.text.TextUtils;

import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import java.math.BigDecimal;

/**
 * 调价工具
 */
public class PriceTickUtils {

    /*************************************** 港股 *****************************************************/

    /**
     * 精度归一（4位小数）
     */
    public static String roundPrice(String price, boolean isUp) {
        // Moves the price one HK tick without realigning it; e.g. 10.00 gives 10.02 up and 9.99
        // down. A downward step from a positive price uses scale argument 3, matching the
        // three-decimal HK ticks. If the step reaches zero or less, the input string is left as it
        // was, and a price at or below zero becomes "0".
        BigDecimal v = new BigDecimal(NumberUtils.toValidNumber(price));
        String tick = getUnitTick(v, isUp);
        if (isUp) {
            price = StringUtils2.add(v.toString(), tick).toString();
        } else {
            //截取
            if (v.compareTo(BigDecimal.ZERO) == 1) {
                BigDecimal bigDecimal = StringUtils2.subtractScaled(NumberUtils.toPlainString(v), tick, 3);
                if (bigDecimal.compareTo(BigDecimal.ZERO) == 1) {//不为0的返回值响应
                    price = bigDecimal.toString();
                }
            } else {
                price = "0";
            }

        }
        return NumberFormatter.formatHkPrice(price);
    }

    /**
     * 精度归一（4位小数）
     */
    public static String roundPriceByMarket(String marketNum, String price, boolean isUp) {
        // Same one-tick step with getMarketTick and scale argument 4. For example, exactly 1 steps
        // to 1.01 up and 0.9999 down, and marketNum "B" always steps by 0.05.
        BigDecimal buPrice = new BigDecimal(NumberUtils.toValidNumber(price));
        String tick = getMarketTick(marketNum,buPrice, isUp);
        if (isUp) {
            price = StringUtils2.add(buPrice.toString(), tick).toString();
        } else {
            //截取
            if (buPrice.compareTo(BigDecimal.ZERO) == 1) {
                // 精度是小数点四位,直接截取四位小数
                BigDecimal bigDecimal = StringUtils2.subtractScaled(NumberUtils.toPlainString(buPrice), tick, 4);
                if (bigDecimal.compareTo(BigDecimal.ZERO) == 1) {//不为0的返回值响应
                    price = bigDecimal.toString();
                }
            } else {
                price = "0";
            }

        }
        return NumberFormatter.formatUsPrice(price);
    }

    /**
     * 计算刻度，不处理异常
     */
    private static double remainder(double num, double diff) {
        // BigDecimal.valueOf uses each double's shortest decimal text, so 2.36 over 0.02 leaves
        // exactly 0, where the double % operator can leave binary noise. A zero diff makes
        // divideAndRemainder throw ArithmeticException.
        BigDecimal b1 = BigDecimal.valueOf(diff);
        BigDecimal b2 = BigDecimal.valueOf(num);
        BigDecimal[] x = b2.divideAndRemainder(b1);
        return x[1].doubleValue();
    }

    /**
     * 精确乘法
     */
    private static double exactMultiply(double multiplicand, double multiplier) {
        // Multiplies the Double.toString decimal forms, so 118 × 0.02 is exactly 2.36 before the
        // single conversion back to double.
        BigDecimal b1 = new BigDecimal(Double.toString(multiplicand));
        BigDecimal b2 = new BigDecimal(Double.toString(multiplier));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 精确减法运算
     */
    private static double exactSubtract(double minuend, double subtrahend) {
        // Subtracts the decimal forms, e.g. 12.36 − 10.0 gives exactly 2.36 before
        // isWithinTickBand takes its remainder.
        BigDecimal b1 = new BigDecimal(Double.toString(minuend));
        BigDecimal b2 = new BigDecimal(Double.toString(subtrahend));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 调整价格保证为tick的倍数
     */
    public static String adjustPrice(String marketNum, MarketType marketType, String price, boolean usUp) {
        // An aligned price comes back as given; otherwise it moves to a grid price in the chosen
        // direction. Down subtracts one downward tick and rounds that up: HK 12.345 has tick
        // 0.020, the step gives 12.325, and rounding up from base 10 gives 12.34. Rounded results
        // are double text, so values below 0.001 print in exponent form such as 5.0E-4.
        String tickStr = "";
        if (MarketType.HK == marketType) {//港股
            boolean isTickAlignedResult = isTickAligned(price);
            if (!isTickAlignedResult) {
                if (usUp) {//升档
                    tickStr = String.valueOf(PriceTickUtils.roundUpPrice(price));
                } else {
                    // The downward path catches NumberFormatException from parsing and falls back
                    // to the input string.
                    try {
                        String tick=PriceTickUtils.resolveTick("", marketType, new BigDecimal(price), usUp);
                        //降一档后再进到最近的档位
                        String stepPrice = StringUtils2.subtractToString(price, tick);
                        tickStr = String.valueOf(PriceTickUtils.roundUpPrice(stepPrice));
                    } catch (NumberFormatException e) {
                        tickStr = price;
                    }
                }
            } else {
                // Aligned prices come back unchanged; isTickAligned reports an unparseable price
                // as not aligned, so it takes the branch above.
                tickStr = price;
            }
        } else { //美股
            // Same pattern with the marketNum-aware checks: "B" aligns to 0.05 steps from 0, other
            // codes to 0.01 steps from 1, or 0.0001 steps below 1.
            boolean isTickAlignedResult = isTickAlignedByMarket(marketNum, price);
            if (!isTickAlignedResult) {
                if (usUp) {//升档
                    tickStr = String.valueOf(PriceTickUtils.roundUpPriceByMarket(marketNum, price));
                } else {
                    try {
                        String tick=PriceTickUtils.resolveTick(marketNum, marketType, new BigDecimal(price), usUp);
                        //降一档后再进到最近的档位
                        String stepPrice = StringUtils2.subtractToString(price, tick);
                        tickStr = String.valueOf(PriceTickUtils.roundUpPriceByMarket(marketNum,stepPrice));
                    } catch (NumberFormatException e) {
                        tickStr = price;
                    }
                }
            } else {
                tickStr = price;
            }
        }
        return tickStr;
    }

    /**
     * 根据价格获取对应的价格档位
     */
    public static String getTickSize(BigDecimal priceBd, boolean isUp) {
        // At exactly 1 the direction decides, so 1.00 steps to 1.01 or 0.9999. compareTo ignores
        // scale, so "1.00" counts as 1.
        if (priceBd.compareTo(new BigDecimal("1")) == -1) {
            return "0.0001";
        }
        if (priceBd.compareTo(new BigDecimal("1")) == 1) {
            return "0.01";
        }
        if (isUp) {
            return "0.01";
        } else {
            return "0.0001";
        }
    }

    /**
     * 价格进栈到最近的档位
     *
     * @param priceStr 价格
     * @return 修正后的价格
     */
    public static double roundUpPrice(String priceStr) {
        // The tick is the upward tick and the base is getPriceStep's band edge; an unaligned price
        // becomes base plus the ceiling of (price − base) / tick ticks. For 12.345: tick 0.02,
        // base 10, 2.345 / 0.02 ≈ 117.25 rounds to 118, giving 10 + 2.36 = 12.36. An empty string
        // returns 0; unparseable text throws NumberFormatException.
        double TickNumber;
        if (!TextUtils.isEmpty(priceStr)) {
            BigDecimal priceBd = new BigDecimal(priceStr);
            String tick = getUnitTick(priceBd, true);
            TickNumber = Double.parseDouble(tick);
            String allTickStr = getPriceStep(priceBd);
            double allTickNumber = Double.parseDouble(allTickStr);
            double price = Double.parseDouble(priceStr);
            if (!isWithinTickBand(price, TickNumber, allTickNumber)) {
                return allTickNumber + exactMultiply(Math.ceil((price - allTickNumber) / TickNumber), TickNumber);
            }
            return price;
        }
        return 0;
    }

    /**
     * 根据价格获取对应的价格档位
     */
    private static String getPriceStep(BigDecimal priceBd) {
        // Returns the lower edge of the HK band containing the price, and a price on an edge keeps
        // that edge: 12.34 and 10.00 both give 10.00, 0.30 gives 0.25, and anything below 0.25
        // gives 0.0. The edges are the same as getUnitTick's, so with the upward tick the base and
        // tick describe one band.
        if (priceBd.compareTo(new BigDecimal("0.25")) == -1) {
            return "0.0";
        } else if (priceBd.compareTo(new BigDecimal("0.25")) == 0) {
            return "0.25";
        } else if (priceBd.compareTo(new BigDecimal("0.25")) == 1
                && priceBd.compareTo(new BigDecimal("0.50")) == -1) {
            return "0.25";
        } else if (priceBd.compareTo(new BigDecimal("0.50")) == 0) {
            return "0.50";
        } else if (priceBd.compareTo(new BigDecimal("0.50")) == 1
                && priceBd.compareTo(new BigDecimal("10.00")) == -1) {
            return "0.50";
        } else if (priceBd.compareTo(new BigDecimal("10.00")) == 0) {
            return "10.00";
        } else if (priceBd.compareTo(new BigDecimal("10.00")) == 1
                && priceBd.compareTo(new BigDecimal("20.00")) == -1) {
            return "10.00";
        } else if (priceBd.compareTo(new BigDecimal("20.00")) == 0) {
            return "20.00";
        } else if (priceBd.compareTo(new BigDecimal("20.00")) == 1
                && priceBd.compareTo(new BigDecimal("100.00")) == -1) {
            return "20.00";
        } else if (priceBd.compareTo(new BigDecimal("100.00")) == 0) {
            return "100.00";
        } else if (priceBd.compareTo(new BigDecimal("100.00")) == 1
                && priceBd.compareTo(new BigDecimal("200.00")) == -1) {
            return "100.00";
        } else if (priceBd.compareTo(new BigDecimal("200.00")) == 0) {
            return "200.00";
        } else if (priceBd.compareTo(new BigDecimal("200.00")) == 1
                && priceBd.compareTo(new BigDecimal("500.00")) == -1) {
            return "200.00";
        } else if (priceBd.compareTo(new BigDecimal("500.00")) == 0) {
            return "500.00";
        } else if (priceBd.compareTo(new BigDecimal("500.00")) == 1
                && priceBd.compareTo(new BigDecimal("1000.00")) == -1) {
            return "500.00";
        } else if (priceBd.compareTo(new BigDecimal("1000.00")) == 0) {
            return "1000.00";
        } else if (priceBd.compareTo(new BigDecimal("1000.00")) == 1
                && priceBd.compareTo(new BigDecimal("2000.00")) == -1) {
            return "1000.00";
        } else if (priceBd.compareTo(new BigDecimal("2000.00")) == 0) {
            return "2000.00";
        } else if (priceBd.compareTo(new BigDecimal("2000.00")) == 1
                && priceBd.compareTo(new BigDecimal("5000.00")) == -1) {
            return "2000.00";
        } else if (priceBd.compareTo(new BigDecimal("5000.00")) == 0) {
            return "5000.00";
        } else if (priceBd.compareTo(new BigDecimal("5000.00")) == 1) {
            return "5000.00";
        }
        return "5000.00";
    }

    /**
     * 获取tick 小单位（max：1-0.001 min：0.001-0.0001)
     */
    public static String getMinTick(MarketType marketType) {
        // HK gets 0.001; any other market type, null included, gets 0.0001.
        String tick = "0.0001";
        if (MarketType.HK == marketType) {
            tick = "0.001";
        }
        return tick;
    }

    /**
     * 根据价格获取对应的价格档位
     */
    public static String getUnitTick(BigDecimal priceBd, boolean isUp) {
        // Inside a band the tick is fixed, e.g. 0.010 between 0.50 and 10.00. On an edge the
        // upward tick belongs to the band above and the downward tick to the band below. Prices
        // below 0.25, zero and negatives included, get 0.001; above 5000 they get 5.000.
        if (priceBd.compareTo(new BigDecimal("0.25")) == -1) {
            return "0.001";
        } else if (priceBd.compareTo(new BigDecimal("0.25")) == 0) {
            if (isUp) {
                return "0.005";
            } else {
                return "0.001";
            }
        } else if (priceBd.compareTo(new BigDecimal("0.25")) == 1
                && priceBd.compareTo(new BigDecimal("0.50")) == -1) {
            return "0.005";
        } else if (priceBd.compareTo(new BigDecimal("0.50")) == 0) {
            if (isUp) {
                return "0.010";
            } else {
                return "0.005";
            }
        } else if (priceBd.compareTo(new BigDecimal("0.50")) == 1
                && priceBd.compareTo(new BigDecimal("10.00")) == -1) {
            return "0.010";
        } else if (priceBd.compareTo(new BigDecimal("10.00")) == 0) {
            if (isUp) {
                return "0.020";
            } else {
                return "0.010";
            }
        } else if (priceBd.compareTo(new BigDecimal("10.00")) == 1
                && priceBd.compareTo(new BigDecimal("20.00")) == -1) {
            return "0.020";
        } else if (priceBd.compareTo(new BigDecimal("20.00")) == 0) {
            if (isUp) {
                return "0.050";
            } else {
                return "0.020";
            }
        } else if (priceBd.compareTo(new BigDecimal("20.00")) == 1
                && priceBd.compareTo(new BigDecimal("100.00")) == -1) {
            return "0.050";
        } else if (priceBd.compareTo(new BigDecimal("100.00")) == 0) {
            if (isUp) {
                return "0.100";
            } else {
                return "0.050";
            }
        } else if (priceBd.compareTo(new BigDecimal("100.00")) == 1
                && priceBd.compareTo(new BigDecimal("200.00")) == -1) {
            return "0.100";
        } else if (priceBd.compareTo(new BigDecimal("200.00")) == 0) {
            if (isUp) {
                return "0.200";
            } else {
                return "0.100";
            }
        } else if (priceBd.compareTo(new BigDecimal("200.00")) == 1
                && priceBd.compareTo(new BigDecimal("500.00")) == -1) {
            return "0.200";
        } else if (priceBd.compareTo(new BigDecimal("500.00")) == 0) {
            if (isUp) {
                return "0.500";
            } else {
                return "0.200";
            }
        } else if (priceBd.compareTo(new BigDecimal("500.00")) == 1
                && priceBd.compareTo(new BigDecimal("1000.00")) == -1) {
            return "0.500";
        } else if (priceBd.compareTo(new BigDecimal("1000.00")) == 0) {
            if (isUp) {
                return "1.000";
            } else {
                return "0.500";
            }
        } else if (priceBd.compareTo(new BigDecimal("1000.00")) == 1
                && priceBd.compareTo(new BigDecimal("2000.00")) == -1) {
            return "1.000";
        } else if (priceBd.compareTo(new BigDecimal("2000.00")) == 0) {
            if (isUp) {
                return "2.000";
            } else {
                return "1.000";
            }
        } else if (priceBd.compareTo(new BigDecimal("2000.00")) == 1
                && priceBd.compareTo(new BigDecimal("5000.00")) == -1) {
            return "2.000";
        } else if (priceBd.compareTo(new BigDecimal("5000.00")) == 0) {
            if (isUp) {
                return "5.000";
            } else {
                return "2.000";
            }
        } else if (priceBd.compareTo(new BigDecimal("5000.00")) == 1) {
            return "5.000";
        }
        return "5.000";
    }

    /**
     * 解析档位
     */
    public static String resolveTick(String marketNum, MarketType marketType, BigDecimal priceBd, boolean isUp) {
        // HK ignores marketNum; other market types go through getMarketTick, where marketNum picks
        // the flat or price-based tick.
        String tickStr = "";
        if (marketType == MarketType.HK) {//港股
            tickStr = getUnitTick(priceBd, isUp);
        } else {
            tickStr = getMarketTick(marketNum,priceBd, isUp);
        }
        return tickStr;
    }

    /*************************************** 美股 *****************************************************/

    /**
     * 价格进栈到最近的档位
     *
     * @param priceStr 价格
     * @return 修正后的价格
     */
    public static double roundUpPriceByMarket(String marketNum, String priceStr) {
        // Same ceiling formula with the market tables. For "B" at 1.23: tick 0.05, base 0, 24.6
        // rounds to 25, giving 1.25. For another code at 1.234: tick 0.01, base 1, giving 1.24.
        double TickNumber;
        if (!TextUtils.isEmpty(priceStr)) {
            BigDecimal priceBd = new BigDecimal(priceStr);
            String tick = getMarketTick(marketNum,priceBd, true);
            TickNumber = Double.parseDouble(tick);
            String allTickStr = getBaseTick(marketNum, priceBd);
            double allTickNumber = Double.parseDouble(allTickStr);
            double price = Double.parseDouble(priceStr);
            if (!isWithinTickBand(price, TickNumber, allTickNumber)) {
                return allTickNumber + exactMultiply(Math.ceil((price - allTickNumber) / TickNumber), TickNumber);
            }
            return price;
        }
        return 0;
    }

    /**
     * 根据价格获取对应的价格档位大底
     */
    private static String getBaseTick(String marketNum, BigDecimal priceBd) {
        // Grid origin is 0 for "B" and for prices below 1, otherwise 1. Since 1 is a multiple of
        // 0.01, prices from 1 upward are in effect checked in 0.01 steps from 0.
        if (TextUtils.equals("B", marketNum)) {
            return  "0.0";
        }
        if (priceBd.compareTo(new BigDecimal("1")) == -1) {
            return "0.0";
        }
        return "1.0";
    }

    /**
     * 需要根据市场之后的价格做处理
     * 根据价格获取对应的价格档位
     */
    public static String getMarketTick(String marketNum, BigDecimal priceBd, boolean isUp) {
        // TextUtils.equals is null-safe, so a null marketNum is simply not "B".
        if (TextUtils.equals("B", marketNum)) {
            return getDefaultTick();
        } else {
            return getTickSize(priceBd, isUp);
        }
    }


    /**
     * 默认tick
     */
    public static String getDefaultTick() {
        return "0.05";
    }

    /*************************************** tick 档位计算 *****************************************************/

    /**
     * 检测是否能整除tick
     */
    public static boolean isTickAligned(String priceStr) {
        // Uses the upward tick, so an edge such as 10.00 is measured with 0.020 from 10.00 and
        // counts as aligned. For 9.995 the base is 0.50, and 9.495 over 0.010 leaves 0.005, so it
        // is not aligned. An empty string or any exception yields false.
        boolean isAligned = false;
        if (!TextUtils.isEmpty(priceStr)) {
            try{

            BigDecimal priceBd = new BigDecimal(priceStr);
            String tickStr = getUnitTick(priceBd, true);
            double TickNumber = Double.parseDouble(tickStr);
            String allTickStr = getPriceStep(priceBd);
            double allTickNumber = Double.parseDouble(allTickStr);
            double price = Double.parseDouble(priceStr);
            isAligned = isWithinTickBand(price, TickNumber, allTickNumber);
            }catch (Exception e){
            }
        }
        return isAligned;
    }

    /**
     * 判断是否在价档范围内
     */
    private static boolean isWithinTickBand(double price, double TickNumber, double allTickNumber) {
        // Tests grid alignment; only a positive remainder of (price − base) over the tick counts
        // as off grid.
        double mod = remainder(exactSubtract(price, allTickNumber), TickNumber);
        if (mod > 0) {
            return false;
        }
        return true;
    }

    /**
     * 检测是否能整除tick
     */
    public static boolean isTickAlignedByMarket(String marketNum, String priceStr) {
        // With "B", 1.25 is aligned and 1.23 is not; empty or unparseable text gives false.
        boolean isAligned = false;
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                BigDecimal priceBd = new BigDecimal(priceStr);
                String tickStr = getMarketTick(marketNum, priceBd, true);
                double TickNumber = Double.parseDouble(tickStr);
                String allTickStr = getBaseTick(marketNum, priceBd);
                double allTickNumber = Double.parseDouble(allTickStr);
                double price = Double.parseDouble(priceStr);
                isAligned = isWithinTickBand(price, TickNumber, allTickNumber);
            } catch (Exception e) {
            }
        }
        return isAligned;
    }

}
