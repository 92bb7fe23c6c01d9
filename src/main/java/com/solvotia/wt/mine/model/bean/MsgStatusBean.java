/*
 * Holds one message type's latest message id and content together with its unread count, through
 * plain getters and setters.
 */
package com.solvotia.wt.mine.model.bean;

/**
 * 消息未读数已读状态响应 bean
 */
public class MsgStatusBean {
    private String msgContent; // 消息内容
    private String msgId; // 消息id
    private String msgType; // 消息类型
    /**
     * unreadCount is a primitive int, so a missing value reads as 0 rather than null.
     */
    private int unreadCount; // 未读消息数

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
