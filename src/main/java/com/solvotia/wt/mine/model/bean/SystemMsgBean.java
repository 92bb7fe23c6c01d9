/*
 * Holds one system message: title, content, creation time, type, per-platform link fields and a
 * read flag. isRead and markRead work on the readStatus string through the two constants, so the
 * flag stays text as received. markRead changes only this object; nothing here sends the change to
 * a server.
 */
package com.solvotia.wt.mine.model.bean;

import android.text.TextUtils;

public class SystemMsgBean {
    /**
     * Read flag values: "0" means already read and "1" means unread, so a flag of "0" must not be
     * taken as false or unread.
     */
    public static final String ALREADY_READ = "0";
    public static final String UN_READ = "1";

    /**
     * Android, iOS and general link fields are all stored; this bean does not choose which one to
     * open.
     */
    private String androidLinkUrl; // 安卓链接地址
    private String createTime; // 消息创建时间
    private String iosLinkUrl; // ios链接地址
    private String msgContent; // 系统消息内容
    private String msgId; // 系统消息id
    private String msgLinkTitle; // 链接名称
    private String msgLinkUrl; // 消息链接地址
    private String msgTitle; // 系统消息标题
    private String msgType; // 系统消息类型
    private String readStatus; // 是否已读 0:已读 1:未读

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIosLinkUrl() {
        return iosLinkUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgLinkTitle() {
        return msgLinkTitle;
    }

    public String getMsgLinkUrl() {
        return msgLinkUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * TextUtils.equals treats null and "0" as unequal, so a message whose readStatus is null or
     * "1" counts as unread.
     */
    public boolean isRead() {
        return TextUtils.equals(readStatus, ALREADY_READ);
    }

    /**
     * Sets the flag in memory only; a later setReadStatus from fresh data overwrites it.
     */
    public void markRead() {
        readStatus = ALREADY_READ;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.androidLinkUrl = androidLinkUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIosLinkUrl(String iosLinkUrl) {
        this.iosLinkUrl = iosLinkUrl;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgLinkTitle(String msgLinkTitle) {
        this.msgLinkTitle = msgLinkTitle;
    }

    public void setMsgLinkUrl(String msgLinkUrl) {
        this.msgLinkUrl = msgLinkUrl;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
