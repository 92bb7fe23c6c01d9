/*
 * Draws a simple bar chart: each value becomes a vertical stroke centred in one of showNum equal
 * slots across the view. Heights are scaled so the largest value spans the full height, then
 * multiplied by animationProgress from LBaseView. onMeasure caches the size and sets the stroke
 * width, and onDraw recomputes the maximum and draws from a bottom-left origin.
 */
package com.solvotia.wt.quotation.view.widget.onedayLine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solvotia.wt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChart extends LBaseView {

    protected int defaultLineColor = Color.parseColor("#C2C3C8");//柱状线颜色

    protected Paint barPaint;//初始化画笔
    protected List<Double> dataList;//数据组

    /**
     * 卡片宽度、高度
     */
    private int chartWidth, chartHeight;

    private float  barSlotWidth;//柱子的等分宽度
    /**
     * Read from the bc_show_num attribute, defaulting to 6. It must be positive, because
     * updateBarWidth divides integers by it.
     */
    private int showNum ; //显示数据条数，默认6条
    private Double maxValue;


    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.barCharts);
        //颜色与点击动画属性读取后未使用
        ty.getColor(R.styleable.barCharts_bc_color, Color.GRAY);
        showNum = ty.getInteger(R.styleable.barCharts_bc_show_num, 6);
        ty.getBoolean(8, false);

        ty.recycle();

        dataList = new ArrayList<>();

        barPaint = new Paint();
        barPaint.setAntiAlias(true);//去除锯齿
        barPaint.setColor(defaultLineColor);
        barPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the stroke to half a slot. For example, a width of 600 and a showNum of 6 give
     * 100-pixel slots and 50-pixel bars. With no data at measure time, the stroke width is left
     * unchanged.
     */
    private void updateBarWidth() {
        //动态计算柱子的宽度
        if (dataList.size() > 0) {
            //重新设置柱子宽度
            barPaint.setStrokeWidth(chartWidth / (showNum * 2));
            int slotWidth = chartWidth / showNum;
        }
    }


    /**
     * An empty list gives a maximum of 0, so the loop in onDraw draws nothing and never divides by
     * it.
     */
    private void updateMaxValue() {
        if (dataList.size() == 0) {
            maxValue = 0.d;
        } else {
            maxValue = Collections.max(dataList);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Float division here keeps fractional slot widths that the integer stroke calculation
        // drops.
        barSlotWidth = (float) chartWidth / showNum;

        //将（0,0）移动到左下角
        canvas.translate(0, chartHeight);

        //获取最大值，用来计算柱子的高度
        updateMaxValue();

        //绘制柱形矩形
        for (int i = 0; i < dataList.size(); i++) {
            // Bar i is centred at (i + 0.5) slots and drawn upward as a negative y. For example, a
            // height of 200, a maximum of 10, a value of 5 and a progress of 1 give a bar ending
            // at -100.
            canvas.drawLine(
                    barSlotWidth * (i + .5f),
                    0,
                    barSlotWidth * (i + .5f),
                    -(float) (chartHeight / maxValue * dataList.get(i)) * animationProgress,
                    barPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is cached here because onDraw and updateBarWidth both depend on it.
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
        updateBarWidth();
    }




    @SuppressLint("ResourceAsColor")
    public void setDefaultLineColor(int defaultLineColor) {
        // Changes the paint directly rather than the field, so the new colour shows at the next
        // draw.
        this.barPaint.setColor(defaultLineColor);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
