/*
 * Draws a line chart over FramBase. setDatas copies the values and keeps the first showNum of them
 * for display. onDraw then draws a gradient-filled area from the baseline up to the polyline and
 * strokes the line on top. Each point sits at the centre of one of showNum equal slots across
 * usableWidth, and its height is scaled so the maximum reaches 95% of axisY.
 */
package com.solvotia.wt.quotation.view.widget.onedayLine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;

import java.util.List;

public class LineChartView extends FramBase {

    private int defaultLineColor = Color.parseColor("#F44644");//默认红色
    /**
     * Both gradient stops use the same colour unless setLineFillColor replaces the array.
     */
    int[] lineFillColors = new int[]{StockColors.resolveColor(R.color.quotation_text_up), StockColors.resolveColor(R.color.quotation_text_up)};

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only creates the paints. The attributes are already read by FramBase's own private initData
     * during the super constructor.
     */
    private void initData(Context context, AttributeSet attrs) {
        initPaints();
    }

    private void drawChartPath(Canvas canvas) {
        if (displayDataList.size() == 0) {
            return;
        }
        Path linePath = new Path();//折线
        Path shadePath = new Path();//位于下面的阴影部分
        // Half a slot. For example, a usableWidth of 600 and a showNum of 6 give 50, which puts
        // the points at x = 50, 150, and so on up to 550.
        float drawWidth = usableWidth * 0.5f / showNum; //绘制矩形框的宽度


        // For example, an axisY of -200 and a maximum of 10 place a value of 10 at -190 and a
        // value of 5 at -95.
        linePath.moveTo(drawWidth, (float) (0.95f * axisY / maxValue * displayDataList.get(0)));
        // The fill starts on the baseline under the first point.
        shadePath.moveTo(drawWidth, 0);

        // Draws at most showNum points, or fewer if less data is displayed.
        for (int i = 0; i < (showNum > displayDataList.size() ? displayDataList.size() : showNum); i++) {

            float y = (float) (0.95f * axisY / maxValue * displayDataList.get(i));
            float x = drawWidth * (2 * i + 1);
            linePath.lineTo(x, y);
            shadePath.lineTo(x, y);
            //线性渐变
            LinearGradient Gradient = new LinearGradient(0, 0
                    , 0, y
                    , lineFillColors
                    , null
                    , Shader.TileMode.CLAMP);

            gridPaint.setShader(Gradient);

        }

        // Drops back to the baseline under the last point so that closing the path encloses the
        // area below the line.
        shadePath.lineTo(drawWidth * (2 * Math.min(showNum, displayDataList.size()) - 1), 0);
        shadePath.close();
        canvas.drawPath(shadePath, gridPaint);
        // The line is drawn after the fill so that it stays on top.
        canvas.drawPath(linePath, axisPaint);
    }

    @SuppressLint("ResourceAsColor")
    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);//去除锯齿
        axisPaint.setColor(defaultLineColor);
        axisPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);//去除锯齿
        gridPaint.setColor(defaultLineColor);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充柱状线

        //边框宽度
        axisPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChartPath(canvas);

    }

    /**
     * Copies the input, so later changes to the caller's list do not affect the chart. For
     * example, 10 values with a showNum of 6 display the first 6.
     */
    public void setDatas(List<Double> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);

        this.displayDataList.clear();
        if (showNum > this.dataList.size()) {
            this.displayDataList.addAll(this.dataList);
        } else {
            this.displayDataList.addAll(this.dataList.subList(0, showNum));
        }
        //刷新绘制
        postInvalidate();
    }

    /**
     * @param defaultLineColor 折线颜色
     */
    @SuppressLint("ResourceAsColor")
    public void setDefaultDataLineColor(int defaultLineColor) {
        this.axisPaint.setColor(defaultLineColor);
    }

    /**
     * Used from the next draw on; this method does not trigger a redraw.
     */
    public void setLineFillColor(int[] mColors) {
        this.lineFillColors = mColors;
    }

    /**
     * Only changes the count. The already displayed data is trimmed again only by the next
     * setDatas.
     */
    @Override
    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * The super chain runs first and creates the lists and reads showNum. Then this class's
     * initData creates the paints that drawChartPath uses.
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initData(context, attrs);
    }

}
