/*
 * Draws one or more percentage series as gradient-filled areas over a GridChart grid, showing only
 * the window of items from displayFrom to displayFrom + displayNumber - 1. Each onDraw rebuilds
 * the Y labels, which first rescans the window for its extremes and snaps maxValue/minValue to
 * whole-percent bounds. It then builds the X labels and fills the areas, storing each visible
 * item's screen position as its anchor. The crosshair, cursor-label and grid overrides read those
 * anchors and the snapped range. Zoom and slip callbacks move displayFrom and displayNumber and
 * request a redraw, so every draw step depends on that window fitting inside each series.
 */
package com.qiniu.quotation.custumview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.solvotia.wt.R;
import com.solvotia.wt.main.chart.element.view.GridChart;
import com.solvotia.wt.main.chart.gesture.MultiTouchCallback;
import com.solvotia.wt.main.chart.gesture.SlipGestureListener;
import com.solvotia.wt.main.chart.gesture.SlipTarget;
import com.solvotia.wt.main.chart.gesture.SlipZoomTouchHandler;
import com.solvotia.wt.main.chart.gesture.ZoomGestureListener;
import com.solvotia.wt.main.chart.gesture.ZoomTarget;
import com.solvotia.wt.main.chart.model.ChartItem;
import com.solvotia.wt.main.chart.model.PagedList;
import com.solvotia.wt.main.util.StockColors;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 线面图组件
 * 渲染多条线面
 * 线的Y轴坐标依赖min-max，以及把min-max定义区间转化为画板坐标的运算
 */
public class QnLineAreaChartView extends GridChart implements ZoomTarget, SlipTarget {
    
    /**
     * Index of the first visible item in every series. Drawing, labelling and min/max scanning
     * index items directly from here, so displayFrom + displayNumber must not exceed any series'
     * item count.
     */
    protected int displayFrom = 0;
    /**
     * 显示数量默认值
     */
    protected int displayNumber = 50;
    /**
     * Floor for displayNumber: onZoomIn stops shrinking once displayNumber is at or below this,
     * and clamps up to it after a step.
     */
    protected int minDisplayNumber = 20;

    /**
     * 双指放大基线类型（0：起点，1：中点，2：终点）
     */
    protected int zoomBaseLine = 0;
    /**
     * 数据量的倍数
     */
    protected int dataMultiple = 1;

    /**
     * 线面数据
     */
    protected List<PagedList<ChartItem>> linesData;
    /**
     * Series list read by every draw, label and gesture method. Entry 0 supplies the X labels and
     * the crosshair index, so it must exist whenever the gesture callbacks run.
     */
    protected List<PagedList<ChartItem>> lineData;

    /**
     * Stroke width in pixels used only by drawLines.
     */
    protected int lineWidth = 2;
    /**
     * 面填充线性渐变数据
     **/
    int[] gradientColors = {StockColors.resolveColor(R.color.price_fill_color_1), StockColors.resolveColor(R.color.price_fill_color_4)};

    /**
     * 坐标线最大值
     */
    protected double maxValue;
    /**
     * 坐标线最小值
     *
     * */
    protected double minValue;

    /**
     * Y轴参考标签显示格式化string
     **/
    protected String axisYDecimalFormat = "#0.00%";

    /**
     * X轴参考标签显示格式化string 目标日期格式化格式
     **/
    protected String axisXDateTargetFormat = "MM-dd";

    /**
     * X轴参考标签显示格式化string 原始数据日期格式化格式
     **/
    protected String axisXDateSourceFormat = "yyyyMMdd";
    
    /**
     * DecimalFormat pattern for the Y-axis labels; "#0%" turns 0.03 into "3%". drawGridLines finds
     * its zero line by matching the label text "0%", so a different pattern changes which row, if
     * any, gets that line.
     */
    protected String latitudeFormat = "#0%";

    /**
     * X轴线的开始位置（0：居中，1：起点）
     */
    protected int lineAlignType = 1;



    /**
     * Both constructors set the same state: zooming on, non-realtime layout, and a
     * SlipZoomTouchHandler built with this view as its target.
     */
    public QnLineAreaChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SlipZoomTouchHandler<>(this);
        zoomAble = true;
        isRealtimeChart = false;
        new Handler();
    }

    public QnLineAreaChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new SlipZoomTouchHandler<>(this);
        zoomAble = true;
        isRealtimeChart = false;
        new Handler();
    }

    private List<Double> getCurrentDataYield() {
        return null;
    }

    /**
     * Divides through BigDecimal values built from Double.toString, so the decimal digits shown by
     * the double are what get divided, rounded HALF_UP to scale places. Example: divideScaled(7,
     * 100, 2) gives 0.07. A zero divisor makes BigDecimal throw ArithmeticException.
     */
    private static double divideScaled(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Multiplies exactly in BigDecimal and then rounds through roundScale. Example:
     * multiplyScaled(0.07, 100, 0) gives 7.0, which the callers cast to a count of hundredths.
     */
    private double multiplyScaled(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double res = b1.multiply(b2).doubleValue();
        return roundScale(res, scale);
    }

    /**
     * Rounds HALF_UP to scale decimals by dividing by one at that scale. Example: 2.99999993 at
     * scale 4 becomes 3.0.
     */
    private double roundScale(double v, int scale) {
        if (scale < 0) {
            throw new RuntimeException("The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Converts v to hundredths, then raises the count until it divides evenly by multiple, and
     * returns it as a fraction again. Example: v 0.05, multiple 4 gives count 5, then 8, so the
     * result is 0.08.
     */
    private double ceilToMultiple(double v, int multiple){
        int cv = (int) multiplyScaled(v, 100, 0);
        while (cv % multiple != 0) {
            cv++;
        }
        return divideScaled(cv, 100, 2);
    }

    /**
     * Draws the X-axis tooltip box and its centered text. The white rectPaint is built but the box
     * itself is filled with crossLinesColor.
     */
    private void drawTooltip(PointF topLeft, PointF bottomRight, String text, int textSize, Canvas canvas, int dataIndex) {
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setAlpha(80);
        rectPaint.setStyle(Paint.Style.FILL);//设置填满

        Paint paint = new Paint();
        paint.setColor(crossLinesColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        float left, right;
        // At series index 0 the box moves right by half its width, so it starts at the anchor
        // instead of centering on it. At the series' last index it moves left by half. Example:
        // box 70..130 at index 0 becomes 100..160. The last-index test uses the full first series,
        // not the visible window.
        if (dataIndex == 0) {
            left = topLeft.x + (bottomRight.x - topLeft.x) / 2;
            right = bottomRight.x + (bottomRight.x - topLeft.x) / 2;
        } else if (dataIndex == (lineData.get(0).getItems().size() - 1)) {
            left = topLeft.x - (bottomRight.x - topLeft.x) / 2;
            right = bottomRight.x - (bottomRight.x - topLeft.x) / 2;
        } else {
            left = topLeft.x;
            right = bottomRight.x;
        }
        canvas.drawRoundRect(new RectF(left, topLeft.y, right, bottomRight.y), 2, 2, paint);

        paint.setColor(crossLinesFontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is centered in the shifted box and its baseline is one text size below the box top.
        canvas.drawText(text, left + (bottomRight.x - topLeft.x) / 2, topLeft.y + textSize, paint);
    }


    /**
     * Returns the index of the visible first-series item whose anchor x is closest to x. Returns
     * -1 when there is no data or any visible item has no anchor yet. On a tie the earlier index wins, since only
     * a strictly smaller distance replaces it.
     */
    private int findNearestIndex(float x) {
        if (this.lineData == null || this.lineData.size() < 1) {
            Log.e("LineAreaChart", "linesYieldData is empty.");
            return -1;
        }
        List<ChartItem> items =  this.lineData.get(0).getItems();
        if (items == null || items.size() < 1) {
            Log.e("LineAreaChart", "line data is empty.");
            return -1;
        }
        int nearestIndex = -1;
        float min = -1f;
        // Only visible items are compared. Any item without an anchor aborts the search, because
        // anchors are set only while drawing.
        for (int i = displayFrom; i < displayFrom + displayNumber && i < items.size(); i++) {
            if (items.get(i).getAnchor() == null) {
                Log.e("LineAreaChart", "empty position");
                return -1;
            }
            // min starts at -1 as a marker meaning no candidate yet, so the first visible item
            // always becomes the initial choice.
            if (min > Math.abs(items.get(i).getAnchor().x - x) || min == -1f) {
                nearestIndex = i;
                min = Math.abs(items.get(i).getAnchor().x - x);
            }
        }
        return nearestIndex;
    }

    private double maxAbs(double d1, double d2) {
        return Math.max(Math.abs(d1), Math.abs(d2));
    }


    /**
     * Snaps the raw window extremes to whole-percent bounds and picks an asymmetric split when one
     * side is at least twice the other. It does nothing if getLatitudeNum() is odd. updateData
     * runs adjustStep right after this method, and adjustStep replaces the result with a symmetric
     * ±range.
     */
    protected void normalizeRange() {
        if (getLatitudeNum() % 2 != 0) {
            Log.d("LineAreaChart", "latitude num must be multiple of 2！");
            return;
        }
        //保证显示的区域至少在-3%~3%
        if (minValue > -0.03f && maxValue < 0.03f) {
            // These are float literals widened to double, so 0.03f becomes about 0.0299999993. The
            // scale-4 rounding below brings it back to exactly 3 hundredths before ceil and floor.
            maxValue = 0.03f;
            minValue = -0.03f;
        }

        // 将区间两端按整百分比取整
        double maxCal = maxValue >= 0 ? Math.ceil(multiplyScaled(maxValue, 100, 4)) : Math.floor(multiplyScaled(maxValue, 100, 4));
        double minCal = minValue >= 0 ? Math.ceil(multiplyScaled(minValue, 100, 4)) : Math.floor(multiplyScaled(minValue, 100, 4));
        maxValue = divideScaled(maxCal, 100, 2);
        minValue = divideScaled(minCal, 100, 2);
        // If the data never goes below zero, the range runs from 0 up to a maximum whose
        // hundredths divide by the latitude count. Example: max 0.05 with 4 latitudes gives
        // 0..0.08.
        if (minValue > 0 || isZeroValue(minValue)) {
            maxValue = ceilToMultiple(roundScale(maxValue, 2),getLatitudeNum());
            minValue = 0;
        } else if (maxValue < 0 || isZeroValue(maxValue)) {
            minValue = -ceilToMultiple(roundScale(Math.abs(minValue), 2),getLatitudeNum());
            maxValue = 0;
        } else {
            // Both ends as whole hundredths. The ratio of their absolute values picks a 5-part or
            // 4-part split, otherwise a symmetric one.
            int countMinValue = Math.abs((int) multiplyScaled(Math.abs(minValue), 100, 0));
            int countMaxValue = Math.abs((int) multiplyScaled(Math.abs(maxValue), 100, 0));
            double dmin = Math.abs(minValue);
            double dmax = Math.abs(maxValue);
            Log.d("LineAreaChart", "intMin" + countMinValue + "intMax" + countMaxValue + "dMin" + dmin + "dMax" + dmax);
            if (dmin > dmax) {
                // Negative side dominates. At a ratio of 5 or more, the negative count is rounded
                // up to a multiple of 5 and the top is one fifth of it. Example: min -0.10, max
                // 0.01 gives -0.10..0.02.
                double scale = divideScaled(dmin, dmax, 2);
                if (scale >= 5) {
                    while (countMinValue % 5 != 0) {
                        countMinValue++;
                    }
                    int step = countMinValue / 5;
                    minValue = -divideScaled(countMinValue, 100, 2);
                    maxValue = divideScaled(step, 100, 2);
                } else if (scale >= 2) {
                    while (countMinValue % 4 != 0) {
                        countMinValue++;
                    }
                    int step = countMinValue / 4;
                    minValue = -divideScaled(countMinValue, 100, 2);
                    maxValue = multiplyScaled(divideScaled(step, 100, 2), 2, 2);
                } else {
                    adjustStep();
                }
            } else if (dmin < dmax) {
                // Positive side dominates; same splits mirrored. Example: max 0.07, min -0.03 has
                // ratio 2.33, so the count 7 becomes 8 and the range is -0.04..0.08.
                double scale = divideScaled(dmax, dmin, 2);
                if (scale >= 5) {
                    while (countMaxValue % 5 != 0) {
                        countMaxValue++;
                    }
                    minValue = -divideScaled(countMaxValue / 5, 100, 2);
                    maxValue = divideScaled(countMaxValue, 100, 2);
                } else if (scale >= 2) {
                    while (countMaxValue % 4 != 0) {
                        countMaxValue++;
                    }
                    minValue = -multiplyScaled(divideScaled(countMaxValue / 4, 100, 2), 2, 2);
                    maxValue = divideScaled(countMaxValue, 100, 2);
                } else {
                    adjustStep();
                }
            } else {
                // Equal magnitudes, or a ratio under 2, fall back to the symmetric range.
                adjustStep();
            }
        }

    }

    /**
     * Makes the range symmetric around zero, with the larger magnitude rounded up so its
     * hundredths divide by half the latitude count. Example: max 0.05, min -0.03 with 4 latitudes
     * gives count 5, raised to 6, so the range is ±0.06. It does nothing if the latitude count is
     * odd.
     */
    protected void adjustStep() {
        if (getLatitudeNum() % 2 != 0) {
            Log.d("LineAreaChart", "latitude num must be multiple of 2！");
            return;
        }
        int countAbsValue = (int) multiplyScaled(roundScale(maxAbs(maxValue, minValue), 2), 100, 0);
        while (countAbsValue % (getLatitudeNum() / 2) != 0) {
            countAbsValue++;
        }
        maxValue = divideScaled(countAbsValue, 100, 2);
        minValue = -maxValue;
    }

    /**
     * Treats values within 1e-6 of each other as equal. The draw loops use this to match an item's
     * scale against the raw data extremes.
     */
    private boolean isEqualValue(double value1, double value2) {
        return (value1 - value2 < 1e-6 && value1 - value2 > -1e-6);
    }

    private boolean isZeroValue(double value) {
        return (value - 0 < 1e-6 && value - 0 > -1e-6);
    }

    /**
     * 绘制面样式
     *
     * @param canvas 画板
     */
    protected void drawAreaLines(Canvas canvas) {
        // Each drawn series records every visible item's anchor. A series that is null, has
        // isHasMore() false, or has null items is skipped.
        if(this.lineData == null){
            return;
        }
        for (int j = 0; j < this.lineData.size(); j++) {

            PagedList<ChartItem> itemsPageData = this.lineData.get(j);
            if (itemsPageData == null || !itemsPageData.isHasMore()) {
                continue;
            }

            // A series whose page size is zero makes this method call drawLines, which strokes
            // every series in lineData rather than just this one.
            if (itemsPageData.getPageSize() == 0) {
                drawLines(canvas);
                continue;
            }

            List<ChartItem> items = itemsPageData.getItems();
            if (items == null) {
                continue;
            }

            Paint mPaint = new Paint();
            // getPage() supplies the paint color, but the vertical gradient shader from the view
            // top to its full height replaces that color for the fill. setAlpha(0x80) then draws
            // it at about half opacity.
            mPaint.setColor(itemsPageData.getPage());
            mPaint.setAntiAlias(true);
            Shader shader = new LinearGradient(0, 0, 0, getHeight(), gradientColors, null, Shader.TileMode.REPEAT);
            mPaint.setShader(shader);
            mPaint.setAlpha(0x80);

            float step;

            float startX;

            // Alignment 0 centers each point in its own slot: width 490 and 50 items give step
            // 9.8, with the first x at 4.9. Other values spread the points from edge to edge: 490
            // / 49 = 10. Realtime charts use fixed 241 or 240 divisions instead of displayNumber.
            if (lineAlignType == 0) {
                step = isRealtimeChart ? dataQuadrant.getPaddingWidth() / 241 : dataQuadrant.getPaddingWidth() / displayNumber;
                startX = dataQuadrant.getPaddingStartX() + step / 2;
            } else {
                step = isRealtimeChart ? dataQuadrant.getPaddingWidth() / 240 : dataQuadrant.getPaddingWidth() / (displayNumber - 1);
                startX = dataQuadrant.getPaddingStartX();
            }
            float startY;
            //将点依次填入Path中
            Path path = new Path();
            for (int i = displayFrom; i < displayFrom + displayNumber; i++) {
                double scale = items.get(i).getScale();
                // Maps a value to a y coordinate with maxValue at the top and minValue at the
                // bottom. Example: range ±0.06 and scale 0.03 give fraction 0.75, so the point is
                // a quarter of the height down. An equal max and min would divide by zero.
                startY = (float) ((1 - ((scale - minValue) / (maxValue - minValue))) * dataQuadrant.getPaddingHeight()) + dataQuadrant.getPaddingStartY();
                // The path starts on the bottom edge under the first point and ends on the bottom
                // edge under the last point, so the closed shape fills down to the quadrant
                // bottom. This needs at least two visible items for the first and last branches to
                // differ.
                if (i == displayFrom) { // 填充头部起点扩充
                    path.moveTo(startX, dataQuadrant.getPaddingEndY());
                    path.lineTo(startX, startY);
                } else if (i == displayFrom + displayNumber - 1) { // 填充尾部终点扩充
                    path.lineTo(startX, startY);
                    path.lineTo(startX, dataQuadrant.getPaddingEndY());
                } else {
                    path.lineTo(startX, startY);
                }
                //设置点在画板中的位置
                items.get(i).setAnchor(new PointF(startX, startY));
                // Stores the screen y of the items equal to the raw data max and min.
                // drawCursorLabel clamps the horizontal cursor between them, and a later match in
                // any series overwrites an earlier one.
                if(isEqualValue(scale, maxDataValue)) {
                    maxValueY = items.get(i).getAnchor().y;
                }
                if(isEqualValue(scale, minDataValue)) {
                    minValueY = items.get(i).getAnchor().y;
                }
                startX = startX + step;
            }
            // Closing joins the final bottom point back to the starting bottom point.
            path.close();

            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 将数据展现成线的样式，并将数据转化为画板标点
     *
     * @param canvas
     */
    protected void drawLines(Canvas canvas) {
        // Stroked version of drawAreaLines. It uses the same x layout and y mapping, sets the same
        // anchors and extreme y positions, and applies the same skip rules except for the
        // page-size check.
        if (this.lineData == null) {
            return;
        }
        for (int j = 0; j < this.lineData.size(); j++) {

            PagedList<ChartItem> itemsPageData = this.lineData.get(j);
            if (itemsPageData == null || !itemsPageData.isHasMore()) {
                continue;
            }

            List<ChartItem> items = itemsPageData.getItems();
            if (items == null) {
                continue;
            }

            Paint mPaint = new Paint();
            mPaint.setColor(itemsPageData.getPage());
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(lineWidth);

            float step;

            float startX;

            if (lineAlignType == 0) {
                step = isRealtimeChart ? dataQuadrant.getPaddingWidth() / 241 : dataQuadrant.getPaddingWidth() / displayNumber;
                startX = dataQuadrant.getPaddingStartX() + step / 2;
            } else {
                step = isRealtimeChart ? dataQuadrant.getPaddingWidth() / 240 : dataQuadrant.getPaddingWidth() / (displayNumber - 1);
                startX = dataQuadrant.getPaddingStartX();
            }
            float startY;
            PointF lastPointF = null;
            for (int i = displayFrom; i < displayFrom + displayNumber; i++) {

                double scale = items.get(i).getScale();
                startY = (float) ((1 - ((scale - minValue) / (maxValue - minValue))) * dataQuadrant.getPaddingHeight()) + dataQuadrant.getPaddingStartY();
                // A segment is drawn from the second visible item on, so lastPointF is always set
                // before it is read.
                if (i > displayFrom) {
                    canvas.drawLine(lastPointF.x, lastPointF.y, startX, startY, mPaint);
                }
                lastPointF = new PointF(startX, startY);

                //设置点在画板中的位置
                items.get(i).setAnchor(lastPointF);
                if(isEqualValue(scale, maxDataValue)) {
                    maxValueY = items.get(i).getAnchor().y;
                }
                if(isEqualValue(scale, minDataValue)) {
                    minValueY = items.get(i).getAnchor().y;
                }
                startX = startX + step;
            }
        }
    }

    /**
     * 基于数据源 定义 Y轴的各点的标签  其中注意最大值最小值是最外层的，请理解为坐标区间 (只有得出合理区间，各点才能分析得出)
     */
    protected void updateLatitudeTitles() {
        // Recomputes the value range from the current window first, so the labels and the area
        // drawn later in the same onDraw use identical bounds.
        updateData();
        List<String> titles = new ArrayList<>();
        // One label per latitude, counted from minValue upward, plus a separate label for
        // maxValue. This gives getLatitudeNum() + 1 labels, with index 0 at the bottom. Example:
        // ±0.06 with 4 latitudes gives -6%, -3%, 0%, 3%, 6%.
        float step = (float) (maxValue - minValue) / getLatitudeNum();
        for (int k = 0; k < getLatitudeNum(); k++) {
            double yieldValue = minValue + k * step;
            String label;
            // The float step leaves a tiny residue, for example about 2.4e-9 where zero is
            // expected. Near-zero values are therefore formatted as exact 0, so the label is "0%"
            // and drawGridLines can match it.
            if(isZeroValue(yieldValue)) {
                label = new DecimalFormat(latitudeFormat).format(0);
            } else {
                label = new DecimalFormat(latitudeFormat).format(yieldValue);
            }

            // Labels are left-padded with spaces to the superclass's maximum title length, so they
            // right-align in the axis column.
            if (label.length() < super.getLatitudeMaxTitleLength()) {
                while (label.length() < super.getLatitudeMaxTitleLength()) {
                    label = " " + label;
                }
            }
            titles.add(label);
        }
        String maxLabel = new DecimalFormat(latitudeFormat).format(maxValue);
        if (maxLabel.length() < super.getLatitudeMaxTitleLength()) {
            while (maxLabel.length() < super.getLatitudeMaxTitleLength()) {
                maxLabel = " " + maxLabel;
            }
        }
        titles.add(maxLabel);
        super.setLatitudeTitles(titles);
    }

    /**
     * 基于数据源 定义 X轴的各点的标签
     */
    protected void updateLongitudeTitles() {
        List<String> titles = new ArrayList<>();
        // Realtime charts always get the same five fixed trading-session time labels, whatever the
        // data.
        if (isRealtimeChart) {
            titles.add("09:30");
            titles.add("10:30");
            titles.add("11:30-13:00");
            titles.add("14:00");
            titles.add("15:00");
            super.setLongitudeTitles(titles);
            return;
        }
        if (null != lineData && lineData.size() > 0) {
            // Spacing between labelled item offsets. Example: 50 visible items and 4 longitudes
            // give 49 / 4 = 12.25, so offsets 0, 12, 25 and 37 (Math.round of 24.5 is 25), plus
            // the last visible item at offset 49.
            double step = divideScaled(displayNumber - 1, getLongitudeNum(), 4);
            // The test compares displayNumber with getLatitudeNum(). When fewer items are visible
            // than that, every visible item gets its own label.
            if (displayNumber >= getLatitudeNum()) {
                int num = 0;
                while (num < getLongitudeNum()) {
                    int i = (int) Math.round(num * step);
                    if (i > displayNumber - 1) {
                        i = displayNumber - 1;
                    }
                    String label = lineData.get(0).getItems().get(i + displayFrom).getLabel();
                    titles.add(label);
                    num++;
                }
                // The final visible item always gets the closing label, so the list holds
                // getLongitudeNum() + 1 entries.
                String lastLabel = lineData.get(0).getItems().get(displayFrom + displayNumber - 1).getLabel();
                titles.add(lastLabel);
            } else {
                for (int i = 0; i < displayNumber; i++) {
                    String label = lineData.get(0).getItems().get(i + displayFrom).getLabel();
                    titles.add(label);
                }
            }
        }
        super.setLongitudeTitles(titles);
    }

    @Override
    protected void drawGridLines(Canvas canvas) {
        // Draws only one horizontal line, across the row whose label reads "0%". Nothing is drawn
        // when labels are hidden, fewer than two, or the first series is empty.
        if(latitudeTitles == null) {
            return;
        }
        if (!displayLatitude) {
            return;
        }
        if (!displayLatitudeTitle) {
            return;
        }
        if (latitudeTitles.size() <= 1) {
            return;
        }
        if (this.lineData == null || this.lineData.size() == 0 || this.lineData.get(0).getItems() == null || this.lineData.get(0).getItems().size() == 0) {
            return;
        }

        // The line length is the quadrant width minus its right padding. This local value shadows
        // the lineWidth field.
        float lineWidth = dataQuadrant.getQuadrantWidth() - getDataQuadrantPaddingRight();
        //切分图表显示区域之后Y轴的坐标系
        float startY;

        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(latitudeColor);
        gridPaint.setStrokeWidth(latitudeWidth);
        gridPaint.setAntiAlias(true);
        if (dashLatitude) {
            gridPaint.setPathEffect(dashEffect);
        }

        float stepY;

        Paint ytextPaint = new Paint();
        ytextPaint.setColor(latitudeFontColor);
        ytextPaint.setTextSize(latitudeFontSize);
        ytextPaint.setAntiAlias(true);
        // Rows are spaced evenly over the padded height, one gap per pair of adjacent labels,
        // matching the bottom-up order from updateLatitudeTitles.
        stepY = dataQuadrant.getPaddingHeight() / (latitudeTitles.size() - 1);
        // y of the bottom row, which is label index 0; row i sits i * stepY above it. Example:
        // five labels with "0%" at index 2 put the line halfway up.
        startY = super.getHeight() - borderWidth - axisXTitleHeight - axisWidth - dataQuadrant.getQuadrantPaddingBottom();

        // AXIS_Y_POSITION_LEFT places the labels on the left, so the line starts after the label
        // column.
        if (axisYPosition == AXIS_Y_POSITION_LEFT) {
            //Y轴标签在左侧
            float textWidth = axisYTitleWidth;
            float startX = borderWidth + textWidth + axisWidth;
            for (int i = 0; i < latitudeTitles.size(); i++) {
                // Spaces are stripped so the padding added in updateLatitudeTitles does not
                // prevent the match.
                if (TextUtils.equals(latitudeTitles.get(i).replaceAll(" ", ""), "0%")) {
                    Path dottedPathX0 = new Path();
                    dottedPathX0.moveTo(startX, startY - i * stepY);
                    dottedPathX0.lineTo(startX + lineWidth, startY - i * stepY);
                    canvas.drawPath(dottedPathX0, gridPaint);
                }
            }
        } else {
            //Y轴标签在右侧
            float startX = borderWidth;
            for (int i = 0; i < latitudeTitles.size(); i++) {
                if (TextUtils.equals(latitudeTitles.get(i).replaceAll(" ", ""), "0%")) {
                    Path dottedPathX0 = new Path();
                    dottedPathX0.moveTo(startX, startY - i * stepY);
                    dottedPathX0.lineTo(startX + lineWidth, startY - i * stepY);
                    canvas.drawPath(dottedPathX0, gridPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels are rebuilt first because that also recomputes the range. The areas, and with
        // them the anchors, are drawn before super.onDraw, so anything the superclass draws lands
        // on top and reads this frame's anchors and range.
        updateLatitudeTitles();
        updateLongitudeTitles();
        setDashLongitude(false);
        setDashLatitude(false);
        if (null != lineData) {
            drawAreaLines(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawVerticalGrid(Canvas canvas) {
        // Draws a vertical line at each longitude column except the first, from the top border to
        // the quadrant bottom, using the same x origin and spacing the labels use.
        if(longitudeTitles == null) {
            return;
        }
        if (!displayLongitude) {
            return;
        }
        if(this.lineData == null || this.lineData.size() == 0 || this.lineData.get(0).getItems() == null
                || this.lineData.get(0).getItems().size() == 0) {
            return;
        }
        int numCols = longitudeTitles.size();

        float startY = dataQuadrant.getQuadrantEndY();

        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(longitudeColor);
        gridPaint.setStrokeWidth(longitudeWidth);
        gridPaint.setAntiAlias(true);
        if (dashLongitude) {
            gridPaint.setPathEffect(dashEffect);
        }

        if (numCols > 1) {
            // Column spacing and origin come from getStepX and getFirstPointX, so the lines line
            // up with the first and last data points for the current alignment.
            float colStep = getStepX();

            float startX = getFirstPointX();

            for (int i = 0; i < numCols; i++) {
                if (i == 0) continue;
                Path dottedPathY = new Path();
                dottedPathY.moveTo(startX + colStep * i, borderWidth);
                dottedPathY.lineTo(startX + colStep * i, startY);
                canvas.drawPath(dottedPathY, gridPaint);
            }
        }
    }

    /**
     * Recomputes the range only when data exists. The final adjustStep always leaves a symmetric
     * ±range, whether or not updateMinMax ran. If lineData is null, the range values set earlier
     * stay as they are.
     */
    protected void updateData() {
        if (lineData == null) {
            return;
        }
        if (lineData.size() > 0) {
            updateMinMax();
        }
        adjustStep();
    }

    /**
     * Scans only the visible window of each non-empty series for the raw extremes, starting from
     * opposite-extreme sentinels so the first item replaces both.
     */
    protected void updateMinMax() {
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        for (int j = 0; j < lineData.size(); j++) {
            PagedList<ChartItem> data = lineData.get(j);
            if (data != null && data.getItems().size() > 0) {
                List<ChartItem> items = data.getItems();
                for (int i = displayFrom; i < displayFrom + displayNumber; i++) {
                    ChartItem temp = items.get(i);
                    if (temp.getScale() < minValue) {
                        minValue = temp.getScale();
                    }
                    if (temp.getScale() > maxValue) {
                        maxValue = temp.getScale();
                    }
                }
            }
        }

        // The raw extremes are kept separately before normalizeRange changes maxValue/minValue,
        // because the draw loops match items against them to find the extreme y positions.
        maxDataValue = maxValue;
        minDataValue = minValue;
        normalizeRange();
    }



    /**
     * Same box-and-text drawing as drawTooltip but without the edge shift. The box fills with
     * crossLinesColor and the text is centered.
     */
    private void drawLabelBox(PointF topLeft, PointF bottomRight, String text, int textSize, Canvas canvas) {
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setAlpha(80);
        rectPaint.setStyle(Paint.Style.FILL);//设置填满
        Paint paint = new Paint();
        paint.setColor(crossLinesColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        canvas.drawRoundRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y), 2, 2, paint);
        paint.setColor(crossLinesFontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, topLeft.x + (bottomRight.x - topLeft.x) / 2, topLeft.y + textSize, paint);
    }

    @Override
    protected void drawCursorLabel(Canvas canvas) {

        // Draws the horizontal cursor line at the touch y and a value label in the Y-axis column.
        // It runs only when the cross is shown, touch labels are enabled and the first series has
        // items.
        if (!showCross) {
            return;
        }
        if (!displayLatitudeTitle) {
            return;
        }
        if (!displayCrossYOnTouch) {
            return;
        }
        if (touchPoint == null) {
            return;
        }
        if (lineData == null || lineData.size() == 0 || lineData.get(0).getItems() == null
                || lineData.get(0).getItems().size() == 0) {
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setColor(crossLinesColor);
        linePaint.setStrokeWidth(crossLinesWidth);
        float lineWidth = dataQuadrant.getQuadrantWidth() + axisWidth - getDataQuadrantPaddingRight();
        float startY = touchPoint.y;
        // -1 means the extreme y positions are unset. Otherwise the cursor stays between the y of
        // the data max and data min, so the label never shows a value outside the plotted data.
        if (maxValueY != -1 && minValueY != -1) {
            if (startY > Math.max(maxValueY, minValueY)) {
                startY = Math.max(maxValueY, minValueY);
            }
            if (startY < Math.min(maxValueY, minValueY)) {
                startY = Math.min(maxValueY, minValueY);
            }
        }
        boolean isLeftLatitude = axisYPosition == AXIS_Y_POSITION_LEFT;
        if (isLeftLatitude) {
            // The label box is one font height plus 4 px tall, centered on the cursor y and as
            // wide as the Y title column. The line starts right after that column on the left, or
            // at the border when labels are on the right.
            drawLabelBox(new PointF(borderWidth, startY - latitudeFontSize / 2.0F - 2), new PointF(borderWidth + axisYTitleWidth, startY + latitudeFontSize / 2.0F + 2), formatLatitudeLabel(startY), latitudeFontSize, canvas);
            canvas.drawLine(borderWidth + axisYTitleWidth, startY, borderWidth + axisYTitleWidth + lineWidth, startY, linePaint);
        } else {
            drawLabelBox(new PointF(super.getWidth() - borderWidth - axisYTitleWidth, startY - latitudeFontSize / 2.0F - 2), new PointF(super.getWidth() - borderWidth, startY + latitudeFontSize / 2.0F + 2), formatLatitudeLabel(startY), latitudeFontSize, canvas);
            canvas.drawLine(borderWidth, startY, borderWidth + lineWidth, startY, linePaint);
        }

    }

    /**
     * 绘制交叉光标
     *
     * @param canvas
     */
    @Override
    protected void drawCrosshair(Canvas canvas) {
        // Snaps the vertical cursor to the visible item nearest the touch x, then marks that item
        // in every series and reports their values through the callback.
        if (!showCross) {
            return;
        }
        if (!displayLongitudeTitle) {
            return;
        }
        if (!displayCrossXOnTouch) {
            return;
        }

        if (touchPoint == null) {
            return;
        }
        if (touchPoint.x <= 0) {
            return;
        }
        if (lineData == null || lineData.size() == 0 || lineData.get(0).getItems() == null
                || lineData.get(0).getItems().size() == 0) {
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setColor(crossLinesColor);
        linePaint.setStrokeWidth(crossLinesWidth);
        float lineHeight = dataQuadrant.getQuadrantEndY() + axisWidth;
        // -1 covers both no data and not-yet-anchored items, so nothing is drawn before the first
        // area pass.
        int dataIndex = findNearestIndex(touchPoint.x);
        if (dataIndex == -1) {
            return;
        }
        float startX = lineData.get(0).getItems().get(dataIndex).getAnchor().x;

        // The tooltip is 3 font sizes wide, centered on the snapped x, and sits just below the X
        // axis. It shows the label for that x.
        drawTooltip(new PointF(startX - 3 * longitudeFontSize / 2.0F, borderWidth + lineHeight + 6), new PointF(startX + 3 * longitudeFontSize / 2.0F, borderWidth + lineHeight + axisXTitleHeight + 6), formatLongitudeLabel(startX), longitudeFontSize, canvas, dataIndex);
        canvas.drawLine(startX, borderWidth, startX, lineHeight, linePaint);

        if (currentYield == null) {
            currentYield = new ArrayList<>();
        }
        currentYield.clear();
        // Walks the series from last to first. Each gets an outer circle of radius 15 in its
        // getTotal() color and an inner blurred circle of radius 8 in its getPage() color. Every
        // series must have an anchored item at dataIndex.
        for (int i = lineData.size() - 1; i > -1; i--) {
            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(lineData.get(i).getTotal());
            canvas.drawCircle(lineData.get(i).getItems().get(dataIndex).getAnchor().x, lineData.get(i).getItems().get(dataIndex).getAnchor().y, 15, circlePaint);
            Paint shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(lineData.get(i).getPage());
            shadowPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID));
            canvas.drawCircle(lineData.get(i).getItems().get(dataIndex).getAnchor().x, lineData.get(i).getItems().get(dataIndex).getAnchor().y, 8, shadowPaint);
            // currentYield therefore lists values in reverse series order and is cleared each
            // frame, so it holds only the current crosshair values.
            currentYield.add(lineData.get(i).getItems().get(dataIndex).getScale());
        }

        // While firstCrossDraw is set, the callback gets onMultiTouchMove once and the flag is
        // cleared. Later draws call onMultiTouchDown.
        if (multiTouchCallback != null) {
            if (firstCrossDraw) {
                multiTouchCallback.onMultiTouchMove(currentYield, touchPoint);
                firstCrossDraw = false;
                return;
            }
            multiTouchCallback.onMultiTouchDown(currentYield, touchPoint);
        }

    }




    /**
     * 更改线面数据，必须刷新
     *
     * @param lineData
     */
    public void setLinesData(List<PagedList<ChartItem>> lineData) {
        // Both fields point to the same list, so getLinesData returns what drawing uses. No redraw
        // is requested here.
        this.linesData = lineData;
        this.lineData = lineData;

    }

    @Override
    public void onZoomIn() {
        // Each step removes 4 visible items, down to minDisplayNumber. Base 0 moves the start
        // forward by 2, trimming both ends equally. Base 1 keeps the start and trims the end by 4.
        // Base 2 moves the start forward by 4, keeping the end fixed. Example: 50 items from 10 at
        // base 0 become 46 items from 12.
        if(!zoomAble) {
            return;
        }
        // 放大曲线
        if (displayNumber > minDisplayNumber) {
            if (zoomBaseLine == 0) { // 放大基准位置为曲线头部
                displayNumber -= 4;
                displayFrom += 2;
            } else if (zoomBaseLine == 1) { // 放大基准位置为曲线中部
                displayNumber -= 4;
            } else if (zoomBaseLine == 2) { // 放大基准位置为曲线尾部
                displayNumber -= 4;
                displayFrom += 4;
            }
            if (displayNumber < minDisplayNumber) {
                displayNumber = minDisplayNumber;
            }

            // If the window would reach the series end, it is slid back so it ends exactly at the
            // last item.
            if (displayFrom + displayNumber >= lineData.get(0).getItems().size()) {
                displayFrom = lineData.get(0).getItems().size() - displayNumber;
            }
            postInvalidate();
        }

    }

    @Override
    public void onZoomOut() {
        // Each step adds 4 visible items, mirroring onZoomIn. Base 0 moves the start back 2,
        // widening both ends. Base 1 widens only the end. Base 2 moves the start back 4 and keeps
        // the end. Any other base value skips these steps.
        if(!zoomAble) {
            return;
        }
        // 缩小曲线
        int size = lineData.get(0).getItems().size();
        if (displayNumber < size - 1) { // 没有超过最大缩小尺度
            // When 4 more would exceed size - 1, the window jumps to size - 1 items from 0. This
            // is the widest window zoom allows.
            if (displayNumber + 4 > size - 1) {
                displayNumber = size - 1;
                displayFrom = 0;
            } else if (zoomBaseLine == 0) { // 头部缩小尺度
                displayNumber += 4;
                if (displayFrom > 2) {
                    displayFrom -= 2;
                } else {
                   displayFrom = 0;
                }
            } else if (zoomBaseLine == 1) { // 中部缩小尺度
                displayNumber += 4;
            } else if (zoomBaseLine == 2) { // 尾部缩小尺度
                displayNumber += 4;
                if (displayFrom > 4) {
                    displayFrom -= 4;
                } else {
                    displayFrom = 0;
                }
            }

            // The count is trimmed so the window ends at the series end. Example: size 60, start
            // 10, count 54 becomes count 50.
            if (displayFrom + displayNumber >= size) {
                displayNumber = size - displayFrom;
            }
            postInvalidate();
        }

    }

    @Override
    public void onSlipOut() {
        // Slides the window 4 items toward the start, stopping at 0. Then it reclamps so the
        // window never runs past the series end.
        int size = lineData.get(0).getItems().size();
        if (displayFrom <= 4) {
            displayFrom = 0;
        } else if (displayFrom > 4) {
            displayFrom = displayFrom - 4;
        }
        if (displayFrom + displayNumber >= size) {
            displayFrom = size - displayNumber;
        }
        postInvalidate();

    }

    @Override
    public void onSlipIn() {
        // Slides the window 4 items toward the end. Once fewer than 4 items would remain beyond
        // it, it snaps so the window ends on the last item. Example: size 60, 50 items from 7
        // gives 57, which is not below 56, so the start becomes 10.
        int size = lineData.get(0).getItems().size();
        if (displayFrom + displayNumber < size - 4) {
            displayFrom = displayFrom + 4;
        } else {
            displayFrom = size - displayNumber;
        }
        if (displayFrom + displayNumber >= size) {
            displayFrom = size - displayNumber;
        }
        postInvalidate();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting the finger hides the cross, redraws and cancels the callback. Moves update
        // touchPoint only while the cross is showing, reusing the existing PointF.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showCross = false;
            postInvalidate();
            if (multiTouchCallback != null) {
                multiTouchCallback.onMultiTouchCancel();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (showCross) {
                if (touchPoint == null) {
                    touchPoint = new PointF(event.getX(), event.getY());
                } else {
                    touchPoint.x = event.getX();
                    touchPoint.y = event.getY();
                }
                postInvalidate();
            }
        }
        // Every event also reaches the gesture detector. Returning true consumes the event, so the
        // view keeps receiving the rest of the gesture stream.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public String formatLongitudeLabel(Object value) {
        // The superclass result, parsed as a float, is scaled by the visible count (241 for
        // realtime) and floored. It is then clamped to [0, displayNumber - 1] and offset by
        // displayFrom. Example: 0.5 with 50 visible items picks item displayFrom + 25.
        int index = (int) Math.floor(Float.valueOf(super.formatLongitudeLabel(value)) * (isRealtimeChart ? 241 : displayNumber));
        if (index >= displayNumber) {
            index = displayNumber - 1;
        } else if (index < 0) {
            index = 0;
        }
        index = index + displayFrom;
        List<PagedList<ChartItem>> allData = this.lineData;
        if (allData == null) {
            return "";
        }
        PagedList<ChartItem> page = allData.get(0);
        if (page == null) {
            return "";
        }
        // The label comes from the first series only, and an empty string is returned when that
        // series is hidden through isHasMore().
        if (!page.isHasMore()) {
            return "";
        }
        List<ChartItem> labels = page.getItems();
        if (labels == null) {
            return "";
        }
        ChartItem label = labels.get(index);
        return label.getLabel();
    }

    @Override
    public String formatLatitudeLabel(Object value) {
        // The superclass result is read as a fraction of the range and mapped back to a value. The
        // number of decimals shrinks as the range grows. Example: range ±0.06 uses "#0.00%", so
        // 0.75 maps to 0.03, shown as "3.00%". Range ±0.5 uses "#0.0%".
        float y = Float.valueOf(super.formatLatitudeLabel(value));
        double result = y * (maxValue - minValue) + minValue;

        double absMaxValue = Math.max(Math.abs(maxValue), Math.abs(minValue));
        if (absMaxValue < 0.1) {
            return new DecimalFormat("#0.00%").format(result);
        } else if (absMaxValue >= 0.1 && absMaxValue < 1) {
            return new DecimalFormat("#0.0%").format(result);
        } else {
            return new DecimalFormat("#0%").format(result);
        }
    }

    @Override
    public float getFirstPointX() {
        // Returns the x of the first visible point, matching the non-realtime layout in
        // drawAreaLines. Alignment 0 offsets it by half a slot.
        float startX;
        float step;
        if (lineAlignType == 0) {
            step = dataQuadrant.getPaddingWidth() / displayNumber;
            startX = dataQuadrant.getPaddingStartX() + step / 2;
        } else {
            startX = dataQuadrant.getPaddingStartX();
        }
        return startX;
    }

    @Override
    public float getStepX() {
        // 坐标居中
        float step;
        // Spacing between longitude columns, so the first and last columns line up with the first
        // and last data points. Example: width 490 and 50 items give a 9.8 slot; with 5 titles,
        // alignment 0 gives 480.2 / 4 = 120.05 and other values give 490 / 4 = 122.5.
        if (lineAlignType == 0) {
            float beforeStep = dataQuadrant.getPaddingWidth() / displayNumber;
            step = (dataQuadrant.getPaddingWidth() - beforeStep) / (longitudeTitles.size() - 1);
        } else {
            step = dataQuadrant.getPaddingWidth() / (longitudeTitles.size() - 1);
        }
        return step;
    }

    // region   =============动态修改样式=============
    public void setGradientColor(int[] mGradientColor) {
        // Colors of the vertical fill gradient, running from the view top to its full height.
        this.gradientColors = mGradientColor;
    }
    // endregion



    public void setMaxValue(double maxValue) {
        // A value set here lasts only until the next onDraw with data, which recomputes the range
        // from the window.
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setAxisYDecimalFormat(String axisYDecimalFormat) {
        this.axisYDecimalFormat = axisYDecimalFormat;
    }

    public void setAxisXDateTargetFormat(String axisXDateTargetFormat) {
        this.axisXDateTargetFormat = axisXDateTargetFormat;
    }

    /**
     * 0 centers points in equal slots. Any other value puts the first point on the left padding
     * edge and the last on the right.
     */
    public void setLineAlignType(int lineAlignType) {
        this.lineAlignType = lineAlignType;
    }

    public void setOnZoomGestureListener(ZoomGestureListener onZoomGestureListener) {
        this.onZoomGestureListener = onZoomGestureListener;
    }

    @Override
    public ZoomGestureListener getOnZoomGestureListener() {
        return onZoomGestureListener;
    }

    public void setOnSlipGestureListener(SlipGestureListener onSlipGestureListener) {
        this.onSlipGestureListener = onSlipGestureListener;
    }

    @Override
    public SlipGestureListener getOnSlipGestureListener() {
        return onSlipGestureListener;
    }

    public List<PagedList<ChartItem>> getLinesData() {
        return this.linesData;
    }

    public void setAxisXDateSourceFormat(String axisXDateSourceFormat) {
        this.axisXDateSourceFormat = axisXDateSourceFormat;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public String getAxisYDecimalFormat() {
        return axisYDecimalFormat;
    }

    public String getAxisXDateTargetFormat() {
        return axisXDateTargetFormat;
    }

    public String getAxisXDateSourceFormat() {
        return axisXDateSourceFormat;
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public int getLineAlignType() {
        return lineAlignType;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public int getDisplayFrom() {
        return displayFrom;
    }

    public void setCurrentYield(List<Float> currentYield) {
        this.currentYield = currentYield;
    }

    public List<Float> getCurrentYield() {
        return currentYield;
    }

    /**
     * Not range-checked. The caller must keep the window inside every series, because drawing and
     * min/max scanning index items directly.
     */
    public void setDisplayFrom(int displayFrom) {
        this.displayFrom = displayFrom;
    }

    /**
     * Not range-checked. For edge alignment the step divides by displayNumber - 1, so a window
     * needs at least two items.
     */
    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    /**
     * 0, 1 and 2 select the zoom anchoring traced in onZoomIn and onZoomOut.
     */
    public void setZoomBaseLine(int zoomBaseLine) {
        this.zoomBaseLine = zoomBaseLine;
    }

    public int getZoomBaseLine() {
        return zoomBaseLine;
    }

    /**
     * When false, onZoomIn and onZoomOut return at once. Sliding stays active.
     */
    public void setZoomAble(boolean zoomAble) {
        this.zoomAble = zoomAble;
    }

    public int getMinDisplayNumber() {
        return minDisplayNumber;
    }

    public void setMinDisplayNumber(int minDisplayNumber) {
        this.minDisplayNumber = minDisplayNumber;
    }

    public boolean getZoomAble() {
        return zoomAble;
    }

    public void setDataMultiple(int dataMultiple) {
        this.dataMultiple = dataMultiple;
    }

    public int getDataMultiple() {
        return this.dataMultiple;
    }

    public boolean getIsRealtimeChart() {
        return isRealtimeChart;
    }

    /**
     * Switches both draw loops to fixed 241/240 divisions and the X axis to the fixed session
     * labels.
     */
    public void setIsRealtimeChart(boolean isRealtimeChart) {
        this.isRealtimeChart = isRealtimeChart;
    }

    /**
     * Filled by drawCrosshair with the values under the cursor, in reverse series order, and
     * passed to the multi-touch callback.
     */
    private List<Float> currentYield;
    /**
     * Gate checked by both zoom callbacks; the constructors set it to true.
     */
    private boolean zoomAble;
    /**
     * Chooses between the fixed-division layout and the displayNumber-based layout in the draw
     * loops, label mapping and X labels.
     */
    private boolean isRealtimeChart;

    /**
     * Default listener instances, so the ZoomTarget and SlipTarget getters never return null
     * unless a caller sets null.
     */
    protected ZoomGestureListener onZoomGestureListener = new ZoomGestureListener();

    protected SlipGestureListener onSlipGestureListener = new SlipGestureListener();

}
