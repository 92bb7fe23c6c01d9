/*
 * Holds an unread count and the style for showing it, and showNum decides between showing the
 * number and a red dot.
 */
package com.solvotia.wt.mine.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 未读消息响应bean
 */
public class MsgUnreadBean {
    public static final int SHOW_POINT = 1; // 显示未读红点提醒
    public static final int SHOW_NUM = 2; // 显示未读条目数

    @JsonProperty("unread_count")
    private int unreadCount; // 未读消息数
    @JsonProperty("unread_style")
    private int unreadStyle; // 未读样式 1:未读消息红点提醒 2:显示未读消息数

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getUnreadStyle() {
        return unreadStyle;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnreadStyle(int unreadStyle) {
        this.unreadStyle = unreadStyle;
    }

    /**
     * Only style 2 returns true; style 1, and also 0 from a bean whose style was never set, return
     * false.
     */
    public boolean showNum() {
        return unreadStyle == SHOW_NUM;
    }
}
