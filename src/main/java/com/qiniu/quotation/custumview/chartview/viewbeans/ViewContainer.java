/*
 * Base node of a tree of chart layers: each container holds child containers, passes coordinate
 * sizes down to them and draws them in list order from drawLayer. Its move, zoom and reset methods
 * do nothing and report success, and ListViewContainer overrides several of them with window
 * logic. valueToPixelY maps a data value into the vertical span set by yMax, yMin and
 * coordinateHeight.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架最底层容器基类
 * [1]ChildView                 画图
 * [2]ZoomAndmoveCalculateInterface       提供缩放＋移动功能的计算
 * 提供二者协助功能
 */

public class ViewContainer extends FrameLayout {
    /**
     * Holds each child at most once, in insertion order, which is also the drawing order.
     */
    private List<ViewContainer> childrenList = null;
    // 显示数据相关
    protected float coordinateHeight = 0;
    protected float coordinateWidth = 0;
    protected int coordinateMargin = 0;
    /**
     * These are only stored and returned, and nothing here derives yMax or yMin from them.
     */
    private float maxDataValue;            //最大的
    private float minDataValue;            //最小的
    protected float yMax = 0;
    protected float yMin = 0;

    // 主要控制是否显示
    protected boolean show = true;

    // 负责缩放＋移动功能
    protected RangeProvider zoomAndMoveCalculate = null;

    public ViewContainer(Context context) {
        super(context);
        // A ViewGroup skips its own drawing by default, and this turns drawing back on.
        setWillNotDraw(false);
        initChildrenList();
    }

    private void initChildrenList() {
        // 添加前先移除，保证同一个子容器只出现一次
        childrenList = new ArrayList<ViewContainer>() {
            @Override
            public boolean add(ViewContainer object) {
                // Re-adding a child first removes the earlier equal entry, so the child moves to
                // the end instead of appearing twice.
                remove(object);
                return super.add(object);
            }

            @Override
            public void add(int index, ViewContainer element) {
                // The indexed add also removes first, so index is counted in the list without the
                // old entry.
                remove(element);
                super.add(index, element);
            }
        };
    }

    public void addChild(ViewContainer container) {
        childrenList.add(container);
    }

    /**
     * 输入一个值，把这个值转换成像素值坐标
     *
     * @param value 数据值
     * @return 这个数据值对应的像素值坐标
     */
    public float valueToPixelY(float value) {
        // yMax maps to 0 at the top and yMin maps to coordinateHeight. For example, with yMax 100,
        // yMin 0 and height 200, the value 75 lands at 50. If yMax equals yMin, the division is by
        // zero.
        return (yMax - value) / (yMax - yMin) * (coordinateHeight);
    }

    /**
     * 颜色在绘制时再设置，因为有些部分有固定的颜色要涂
     */
    public void drawLayer(Canvas canvas) {
        // Calling invalidate on every drawLayer pass schedules another redraw.
        invalidate();
        // Every child draws onto the same canvas in list order, so later children paint over
        // earlier ones.
        for (ViewContainer view : childrenList) {
            view.drawLayer(canvas);
        }
    }


    public boolean isShow() {
        return show;
    }

    /**
     * 子容器操作
     */
    public List<ViewContainer> getChildrenList() {
        return childrenList;
    }

    public float getMaxDataValue() {
        return maxDataValue;
    }

    public float getMinDataValue() {
        return minDataValue;
    }

    public float getYMax() {

        return yMax;
    }

    public float getYMin() {

        return yMin;
    }

    /**
     * 缩放＋移动计算接口 获取
     */
    public RangeProvider getZoomAndmoveCalculateInterface() {
        return zoomAndMoveCalculate;
    }

    /**
     * 在平移＋缩放位改变时恢复原设置
     */
    public void onReset() {
    }

    /**
     * 移动容器
     *
     * @param direction 方向
     * @param interval 移动间隔
     * @return 是否移动成功
     */
    public boolean moveBy(int direction, int interval) {
        // The base version reports success without moving anything, and containers that hold data
        // override it.
        return true;
    }

    public float getPxWidth() {
        return 0.f;
    }


    /**
     * 移动到末尾
     */
    public boolean moveToLatest() {
        return true;
    }

    /**
     * 放大容器
     *
     * @param interval 缩放间隔
     * @return 是否缩放成功
     */
    public boolean zoomIn(int interval) {

        return true;
    }

    /**
     * 缩小容器
     *
     * @param interval 缩小间隔
     * @return 是否缩放成功
     */
    public boolean zoomOut(int interval) {

        return true;
    }

    /**
     * 设置Y轴集合
     */
    public void setCoordinate(AxisScale coordinates) {

    }

    public void setCoordinateHeight(float coordinateHeight) {
        this.coordinateHeight = coordinateHeight;
        // Recurses through every descendant, so setting the root's height resizes the whole tree.
        // The margin and width setters below work the same way.
        List<ViewContainer> list = getChildrenList();
        for (ViewContainer vC : list) {
            vC.setCoordinateHeight(coordinateHeight);
        }
    }

    public void setCoordinateMargin(int coordinateMargin) {
        this.coordinateMargin = coordinateMargin;
        List<ViewContainer> list = getChildrenList();
        for (ViewContainer vC : list) {
            vC.setCoordinateMargin(coordinateMargin);
        }
    }

    public void setCoordinateWidth(float coordinateWidth) {
        this.coordinateWidth = coordinateWidth;
        List<ViewContainer> list = getChildrenList();
        for (ViewContainer vC : list) {
            vC.setCoordinateWidth(coordinateWidth);
        }
    }

    public void setMaxDataValue(float maxDataValue) {
        this.maxDataValue = maxDataValue;
    }

    public void setMinDataValue(float minDataValue) {
        this.minDataValue = minDataValue;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setYMax(float yMax) {
        this.yMax = yMax;
    }

    public void setYMin(float yMin) {
        this.yMin = yMin;
    }

    public void setZoomAndmoveCalculateInterface(RangeProvider zoomAndmoveCalculateInter) {
        this.zoomAndMoveCalculate = zoomAndmoveCalculateInter;
    }


    /**
     * 管理缩放/拖动计算：给出当前窗口（从 index 起 size 个点）的Y轴上下限
     */
    public interface RangeProvider {
        /**
         * 窗口内的Y轴上限
         */
        float calculateMax(int index, int size);

        /**
         * 窗口内的Y轴下限
         */
        float calculateMin(int index, int size);
    }
}
