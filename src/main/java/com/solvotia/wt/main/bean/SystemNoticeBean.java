/*
 * Holds one notice record as received: numeric codes beside their display labels, dictionary
 * fields, several timestamps kept as text, and content, title and link fields. Every member is a
 * plain field with a getter and setter, so no code here ties a code to its label or checks the
 * time window.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :系统通知信息
 * </pre>
 */

public class SystemNoticeBean {
    /**
     * clientType : 2
     * clientTypeStr : Android
     * closeIds :
     * content : AAPL8P-FB-3.9/qs
     * createTime : 2018-07-31 16:10:03
     * creatorId : 1
     * deleteState : 1
     * deleteStateStr : Delete
     * dictLabel : Android
     * dictType : push_client_type
     * dictValue : 2
     * effectiveTime : 2018-07-14 00:00:00
     * enableState : 0
     * enableStateStr : Enable
     * expireTime : 2018-08-04 00:00:00
     * id : 52
     * noticeType : 1
     * noticeTypeStr : 新闻公告
     * sort : 1
     * title : 哈
     * updateTime : 2018-07-31 16:10:07
     * urlTitle :
     */
    private int clientType;
    /**
     * Each int code has a Str twin holding its label, as clientType 2 with Android; the two are
     * set independently and can disagree.
     */
    private String clientTypeStr;
    /**
     * Text that is empty in the sample; nothing here splits it into ids.
     */
    private String closeIds;
    private String content;
    /**
     * Times are strings in the sample's year-month-day hour:minute:second form; at that fixed
     * width, string order matches time order, but nothing here parses them.
     */
    private String createTime;
    private int creatorId;
    /**
     * In the sample, deleteState is 1 beside the label Delete and enableState is 0 beside Enable;
     * the class keeps both numbers and labels and interprets neither.
     */
    private int deleteState;
    private String deleteStateStr;
    /**
     * dictLabel, dictType and dictValue hold one dictionary entry; dictValue is text, so the
     * sample's 2 is the string 2 while clientType is the int 2.
     */
    private String dictLabel;
    private String dictType;
    private String dictValue;
    /**
     * effectiveTime and expireTime are only stored; no method here compares either with the
     * current time or with each other.
     */
    private String effectiveTime;
    private int enableState;
    private String enableStateStr;
    private String expireTime;
    /**
     * Primitive int, so a missing id reads as 0.
     */
    private int id;
    /**
     * noticeType is an int code beside the noticeTypeStr label; nothing here maps one to the
     * other.
     */
    private int noticeType;
    private String noticeTypeStr;
    /**
     * An int order value, 1 in the sample; this class does not sort anything by it.
     */
    private int sort;
    private String title;
    private String updateTime;
    /**
     * urlAddress is absent from the sample, while urlTitle is empty there; either may stay null.
     */
    private String urlAddress;
    private String urlTitle;

    public int getClientType() {
        return clientType;
    }

    public String getClientTypeStr() {
        return clientTypeStr;
    }

    public String getCloseIds() {
        return closeIds;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public String getDeleteStateStr() {
        return deleteStateStr;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public int getEnableState() {
        return enableState;
    }

    public String getEnableStateStr() {
        return enableStateStr;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getNoticeTypeStr() {
        return noticeTypeStr;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setClientTypeStr(String clientTypeStr) {
        this.clientTypeStr = clientTypeStr;
    }

    public void setCloseIds(String closeIds) {
        this.closeIds = closeIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public void setDeleteStateStr(String deleteStateStr) {
        this.deleteStateStr = deleteStateStr;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEnableState(int enableState) {
        this.enableState = enableState;
    }

    public void setEnableStateStr(String enableStateStr) {
        this.enableStateStr = enableStateStr;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeTypeStr(String noticeTypeStr) {
        this.noticeTypeStr = noticeTypeStr;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }
}
