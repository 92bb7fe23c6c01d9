/*
 * Draws one series of string values as a polyline with an optional filled area below it, one slot
 * per visible point, plus an optional price tag at the last point. onReset chooses the Y range
 * first: zoomAndMoveCalculate wins when set, otherwise the parsed values in the window give it.
 * drawLayer walks the window and starts a new segment after every unparseable value or breakIndex
 * position. Each segment's area is closed down to the bottom edge for the fill.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.qiniu.format.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线（可在线下方填充渐变色）：每个可见点一格，点画在格子中间。
 * 数据是字符串形式的数值，无法解析的点跳过（折线在那里断开）；breakIndex 中的位置也断开折线。
 * Y轴范围：有 RangeProvider 时由它给出；否则 calculateDataExtremum 为 true 时取窗口内数据的最值，
 * 为 false 时沿用外部设置的 yMax/yMin。
 */
public class FillLineChartView extends ListViewContainer<String> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fill = false;
    private boolean showLine = true;
    private boolean calculateDataExtremum = true;
    private int[] fillColors = null;
    private List<Integer> breakIndex = new ArrayList<>();
    private boolean showPriceLabel = false;
    private String priceLabel = null;
    private boolean priceLabelUp = true;
    /**
     * Full slot width from the most recent draw; it stays 0 until drawLayer has run.
     */
    private float itemWidth = 0;

    public FillLineChartView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(1f);
        fillPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(24f);
    }

    @Override
    public void onReset() {
        if (zoomAndMoveCalculate != null) {
            yMax = zoomAndMoveCalculate.calculateMax(drawPointIndex, showPointNums);
            yMin = zoomAndMoveCalculate.calculateMin(drawPointIndex, showPointNums);
        } else if (calculateDataExtremum) {
            // found makes the range start from the first parsed value, not 0. For values 5, 7, 6
            // this gives max 7 and min 5; starting at 0 would keep min at 0.
            boolean found = false;
            float max = 0;
            float min = 0;
            for (int i = drawPointIndex; i < drawPointIndex + showPointNums && i < dataList.size(); i++) {
                Float value = parse(dataList.get(i));
                if (value == null) {
                    continue;
                }
                if (!found) {
                    max = min = value;
                    found = true;
                } else {
                    max = Math.max(max, value);
                    min = Math.min(min, value);
                }
            }
            // If the window has no parseable value, the previous yMax and yMin stay in place.
            if (found) {
                yMax = max;
                yMin = min;
            }
        }
    }

    @Override
    public void drawLayer(Canvas canvas) {
        super.drawLayer(canvas);
        // An empty Y range returns early, so a window whose values are all equal draws nothing.
        if (!show || showPointNums <= 0 || dataList == null || yMax == yMin) {
            return;
        }
        checkCoordinateSize();
        // For example, (1000 - 100) / 60 = 15 px per point.
        itemWidth = (coordinateWidth - coordinateMargin) / showPointNums;
        Path line = new Path();
        Path area = new Path();
        // open marks a segment in progress; firstX is where that segment began, needed to close
        // its area.
        boolean open = false;
        float firstX = 0;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < showPointNums && drawPointIndex + i < dataList.size(); i++) {
            Float value = parse(dataList.get(drawPointIndex + i));
            // A gap closes the current area segment. The next valid point then starts a new
            // segment with moveTo, so the line breaks here too.
            if (value == null || breakIndex.contains(drawPointIndex + i)) {
                if (open) {
                    closeArea(area, firstX, lastX);
                }
                open = false;
                continue;
            }
            // Centre of slot i; for slot 0 that is 100 + 0 + 7.5 = 107.5.
            float x = coordinateMargin + itemWidth * i + itemWidth / 2;
            float y = valueToPixelY(value);
            if (!open) {
                line.moveTo(x, y);
                area.moveTo(x, y);
                firstX = x;
                open = true;
            } else {
                line.lineTo(x, y);
                area.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        // Closes the last segment if the window ended on a drawn point.
        if (open) {
            closeArea(area, firstX, lastX);
        }
        // 填充和折线不盖住坐标轴两端的刻度文字
        canvas.save();
        // The clip set here lasts until restore, so it limits the fill and the line only.
        if (getCoordinates() != null) {
            getCoordinates().clipOutLabels(canvas);
        }
        if (fill && fillColors != null && fillColors.length > 0) {
            // A single colour gives a flat fill. The shader is cleared because an earlier draw may
            // have left a gradient on the paint.
            if (fillColors.length == 1) {
                fillPaint.setShader(null);
                fillPaint.setColor(fillColors[0]);
            } else {
                // A vertical gradient from the top to the bottom of the chart; null positions
                // space the colours evenly.
                fillPaint.setShader(new LinearGradient(0, 0, 0, coordinateHeight, fillColors, null, Shader.TileMode.CLAMP));
            }
            canvas.drawPath(area, fillPaint);
        }
        if (showLine) {
            canvas.drawPath(line, linePaint);
        }
        // Restored before the label so the label is not clipped by the axis text areas.
        canvas.restore();
        // open is still true only when the last point in the window was drawn, so lastX and lastY
        // belong to it.
        if (showPriceLabel && priceLabel != null && open) {
            // 标记画在最后一个点旁边，up 时在点上方，否则在点下方
            // 不压住坐标轴顶部、底部的刻度文字（AxisScale 10dp 一行）
            // 白字画在折线颜色的底块上，压在填充上也看得清；底块右边到最后一个点为止，且让开右侧的刻度文字
            float band = ViewUtils.dp(12f);
            float pad = ViewUtils.dp(2f);
            float height = labelPaint.descent() - labelPaint.ascent();
            float top = priceLabelUp ? lastY - height : lastY;
            // Clamps the tag between the top and bottom bands. For example, with a chart height of
            // 300, a band of 36 and a height of 30, top stays within 36..234.
            top = Math.max(band, Math.min(top, coordinateHeight - band - height));
            // ascent is negative, so this baseline puts the top of the text at top.
            float textY = top - labelPaint.ascent();
            float width = labelPaint.measureText(priceLabel) + 2 * pad;
            // The box ends at the last point, but never inside the right-hand axis labels.
            float right = getCoordinates() == null ? lastX : Math.min(lastX, coordinateWidth - getCoordinates().rightLabelsWidth() - pad);
            // The box never starts left of the margin, even when the text is wider than the space.
            float left = Math.max(coordinateMargin, right - width);
            labelPaint.setColor(linePaint.getColor());
            canvas.drawRect(left, top, left + width, top + height, labelPaint);
            labelPaint.setColor(Color.WHITE);
            canvas.drawText(priceLabel, left + pad, textY, labelPaint);
        }
        syncCoordinates();
    }

    /**
     * Drops from the segment's last x to the bottom edge, runs back along the bottom to its first
     * x, and closes up to the segment's first point.
     */
    private void closeArea(Path area, float firstX, float lastX) {
        area.lineTo(lastX, coordinateHeight);
        area.lineTo(firstX, coordinateHeight);
        area.close();
    }

    /**
     * Returns null for null or non-numeric text; callers treat that as a gap.
     */
    private static Float parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public float getPxWidth() {
        // The whole slot width, valid only after a draw.
        return itemWidth;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

    public void setLineFillColor(int[] colors) {
        this.fillColors = colors;
    }

    public void setCalculateDataExtremum(boolean calculateDataExtremum) {
        this.calculateDataExtremum = calculateDataExtremum;
    }

    public void setBreakIndex(List<Integer> breakIndex) {
        // A null list becomes empty so contains() in drawLayer works. The positions are absolute
        // data indices, not window slots.
        this.breakIndex = breakIndex == null ? new ArrayList<Integer>() : breakIndex;
    }

    public void setShowPriceLabel(boolean showPriceLabel) {
        this.showPriceLabel = showPriceLabel;
    }

    public void setPriceLabel(String label, boolean up) {
        // up true puts the tag above the last point, false below it.
        this.priceLabel = label;
        this.priceLabelUp = up;
    }
}
