/*
 * Event carrying a single int code that is fixed when it is constructed.
 */
package com.solvotia.wt.event2;

/**
 * 简单事件， 带code的事件
 */
public class IntCodeEvent {

    private int code;

    public IntCodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
