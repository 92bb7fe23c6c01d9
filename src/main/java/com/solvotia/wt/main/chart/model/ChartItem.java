/*
 * Holds a chart item's scale and label, fixed at construction, and an anchor point that starts
 * null and is replaced through setAnchor.
 */
package com.solvotia.wt.main.chart.model;

import android.graphics.PointF;

public class ChartItem implements IndexedItem {

    private int index;
    private PointF anchor = null;
    private float scale;
    private String label;

    public ChartItem(float scale, String label, double v) {
        this.scale = scale;
        this.label = label;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public String getLabel() {
        return label;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Stores the given PointF reference as is; no copy is made.
     */
    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }
}
