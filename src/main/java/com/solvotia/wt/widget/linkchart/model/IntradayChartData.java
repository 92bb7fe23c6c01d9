/*
 * A mutable holder read by the small chart. The list setters swap in an empty list for null, so
 * getData never returns null, and pointCount stays 0 until set.
 */
package com.solvotia.wt.widget.linkchart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The intraday (time-sharing) series of one stock for the small chart of a watchlist row: one
 * point per minute with the price and the average price, and the number of minute slots the
 * trading day has, so a partly filled day draws only the part of the width that has passed.
 */
public class IntradayChartData {

    /**
     * The getter returns this list itself, so changes made through it are seen by later reads.
     */
    private List<ChartPoint> data = new ArrayList<>();
    /** Slots across the chart width; 0 means as many as there are points. */
    private int pointCount;

    public List<ChartPoint> getData() {
        return data;
    }

    public void setData(List<ChartPoint> data) {
        this.data = data == null ? new ArrayList<ChartPoint>() : data;
    }

    /**
     * Same as setData, null included.
     */
    public void setPoints(List<ChartPoint> points) {
        setData(points);
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Holds one minute's values; prices are floats, so fine decimal steps are rounded to float
     * precision.
     */
    public static class ChartPoint {
        private float x;
        private float price;
        private float average;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getAverage() {
            return average;
        }

        public void setAverage(float average) {
            this.average = average;
        }

        /**
         * Writes the same field as setAverage.
         */
        public void setAveragePrice(float averagePrice) {
            this.average = averagePrice;
        }
    }
}
