/*
 * Immutable tracking record holding a code plus an optional count and label; the one-argument
 * constructor leaves count at 0 and label null.
 */
package com.solvotia.wt.main.event;

/**
 * 用户行为埋点
 */

public class TrackInfo {

    private int code;
    private int count;
    private String label;

    public TrackInfo(int code) {
        this.code = code;
    }

    public TrackInfo(int code, int count, String label) {
        this.code = code;
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
