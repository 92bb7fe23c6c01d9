/*
 * Immutable holder of one int position, set in the constructor and only read afterwards.
 */
package com.solvotia.wt.main.event;

/**
 * 位置持有者
 */

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
