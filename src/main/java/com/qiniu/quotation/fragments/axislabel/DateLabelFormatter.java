/*
 * Supplies day labels for the bottom axis of a chart from a list of epoch-millisecond timestamps
 * given through setTimestamps, and leaves the left and right axes blank. Each bottom position from
 * 0 to 4 reads the timestamp at the same index, so the list holds one entry per tick rather than
 * one per data point.
 */
package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import java.util.Calendar;
import java.util.List;

public class DateLabelFormatter extends AxisScale.ScaleDataAdapter {

    private List<Long> timestamps = null;
    /**
     * Shared by every bottom-label call; each call overwrites its time before reading fields from
     * it.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateLabelFormatter(int decimalPlaces) {

    }

    @Override
    public String getBottomLabel(List items, int dataOffset, int dataCount, int position, int size) {
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            if (timestamps != null && timestamps.size() > position) {
                calendar.setTimeInMillis(timestamps.get(position));
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH counts from zero, so a March 7 timestamp gives 2 + 1 and yields
                // "3-7".
                return (month + 1) + "-" + day;
            }
        }
        return "";
    }

    @Override
    public String getLeftLabel(List items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    @Override
    public String getRightLabel(List items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }
}
