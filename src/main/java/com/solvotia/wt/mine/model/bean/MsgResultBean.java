/*
 * Wraps the list of message types from a response; result stays null when the response has none.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * 用来接收消息列表外层的bean
 */
public class MsgResultBean {
    private List<MsgTypeBean> result;

    public List<MsgTypeBean> getResult() {
        return result;
    }

    public void setResult(List<MsgTypeBean> result) {
        this.result = result;
    }
}
