/*
 * Event carrying an int code and, when built with the two-argument constructor, a CheckTypeBean;
 * after the one-argument constructor getCheckType returns null.
 */
package com.solvotia.wt.event2;

import com.solvotia.wt.mine.model.bean.CheckTypeBean;

public class CheckTypeEvent {
    private int code;
    private CheckTypeBean checkType;

    public CheckTypeEvent(int code) {
        this.code = code;
    }

    public CheckTypeBean getCheckType() {
        return checkType;
    }

    public int getCode() {
        return code;
    }

    public CheckTypeEvent(int code, CheckTypeBean checkType) {
        this.code = code;
        this.checkType = checkType;
    }
}
