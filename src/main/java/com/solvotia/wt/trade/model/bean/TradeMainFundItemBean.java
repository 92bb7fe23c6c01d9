/*
 * Mutable row model for a fund item: a title, a flag hint, an item type string, a Drawable, an
 * integer fundPosition and a double riseDownValue. Each field is reached through a plain getter
 * and setter that stores or returns it unchanged, with no checks.
 */
package com.solvotia.wt.trade.model.bean;

import android.graphics.drawable.Drawable;

/**
 * A fresh instance holds Java defaults (null text and drawable, 0 position, 0.0 value) until a
 * setter runs.
 */
public class TradeMainFundItemBean {
    private String title;
    private String flagHint;
    private String itemType;
    private Drawable drawable;
    private int fundPosition;
    private double riseDownValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlagHint() {
        return flagHint;
    }

    public void setFlagHint(String flagHint) {
        this.flagHint = flagHint;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getFundPosition() {
        return fundPosition;
    }

    public void setFundPosition(int fundPosition) {
        this.fundPosition = fundPosition;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public double getRiseDownValue() {
        return riseDownValue;
    }

    public void setRiseDownValue(double riseDownValue) {
        this.riseDownValue = riseDownValue;
    }
}
