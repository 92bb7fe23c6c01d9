/*
 * Immutable pair of an int index and a name, both fixed at construction and read through getters.
 */
package com.solvotia.wt.main.event;

/**
 * 具名值
 */
public class NamedValue {
    private int index;
    private String name;

    public NamedValue(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
