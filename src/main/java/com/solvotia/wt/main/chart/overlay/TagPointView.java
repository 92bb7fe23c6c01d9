/*
 * Draws a trade icon at each DealPoint on an intraday chart: x comes from the point's time as a
 * fraction of the trading session, and y comes from its price. getTimeRatio picks Shanghai or New
 * York session hours from the chart type set through setChartType. For five-day types it maps the
 * fraction into the last fifth of the width. setChartType and setTagPointList must both be called
 * before drawing; the list is kept by reference.
 */
package com.solvotia.wt.main.chart.overlay;

import android.content.Context;
import android.graphics.Canvas;

import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.garrevio.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 *   标签到分时。
 */
public class TagPointView extends ViewContainer {
    private ChartType chartType;
    /**
     * Each point's icon must be non-null, as drawLayer calls methods on it without a check.
     */
    private List<DealPoint> tagPoints = new ArrayList<>();


    public TagPointView(Context context) {
        super(context);
    }

    /**
     * 根据K线时间，获取比例 (0 - 1)。
     *
     * @param klTime K线时间戳
     * @return (0 - 1)，不在交易时段时返回 -1
     */
    private float getTimeRatio(long klTime, ChartType chartType) {
        float ratio = -1;
        // 交易时间段判断
        final boolean isChinaStockOpenTimeRegion, isUsStockOpenTimeRegion;
        // Only ONE_DAY and FIVE_DAY use Shanghai hours, and only US_ONE_DAY and US_FIVE_DAY use
        // New York hours; any other type, or null, returns -1.
        if (chartType == ChartType.ONE_DAY || chartType == ChartType.FIVE_DAY) {
            isChinaStockOpenTimeRegion = true;
        } else {
            isChinaStockOpenTimeRegion = false;
        }
        if (chartType == ChartType.US_ONE_DAY || chartType == ChartType.US_FIVE_DAY) {
            isUsStockOpenTimeRegion = true;
        } else {
            isUsStockOpenTimeRegion = false;
        }

        if (isChinaStockOpenTimeRegion) {
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            long tradingDayStartTime = DateUtils.timeOfDay(timeZone, klTime, 9, 30);
            long noonStartTime = DateUtils.timeOfDay(timeZone, klTime, 12, 0);
            long noonEndTime = DateUtils.timeOfDay(timeZone, klTime, 13, 0);
            // Session boundaries are taken on klTime's own calendar day in that zone: 2.5 hours
            // before noon plus 3 after, 5.5 in total.
            long tradingDayEndTime = DateUtils.timeOfDay(timeZone, klTime, 16, 0);
            // 上午
            if (klTime > tradingDayStartTime && klTime < noonStartTime) {
                // Example: 10:45 is 75 of 330 minutes, ratio about 0.227.
                ratio = (klTime - tradingDayStartTime) / (60 * 60 * 1000 * 5.5F);
            }
            // 下午
            else if (klTime > noonEndTime && klTime < tradingDayEndTime) {
                // Subtracting the lunch hour makes 13:00 continue where 12:00 left off: 14:00
                // gives (270 - 60) / 330, about 0.636.
                ratio = (klTime - tradingDayStartTime - 60 * 60 * 1000) / (60 * 60 * 1000 * 5.5F);
            }
        } else if (isUsStockOpenTimeRegion) {
            TimeZone timeZone = TimeZone.getTimeZone("America/New_York");
            long tradingDayStartTime = DateUtils.timeOfDay(timeZone, klTime, 9, 30);
            long tradingDayEndTime = DateUtils.timeOfDay(timeZone, klTime, 16, 0);
            if (klTime > tradingDayStartTime && klTime < tradingDayEndTime) {
                // A single 6.5-hour session: 12:45 gives 195 / 390 = 0.5.
                ratio = (klTime - tradingDayStartTime) / (60 * 60 * 1000 * 6.5F);
            }
        }

        if (ratio == -1) {
            return -1;
        }

        if (chartType == ChartType.FIVE_DAY) {
            // Maps the ratio into the last day's fifth: 0.5 becomes 0.1 + 0.8 = 0.9.
            return ratio / 5.0f + 4.0f / 5.0f;
        } else if (chartType == ChartType.US_FIVE_DAY) {
            return ratio / 5.0f + 4.0f / 5.0f;
        } else {
            return ratio;
        }
    }


    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
        for (DealPoint tagPoint : tagPoints) {
            // A -1 ratio gives x = -coordinateWidth, left of the plot area.
            int x = (int) (coordinateWidth * getTimeRatio(tagPoint.getTime(), chartType));
            // Centres the icon on x; integer halving drops a pixel for odd widths, so width 15
            // spans x-7 to x+7.
            int left = x - tagPoint.getIcon().getIntrinsicWidth() / 2;
            int right = x + tagPoint.getIcon().getIntrinsicWidth() / 2;
            int y = (int) valueToPixelY(tagPoint.getPrice());

            int top;
            int bottom;
            // For direction 1 the icon's top edge touches the price; otherwise its bottom edge
            // does.
            if (tagPoint.getDirection() == 1) {
                top = y;
                bottom = y + tagPoint.getIcon().getIntrinsicHeight();
            } else {
                top = y - tagPoint.getIcon().getIntrinsicHeight();
                bottom = y;
            }
            tagPoint.getIcon().setBounds(left, top, right, bottom);
            tagPoint.getIcon().draw(canvas);
        }
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public void setTagPointList(List<DealPoint> tagPoints) {
        this.tagPoints = tagPoints;
    }
}
