/*
 * Draws a chart grid: evenly spaced horizontal lines from the top to the bottom of the coordinate
 * area, and evenly spaced vertical lines between the margins. The texts at the line ends come from
 * a ScaleDataAdapter for the current data window. The same line positions drive clipOutLabels,
 * which cuts the label boxes out of the canvas clip so layers drawn afterwards leave the text
 * readable. They also drive rightLabelsWidth, which reports how much room the right labels take.
 * Setters only store values; changes show on the next drawLayer.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Region;

import com.qiniu.format.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标系（Y轴集合）：画经线、纬线和刻度文字
 * 纬线从上往下编号（position 0 是最上面一条），经线从左往右编号；
 * 刻度文字由 {@link ScaleDataAdapter} 按当前拖动/缩放窗口（drawPointIndex, showPointNums）给出；
 * 底部刻度画在绘图区下方（图表留出底部空白时可见）。
 */
public class AxisScale extends ViewContainer {
    private int latitudeNums = 5;
    private int longitudeNums = 5;
    private int drawPointIndex = 0;
    private int showPointNums = 0;
    /**
     * Raw list, handed to the adapter unchanged.
     */
    private List dataList = new ArrayList();
    private ScaleDataAdapter scaleDataAdapter;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public AxisScale(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1f);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(ViewUtils.dp(10f));
    }

    @Override
    public void drawLayer(Canvas canvas) {
        // Nothing is drawn while hidden or before the area has a size.
        if (!show || coordinateWidth <= 0 || coordinateHeight <= 0) {
            return;
        }
        float left = coordinateMargin;
        float right = coordinateWidth - coordinateMargin;
        // ascent is negative, so negating it gives the text height above the baseline.
        float textHeight = -textPaint.ascent();
        for (int i = 0; i < latitudeNums; i++) {
            // Example: 5 lines over a height of 200 sit at 0, 50, 100, 150 and 200; a single line
            // sits at the top.
            float y = latitudeNums > 1 ? coordinateHeight * i / (latitudeNums - 1) : 0;
            path.reset();
            path.moveTo(left, y);
            path.lineTo(right, y);
            canvas.drawPath(path, linePaint);
            rowLabels(canvas, i, y, false);
        }
        for (int i = 0; i < longitudeNums; i++) {
            // The same spacing between the margins; a single line sits at the left margin.
            float x = longitudeNums > 1 ? left + (right - left) * i / (longitudeNums - 1) : left;
            path.reset();
            path.moveTo(x, 0);
            path.lineTo(x, coordinateHeight);
            canvas.drawPath(path, linePaint);
            if (scaleDataAdapter != null) {
                String bottomLabel = scaleDataAdapter.getBottomLabel(dataList, drawPointIndex, showPointNums, i, longitudeNums);
                if (bottomLabel != null && bottomLabel.length() > 0) {
                    float width = textPaint.measureText(bottomLabel);
                    // 首尾文字贴边，中间文字居中
                    float textX = i == 0 ? x : (i == longitudeNums - 1 ? x - width : x - width / 2);
                    // The baseline sits one text height below the area, so these labels show only
                    // where the chart leaves room beneath it. Example: a 40-pixel label on a
                    // middle line at x 100 starts at 80.
                    canvas.drawText(bottomLabel, textX, coordinateHeight + textHeight, textPaint);
                }
            }
        }
        // The base class draws after the grid and labels, so its content lands on top of them.
        super.drawLayer(canvas);
    }

    /**
     * 第 i 条纬线两端的刻度文字：clip 为 false 时画出，为 true 时把它们的位置从 canvas 的绘制区域中去掉
     * （上层的填充和折线由此不盖住文字）。文字离左右边缘 1dp，不被视图边缘切掉。
     */
    private void rowLabels(Canvas canvas, int i, float y, boolean clip) {
        if (scaleDataAdapter == null) {
            return;
        }
        // 顶部文字画在线下方，其余画在线上方，避免出界
        float textY = i == 0 ? y - textPaint.ascent() : y - textPaint.descent();
        // Example: with an ascent of -20, the top label's baseline is y + 20, so its text hangs
        // just under the line; every other label sits on its line.
        String[] labels = {scaleDataAdapter.getLeftLabel(dataList, drawPointIndex, showPointNums, i, latitudeNums),
                scaleDataAdapter.getRightLabel(dataList, drawPointIndex, showPointNums, i, latitudeNums)};
        for (int side = 0; side < 2; side++) {
            if (labels[side] == null) {
                continue;
            }
            float width = textPaint.measureText(labels[side]);
            // Left labels start 1dp inside the left margin; right labels are placed by their width
            // so they end 1dp inside the right margin.
            float x = side == 0 ? coordinateMargin + ViewUtils.dp(1f) : coordinateWidth - coordinateMargin - ViewUtils.dp(1f) - width;
            if (clip) {
                // DIFFERENCE removes the label's box, from ascent to descent around the baseline,
                // from the clip; the clip stays until the caller restores the canvas.
                canvas.clipRect(x, textY + textPaint.ascent(), x + width, textY + textPaint.descent(), Region.Op.DIFFERENCE);
            } else {
                canvas.drawText(labels[side], x, textY, textPaint);
            }
        }
    }

    /** Keeps what is drawn next on the canvas off the scale's texts at the ends of the lines. */
    public void clipOutLabels(Canvas canvas) {
        for (int i = 0; i < latitudeNums; i++) {
            // Uses the same y as drawLayer, so the removed boxes match the drawn text as long as
            // the adapter, data and window do not change between the two calls.
            rowLabels(canvas, i, latitudeNums > 1 ? coordinateHeight * i / (latitudeNums - 1) : 0, true);
        }
    }

    /** How far from the right edge the texts at the right ends of the lines reach. */
    public float rightLabelsWidth() {
        float width = 0;
        // With no adapter the loop is skipped, and only the margin and 1dp remain.
        for (int i = 0; scaleDataAdapter != null && i < latitudeNums; i++) {
            String label = scaleDataAdapter.getRightLabel(dataList, drawPointIndex, showPointNums, i, latitudeNums);
            width = Math.max(width, label == null ? 0 : textPaint.measureText(label));
        }
        // Example: a margin of 0, a density of 2 and a widest label of 30 give 32.
        return coordinateMargin + ViewUtils.dp(1f) + width;
    }

    public int getLatitudeNums() {
        return latitudeNums;
    }

    public void setLatitudeNums(int latitudeNums) {
        this.latitudeNums = latitudeNums;
    }

    public int getLongitudeNums() {
        return longitudeNums;
    }

    public void setLongitudeNums(int longitudeNums) {
        this.longitudeNums = longitudeNums;
    }

    public void setDrawPointIndex(int drawPointIndex) {
        this.drawPointIndex = drawPointIndex;
    }

    public void setShowPointNums(int showPointNums) {
        this.showPointNums = showPointNums;
    }

    public void setDataList(List dataList) {
        // Null becomes an empty list, so the adapter is never handed null.
        this.dataList = dataList == null ? new ArrayList() : dataList;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineEffect(PathEffect effect) {
        linePaint.setPathEffect(effect);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setScaleDataAdapter(ScaleDataAdapter scaleDataAdapter) {
        this.scaleDataAdapter = scaleDataAdapter;
    }

    /**
     * 刻度文字提供者：items 是全部数据，dataOffset/dataCount 是当前窗口，position 是第几条线（共 size 条）
     */
    public abstract static class ScaleDataAdapter<T> {
        /**
         * A null or empty bottom label is skipped. A null left or right label is skipped too, but
         * an empty one is still measured and placed.
         */
        public abstract String getBottomLabel(List<T> items, int dataOffset, int dataCount, int position, int size);

        public abstract String getLeftLabel(List<T> items, int dataOffset, int dataCount, int position, int size);

        public abstract String getRightLabel(List<T> items, int dataOffset, int dataCount, int position, int size);
    }
}
