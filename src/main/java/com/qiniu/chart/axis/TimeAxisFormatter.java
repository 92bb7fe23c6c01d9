/*
 * Supplies the label text for a candle chart's axes. Bottom labels show the year and month of the
 * candle at evenly spaced positions in the window. Left labels find the price range of the visible
 * candles, hand that range to the presenter's buildYAxisScale, and format one level with the given
 * precision. The right axis is always blank. One Calendar is reused for every bottom label instead
 * of being created on each call.
 */
package com.qiniu.chart.axis;

import com.qiniu.chart.data.StockChartPresenter2;
import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView.Candle;
import com.qiniu.quotation.utils.PercentUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TimeAxisFormatter extends AxisScale.ScaleDataAdapter<Candle> {
    private Calendar calendar = Calendar.getInstance();
    private int precision = -1;
    private StockChartPresenter2 dataSource;

    public TimeAxisFormatter(int precision, StockChartPresenter2 presenter) {
        this.precision = precision;
        this.dataSource = presenter;
    }

    @Override
    public String getBottomLabel(List<Candle> dataList, int startIndex, int totalLength, int xPosition, int showNum) {
        List<Long> valueList = new ArrayList<Long>();
        for (Candle candle : dataList) {
            valueList.add(candle.getTime());
        }
        // The window is split into showNum - 1 gaps using integer division. For example, with
        // startIndex 10, totalLength 60, showNum 4 and xPosition 2: 60 / 3 = 20, 20 * 2 = 40, and
        // 10 + 1 + 40 gives index 51.
        int index = startIndex + 1 + totalLength / (showNum - 1) * xPosition;
        // If the computed index runs past the data, the last candle's time is used, so the final
        // labels repeat the latest month.
        if (valueList.size() > index) {
            calendar.setTimeInMillis(valueList.get(index));
            int yYear = calendar.get(Calendar.YEAR);
            int yMonth = calendar.get(Calendar.MONTH) + 1;
            int yDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, so 1 is added; a March timestamp gives a label such as
            // "2020-3".
            return yYear + "-" + yMonth;
        } else {
            calendar.setTimeInMillis(valueList.get(valueList.size() - 1));
            int yYear = calendar.get(Calendar.YEAR);
            int yMonth = calendar.get(Calendar.MONTH) + 1;
            int yDay = calendar.get(Calendar.DAY_OF_MONTH);
            return yYear + "-" + yMonth;
        }
    }

    @Override
    public String getLeftLabel(List<Candle> dataList, int startIndex, int totalLength, int xPosition, int showNum) {
        if (dataList == null || !(dataList.size() > startIndex)) {
            return "";
        }
        int length = dataList.size();
        // The window end is clamped to the list size, so a window that overruns the data uses only
        // the candles that exist.
        int endIndex = startIndex + totalLength >= length ? dataList.size() : startIndex + totalLength;
        List<Candle> dataset = dataList.subList(startIndex, endIndex);
        float max = 0;
        float min = 0;
        for (int i = 0; i < dataset.size(); i++) {
            Candle currentData = dataset.get(i);
            if (i == 0) {
                max = currentData.getHigh();
                min = currentData.getLow();
            } else {
                if (currentData.getHigh() > max) {
                    max = currentData.getHigh();
                }
                // The first candle's low seeds min as it is, but later lows replace it only when
                // they are lower and above zero.
                if (currentData.getLow() < min && currentData.getLow() > 0) {
                    min = currentData.getLow();
                }
            }
        }

        Map<String, List<String>> map = dataSource.buildYAxisScale(showNum, max + "", min + "");
        // xPosition selects one entry from the "leftscale" list, so it must be below the number of
        // levels the presenter built for showNum.
        return PercentUtils.formatStringPrice(map.get("leftscale").get(xPosition), precision);
    }

    @Override
    public String getRightLabel(List<Candle> dataList, int startIndex, int totalLength, int xPosition, int showNum) {
        return "";
    }

}
