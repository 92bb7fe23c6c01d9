/*
 * Formats the intraday chart's bottom-axis times. It fixes an hour and minute on a calendar held
 * in the market's zone, then prints them in the device's default zone, so ticks show session times
 * as local clock time. The market code chosen at construction picks the zone and decides whether
 * the midday tick shows a break. setHalfDayFlag switches to a two-tick shortened session. The side
 * axes are blank.
 */
package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.garrevio.common.utils.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 分时图X轴时间标签格式转换器
 */
public class TradingTimeLabelFormatter extends AxisScale.ScaleDataAdapter {

    private Calendar calendar;
    private SimpleDateFormat timeFormat;
    /**
     * Codes 56 and 58 select Shanghai time and a 12:00/13:00 midday label; any other value selects
     * New York time.
     */
    private int marketCode = -1;
    /**
     * Only the exact string "1" selects the shortened session; null or any other value gives the
     * full-day layout.
     */
    private String halfDayFlag = "0";

    public TradingTimeLabelFormatter(int code) {
        marketCode = code;
        initFormatters();
    }

    private void initFormatters() {
        calendar = Calendar.getInstance();

        // 设置时区
        if (marketCode == 56 || marketCode == 58) {
            calendar.setTimeZone(DateUtils.getShanghaiZone());
        } else {
            calendar.setTimeZone(DateUtils.getNewYorkZone());
        }

        // 时间格式化
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Formatting in the default zone converts market time to local time. For example, 9:30 New
        // York time prints as 21:30 or 22:30 on a device set to Shanghai time, depending on
        // daylight saving. The calendar keeps the date it was created on, so that date's offset
        // applies.
        timeFormat.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public String getBottomLabel(List items, int dataOffset, int dataCount, int position, int size) {
        if ("1".equals(halfDayFlag)) {
            if (position == 0) {
                calendar.set(Calendar.HOUR_OF_DAY, 16);  // 16
                calendar.set(Calendar.MINUTE, 15);       // 15
                return timeFormat.format(calendar.getTime());
            } else if (position == size - 1) {
                calendar.set(Calendar.HOUR_OF_DAY, 18);  // 18
                calendar.set(Calendar.MINUTE, 30);       //30
                return timeFormat.format(calendar.getTime());
            }
            return "";
        }

        if (position == 0) {
            calendar.set(Calendar.HOUR_OF_DAY, 9); // 9
            calendar.set(Calendar.MINUTE, 30); // 30
            return timeFormat.format(calendar.getTime());
        } else if (position == 5) {
            calendar.set(Calendar.HOUR_OF_DAY, 12); //12
            calendar.set(Calendar.MINUTE, 0); // 0
            String am = timeFormat.format(calendar.getTime());
            if (marketCode == 56 || marketCode == 58) {
                calendar.set(Calendar.HOUR_OF_DAY, 13); //13
                calendar.set(Calendar.MINUTE, 0); // 0
                String pm = timeFormat.format(calendar.getTime());
                return (am + "/" + pm);
            } else {
                return (am);
            }
        } else if (position == size - 1) {
            calendar.set(Calendar.HOUR_OF_DAY, 16); // 16
            calendar.set(Calendar.MINUTE, 0);  // 0
            return timeFormat.format(calendar.getTime());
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

    public void setHalfDayFlag(String halfDayFlag) {
        this.halfDayFlag = halfDayFlag;
    }
}
