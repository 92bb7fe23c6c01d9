/*
 * Labels the bottom axis of a candle chart with year-month text. The timestamps are aligned with
 * the full candle list, and size ticks are spread evenly across the visible window that starts at
 * dataOffset. The side axes are blank.
 */
package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView.Candle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthLabelFormatter extends AxisScale.ScaleDataAdapter<Candle> {

    private List<Long> timestamps = new ArrayList<>();

    public MonthLabelFormatter(int decimalPlaces) {

    }

    @Override
    public String getBottomLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        Calendar calendar = Calendar.getInstance();
        // Ticks step by dataCount / (size - 1) with integer division. With offset 10, count 60 and
        // size 5 the step is 15, so position 4 maps to index 70. With count 50 and size 4 the step
        // is 16, so the last tick lands two short of the window end.
        int targetPosition = dataOffset + (dataCount / (size - 1)) * position;
        if (timestamps.size() > targetPosition) {
            calendar.setTimeInMillis(timestamps.get(targetPosition));
        } else {
            // An index exactly one past the end occurs when the window reaches the last candle;
            // the last timestamp is used so the final tick is not left empty.
            if (targetPosition == timestamps.size() && targetPosition > 0) {
                calendar.setTimeInMillis(timestamps.get(targetPosition - 1));
            } else {
                return "";
            }
        }
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    public String getLeftLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    @Override
    public String getRightLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }
}
