/*
 * Lists five sub-chart indicators, and each one carries the same value of 100, read through
 * getValue.
 */
package com.qiniu.quotation.common;

/**
 * 副图的指标类型枚举类型
 */
public enum SubChartType {
    KDJ(100),
    VOL(100),
    RSI(100),
    BOLL(100),
    MACD(100);
    private int value = 0;

    private SubChartType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
