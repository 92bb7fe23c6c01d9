/*
 * Groups unread information by category, with system notifications, trade notifications and an
 * overall total, each a MsgUnreadBean carrying its own count and display style.
 */
package com.solvotia.wt.mine.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MsgUnreadNewResult {
    @JsonProperty("quot_ntf_unread_count")
    private MsgUnreadBean quotNtfUnreadCount; // 系统消息未读信息
    /**
     * total comes as its own object and is not summed here from the other two, so a change to one
     * category does not update it.
     */
    @JsonProperty("total")
    private MsgUnreadBean total; // 全部消息未读信息
    @JsonProperty("trade_ntf_unread_count")
    private MsgUnreadBean tradeNtfUnreadCount; // 交易信息未读消息

    public MsgUnreadBean getQuotNtfUnreadCount() {
        return quotNtfUnreadCount;
    }

    public MsgUnreadBean getTotal() {
        return total;
    }

    public MsgUnreadBean getTradeNtfUnreadCount() {
        return tradeNtfUnreadCount;
    }

    public void setQuotNtfUnreadCount(MsgUnreadBean quotNtfUnreadCount) {
        this.quotNtfUnreadCount = quotNtfUnreadCount;
    }

    public void setTotal(MsgUnreadBean total) {
        this.total = total;
    }

    public void setTradeNtfUnreadCount(MsgUnreadBean tradeNtfUnreadCount) {
        this.tradeNtfUnreadCount = tradeNtfUnreadCount;
    }
}
