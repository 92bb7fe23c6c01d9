/*
 * Keeps a window of showPointNums consecutive items of dataList, from drawPointIndex to endIndex,
 * and shifts or resizes it on drag and zoom calls. moveBy, zoomIn, zoomOut and moveToLatest each
 * change the window, clamp the start, recompute endIndex and call invalidate. syncCoordinates
 * copies the start and size into the attached AxisScale.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 对代表有多个数据的容器的rudeModel封装
 * 1. 统一了对拥有多个数据的模块的绘制的基本行为
 * 2. 提供对Y轴集合的简便操作
 * 3. 缩放与移动时，统一管理Y轴集合用的几个变量
 *
 * @param <T> 数据类型
 */
public class ListViewContainer<T> extends ViewContainer {
    /**
     * 绘制行为会读取/更改Y轴集合的变量
     */
    private AxisScale coordinates;

    /**
     * Last visible index. It is usually drawPointIndex + showPointNums - 1, but becomes
     * showPointNums - 1 when the window is wider than the data.
     */
    int endIndex;
    int showPointNums = 0;
    int drawPointIndex = 0;
    List<T> dataList = new ArrayList<T>();

    public ListViewContainer(Context context) {
        super(context);
    }

    /**
     * Caps the start at size - showPointNums, then floors it at 0. With 100 items and 60 shown, a
     * start of 43 becomes 40; with 20 items the cap is negative, so the start ends at 0.
     */
    private void clampDrawIndex() {
        if (drawPointIndex >= dataList.size() - showPointNums) {
            drawPointIndex = dataList.size() - showPointNums;//最多移到最左端
        }
        if (drawPointIndex < 0) {
            drawPointIndex = 0;// 最多移到最右端
        }
    }

    private void adjustEndIndex() {
        if (showPointNums > dataList.size()) {
            endIndex = showPointNums - 1;// endIndex是从0开始的
        }
    }


    @Override
    public boolean moveBy(int direction, int interval) {
        // A direction other than -1 or 1 matches neither case but still clamps, recomputes
        // endIndex, redraws and returns true.
        switch (direction) {
            case -1:// 主要来源于右滑动->数据点索引应该减小
                if (drawPointIndex <= 0) {// 己达极限
                    // 如果超出了左边界
                    return false;
                } else {
                    drawPointIndex -= interval;
                }
                break;
            case 1:// 主要来源于左滑动->数据点索引应该增大
                // With 100 items and 60 shown, a start of 40 gives 100 > 99 and is refused. A
                // start of 38 with interval 5 becomes 43, and the clamp pulls it back to 40.
                if (drawPointIndex + showPointNums > dataList.size() - 1) {
                    // 如果超出了右边界
                    return false;
                } else {
                    drawPointIndex += interval;
                }
                break;
        }
        clampDrawIndex();
        endIndex = drawPointIndex + showPointNums - 1;
        invalidate();// 移动结束就重画
        return true;
    }


    public AxisScale getCoordinates() {
        return coordinates;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 获取重要的拖动/缩放参数
     */
    public int getDrawPointIndex() {
        return drawPointIndex;
    }

    public int getShowPointNums() {
        return showPointNums;
    }


    @Override
    public boolean moveToLatest() {
        if (drawPointIndex != dataList.size() - showPointNums) {
            drawPointIndex = dataList.size() - showPointNums;
            clampDrawIndex();
            endIndex = dataList.size() - 1;
            adjustEndIndex();
            invalidate();
            return true;
        }
        return false;
    }


    /**
     * 缩小Kview的点数量
     */
    @Override
    public boolean zoomIn(int interval) {
        // Each step removes interval * 6 points and never goes below 30. For example, 33 shown
        // with interval 1 gives 27, which is raised to 30.
        if (showPointNums > 30) {
            showPointNums -= interval * 6;
            showPointNums = showPointNums >= 30 ? showPointNums : 30;
            adjustEndIndex();
            // The window shrinks toward its end, so the newest points stay visible: with endIndex
            // 99 and 54 shown, the start becomes 46.
            drawPointIndex = endIndex + 1 - showPointNums;
            clampDrawIndex();
            invalidate();// 移动结束就重画
            return true;
        } else {
            showPointNums = 30;
            return false;
        }
    }

    /**
     * 增大Kview的点数量
     */
    @Override
    public boolean zoomOut(int interval) {
        if (showPointNums < 150) {
            // Adds interval * 6 points, capped at 150. With endIndex 99, a window of 60 grows to
            // 66 and the start moves back to 34.
            showPointNums += interval * 6;
            adjustEndIndex();
            showPointNums = showPointNums <= 150 ? showPointNums : 150;
            drawPointIndex = endIndex + 1 - showPointNums;
            clampDrawIndex();
            invalidate();// 移动结束就重画
            return true;
        } else {
            showPointNums = 150;
            return false;
        }
    }

    /**
     * 检查绘图尺寸设定
     */
    public void checkCoordinateSize() {
        // Both sizes are inherited and start at 0, so the coordinate setters must run before this
        // check.
        if (coordinateHeight <= 0) {
            throw new IllegalArgumentException("coordinateHeight can't be zero or smaller than zero");
        }
        if (coordinateWidth <= 0) {
            throw new IllegalArgumentException("coordinateWidth can't be zero or smaller than zero");
        }
    }

    /**
     * 把拖动/缩放参数同步到Y轴集合
     */
    void syncCoordinates() {
        if (coordinates != null) {
            coordinates.setDrawPointIndex(drawPointIndex);
            coordinates.setShowPointNums(showPointNums);
        }
    }

    /**
     * 设置Y轴集合
     */
    @Override
    public void setCoordinate(AxisScale coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * 设置数据列表
     */
    public void setDataList(List<T> dataList) {
        // Only endIndex is reset here. drawPointIndex and showPointNums keep their values until
        // the next move or zoom clamps them.
        this.dataList = dataList;
        if (dataList == null) {
            endIndex = 0;
        } else {
            endIndex = dataList.size() - 1;
        }
    }

    /**
     * 设置缩放＋移动参数
     *
     * @param drawPointIndex 起始绘制点索引
     */
    public void setDrawPointIndex(int drawPointIndex) {
        this.drawPointIndex = drawPointIndex;
    }

    public void setShowPointNums(int showPointNums) {
        this.showPointNums = showPointNums;
    }
}
