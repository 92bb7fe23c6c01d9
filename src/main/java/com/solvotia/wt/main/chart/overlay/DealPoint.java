/*
 * Holds one marker that TagPointView places on the chart: time gives x, price gives y, and
 * direction decides whether the icon hangs below or sits above that point.
 */
package com.solvotia.wt.main.chart.overlay;

import android.graphics.drawable.Drawable;

/**
 *
 *   展示成交点。按照选取的点坐标画到分时图上。
 */
public class DealPoint {
    /**
     * Milliseconds; TagPointView measures it against session times in millisecond arithmetic.
     */
    private long time;
    private float price;
    private Drawable icon;
    /**
     * TagPointView puts the icon below the point for 1 and above it for any other value.
     */
    private int direction;
    public DealPoint() {

    }


    public int getDirection() {
        return direction;
    }

    public float getPrice() {
        return price;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPrice(float price) {
        this.price = price;
    }


    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
