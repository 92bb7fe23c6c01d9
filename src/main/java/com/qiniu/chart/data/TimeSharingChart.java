/*
 * Keeps two time-sharing series: the day series, and an extended series whose data set filter
 * accepts only beans with isAddFive equal to "Y". chartType chooses the series: 1 is the day
 * series and 2 is the extended one. getDataAt and buildScaleLabels read the chosen series. While
 * chartType keeps its initial -1, getDataAt returns null and the percentage scale stays empty.
 * buildScaleLabels widens a flat or one-tick price range, then produces matching price and
 * percent-change labels relative to the previous close. getPriceRange scans current prices for the
 * highest value and the lowest positive value.
 */
package com.qiniu.chart.data;

import android.content.Context;

import com.solvotia.wt.main.bean.StockChartBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.PriceTickUtils;
import com.qiniu.quotation.utils.ReWriteTreeSet;
import com.qiniu.socket.base.BaseSocketListener;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeSharingChart extends BaseSocketListener {
    StockChartBean<TimeSharingBean> dayChart = null;
    StockChartBean<TimeSharingBean> extendedChart = null;
    int chartType = -1;

    public TimeSharingChart(Context context) {
        super(context);
        dayChart = new StockChartBean<>();
        extendedChart = new StockChartBean<>();
        // The filter's accept returns true only when isAddFive is "Y", ignoring case; the day
        // series has no filter.
        extendedChart.getDataSet().setFilter(new ReWriteTreeSet.Filter<TimeSharingBean>() {
            @Override
            public boolean accept(TimeSharingBean bean) {
                return "Y".equalsIgnoreCase(bean.getIsAddFive());
            }
        });
    }

    public float getExtendedClose() {
        float yestodayClose = 0;
        try {
            // If the stored previous close cannot be parsed, the error is logged and 0 is
            // returned, so callers must handle a zero close.
            yestodayClose = Float.parseFloat(extendedChart.getYesterdayClose());
        } catch (NumberFormatException nfe) {
            LogUtils.error(nfe, nfe.getMessage());
        }
        return yestodayClose;
    }

    public float getDayClose() {
        float yestodayClose = 0;
        try {
            yestodayClose = Float.parseFloat(dayChart.getYesterdayClose());
        } catch (NumberFormatException nfe) {
            LogUtils.error(nfe, nfe.getMessage());
        }
        return yestodayClose;
    }

    /**
     * Walks the set in iteration order, so the cost grows with position; a negative or too-large
     * position returns null.
     */
    public TimeSharingBean getDataAt(int position) {
        TimeSharingBean result = null;
        int foreachPosition = 0;
        if (chartType == 1) {
            for (TimeSharingBean timeSharingBean : dayChart.getDataSet()) {
                if (foreachPosition == position) {
                    result = timeSharingBean;
                    break;
                }
                foreachPosition++;
            }
        } else if (chartType == 2) {
            for (TimeSharingBean timeSharingBean : extendedChart.getDataSet()) {
                if (foreachPosition == position) {
                    result = timeSharingBean;
                    break;
                }
                foreachPosition++;
            }
        }
        return result;
    }

    public Map<String, List<String>> buildScaleLabels(String code, MarketType mt, int showNum, String realMax, String realMix) {
        realMax = PriceTickUtils.adjustPrice(code, mt, realMax, true);
        realMix = PriceTickUtils.adjustPrice(code, mt, realMix, false);
        BigDecimal maxBig = new BigDecimal(realMax);
        BigDecimal minBig = new BigDecimal(realMix);
        BigDecimal realTotal = StringUtils2.subtract(maxBig, minBig);
        String tick = PriceTickUtils.resolveTick(code, mt, minBig, false);
        BigDecimal tickBigDecimal = new BigDecimal(tick);
        // A zero range is widened by raising the max one tick and lowering the min one tick. For
        // example, with 10.00 for both and a tick of 0.01, the range becomes about 9.99 to 10.01.
        if (realTotal.compareTo(tickBigDecimal.multiply(new BigDecimal(0))) == 0) {
            //当最高和最低相等的时候，最高价多涨一个buyFactor，最低价多跌一个tick
            BigDecimal buyFactor = new BigDecimal(PriceTickUtils.resolveTick(code, mt, maxBig, true));
            maxBig = maxBig.add(buyFactor);
            minBig = minBig.subtract(tickBigDecimal);
        } else if (realTotal.compareTo(tickBigDecimal.multiply(new BigDecimal(1))) == 0) {
            // 最低价保持不变，最高价在最低价基础上连续上调两档
            BigDecimal buyFactor = new BigDecimal(PriceTickUtils.resolveTick(code, mt, maxBig, true));
            // When the range is exactly one tick, max is rebuilt as min plus two upward ticks,
            // each resolved at the price it starts from.
            BigDecimal raisedMin = minBig.add(buyFactor);
            buyFactor = new BigDecimal(PriceTickUtils.resolveTick(code, mt, raisedMin, true));
            maxBig = raisedMin.add(buyFactor);
        }
        BigDecimal total = StringUtils2.subtract(maxBig, minBig);
        // showNum must be at least 2 because the step divides by showNum - 1. For example, min
        // 9.90, max 10.10 and showNum 5 give a step of 0.05 and labels 9.90, 9.95, 10.00, 10.05,
        // 10.10.
        BigDecimal step = StringUtils2.divide(total, new BigDecimal(showNum - 1), 4);
        List<String> leftScale = new ArrayList<>();
        List<String> rightScale = new ArrayList<>();
        BigDecimal y = new BigDecimal(0);
        // The previous close of the selected series is the reference for the percentage labels; it
        // stays zero when chartType is neither 1 nor 2.
        if (chartType == 1) {
            y = new BigDecimal(dayChart.getYesterdayClose());
        } else if (chartType == 2) {
            y = new BigDecimal(extendedChart.getYesterdayClose());
        }
        for (int i = 0; i < showNum; i++) {
            BigDecimal v = step.multiply(new BigDecimal(i)).add(minBig);
            if (mt == MarketType.HK) {
                leftScale.add(NumberFormatter.formatHkPrice(v.toString()));
            } else {
                leftScale.add(NumberFormatter.formatPrice2(v.toString()));
            }
            // Percent labels are rounded to 4 places before being multiplied by 100. For example,
            // v 9.90 with a close of 10.00 gives -1.0000. With a zero reference the right list
            // stays empty while the left list is still filled.
            if (y.signum() != 0) {
                rightScale.add(v.subtract(y).divide(y, 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).toString());
            }
        }
        Map<String, List<String>> result = new HashMap<>();
        result.put("leftscale", leftScale);
        result.put("rightscale", rightScale);
        return result;
    }

    /**
     * Both values start at 0, so the max reflects only positive prices, and the min stays 0 when
     * no price is above zero.
     */
    protected Map<String, String> getPriceRange(StockChartBean<TimeSharingBean> dataSet) {
        Iterator<TimeSharingBean> iterator = dataSet.getDataSet().iterator();
        float maxPrice = 0, minPrice = 0;

        float currentPrice;
        while (iterator.hasNext()) {
            currentPrice = NumberUtils.toFloat(iterator.next().getNowPrice());
            if (currentPrice > maxPrice)
                maxPrice = currentPrice;
            // The zero check lets the first positive price seed the min; later positive prices
            // replace it only if they are lower.
            if (currentPrice > 0 && (minPrice == 0 || currentPrice < minPrice))
                minPrice = currentPrice;
        }

        Map<String, String> result = new HashMap<>();
        result.put("maxPrice", "" + maxPrice);
        result.put("minPrice", "" + minPrice);
        return result;
    }
}
