/*
 * Outer wrapper for the unread response: Jackson maps the new_result key onto a MsgUnreadNewResult
 * that holds the per-category counts.
 */
package com.solvotia.wt.mine.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 未读消息响应bean
 */
public class MsgUnreadBody {
    @JsonProperty("new_result")
    private MsgUnreadNewResult newResult;

    public MsgUnreadNewResult getNewResult() {
        return newResult;
    }

    public void setNewResult(MsgUnreadNewResult newResult) {
        this.newResult = newResult;
    }
}
