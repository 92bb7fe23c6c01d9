package com.solvotia.wt.quotation.repo.bean;

/**
 * Holds one row to display for a top-ten position: a name, a float percent, an int held in
 * colorRes and a flag. The flag is read through isGone() and written through setGone(). There are
 * no JSON annotations, so any name-based mapping follows these accessors.
 */
public class EtfTopTenPositionedBean {
    private int colorRes;
    private boolean isGone;
    private String name;
    private float percent;

    public int getColorRes() {
        return colorRes;
    }

    public String getName() {
        return name;
    }

    public float getPercent() {
        return percent;
    }

    public boolean isGone() {
        return isGone;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setGone(boolean gone) {
        isGone = gone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
