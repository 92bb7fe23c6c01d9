/*
 * Immutable holder of one int size, set only at construction.
 */
package com.solvotia.wt.main.event;

/**
 * 列表尺寸
 */

public class SizeHolder {
    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
