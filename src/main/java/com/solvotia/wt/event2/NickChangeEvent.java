/*
 * Event carrying an int code; ApiRepository posts it sticky with 202 when the stored nickname
 * changes.
 */
package com.solvotia.wt.event2;

public class NickChangeEvent {

    private int code;

    public NickChangeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
