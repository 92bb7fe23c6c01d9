/*
 * Immutable wrapper around one int count, set once in the constructor.
 */
package com.solvotia.wt.main.event;

/**
 * 计数事件
 */

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
