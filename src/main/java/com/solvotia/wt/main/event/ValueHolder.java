/*
 * Immutable holder of one int value, set only at construction.
 */
package com.solvotia.wt.main.event;

/**
 * 整形值
 */
public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
