/*
 * Wraps the system message list in its data field, which stays null when the body carries none.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * Body of the system messages.
 */
public class SysMsgBody {

    private List<SystemMsgBean> data;

    public List<SystemMsgBean> getData() {
        return data;
    }

    public void setData(List<SystemMsgBean> data) {
        this.data = data;
    }

}
