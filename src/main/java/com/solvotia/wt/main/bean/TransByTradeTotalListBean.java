/*
 * Holds one bar of a trade-by-trade bar chart: a label, an int colour value and a volume string.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 ：逐笔交易条形图
 * </pre>
 */


public class TransByTradeTotalListBean {
    private String name;
    private int colors;
    private String Volume;

    public TransByTradeTotalListBean(String name, int colors, String volume) {
        this.name = name;
        this.colors = colors;
        // The field is spelled Volume, so it differs from the parameter volume and needs no this
        // prefix.
        Volume = volume;
    }

    public int getColors() {
        return colors;
    }

    public String getName() {
        return name;
    }

    public String getVolume() {
        return Volume;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }
}
