/*
 * Immutable holder of one int offset, read back through getOffset.
 */
package com.solvotia.wt.main.event;

/**
 * 偏移量
 */

public class OffsetHolder {

    private int offset = -1;

    public OffsetHolder(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
