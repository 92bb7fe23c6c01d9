/*
 * Base for the line chart. It holds the raw data, the displayed subset and their maximum, and
 * during measuring it derives a usable width and a negative baseline height axisY. onDraw
 * refreshes the maximum and then moves the canvas origin to the bottom-left. Subclasses fill
 * displayDataList and draw after calling super.onDraw, so their drawing inherits that translation.
 */
package com.solvotia.wt.quotation.view.widget.onedayLine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solvotia.wt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FramBase extends LBaseView {
    protected Paint axisPaint;//折线画笔
    protected Paint gridPaint;//填充画笔
    protected List<Double> dataList;//原始数据组
    protected List<Double> displayDataList;//实际显示的数据
    /**
     * Starts at 0 and keeps its last value when displayDataList is empty.
     */
    protected Double maxValue = 0d;//设置最大值

    /**
     * With padding at 0, this equals the measured width.
     */
    protected float usableWidth = 0;//实际空间数据有效宽度 bg padding -2
    /**
     * Negative because y grows downward from the translated origin. For example, a height of 250
     * gives -200.
     */
    protected float axisY = 0;//y轴起点
    protected int padding = 0;//背景 阴影等相关padding调整
    protected int showNum =6 ;

    /**
     * With padding at 0, the origin moves to (0, viewHeight), the bottom-left corner.
     */
    protected void  translateCanvas(Canvas canvas){
        //背景 阴影等相关padding调整
        canvas.translate(padding*3,viewHeight-padding*2);
    }

    public FramBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initData( Context context,AttributeSet set) {
        dataList = new ArrayList<>();
        displayDataList = new ArrayList<>();

        //初始化自定义属性
        TypedArray ty =  context.obtainStyledAttributes(set,R.styleable.barCharts);
        showNum = ty.getInteger(R.styleable.barCharts_bc_show_num,showNum);

        ty.recycle();


    }
    /**
     * Leaves maxValue unchanged when there is nothing to show.
     */
    protected void updateMaxValue(){
        //获得最大值
        if (displayDataList.size() == 0){
            return;
        } else {
            maxValue = Collections.max(displayDataList);
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //根据传入的数据计算最大值
        updateMaxValue();

        //将（0,0）移动到左下角
        translateCanvas(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        usableWidth = viewWidth - padding * 2;
        axisY = -(viewHeight*4)/5;
    }

    /**
     * Does not re-trim displayDataList; the new count takes effect on the next setDatas.
     */
    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * The two-argument constructor delegates here, so initData runs exactly once per instance.
     */
    public FramBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context,attrs );
    }


}
