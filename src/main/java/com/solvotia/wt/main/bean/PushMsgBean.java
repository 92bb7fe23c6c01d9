/*
 * Serializable push message holding an action code, two display modes, text fields, a web title
 * and url, and a session string, with two helpers that test the display modes. Action constants 1
 * to 5 name the kinds of action, and SHOW or UNSHOW (1 or 2) are the values that showInsideApp and
 * showOutsideApp compare against.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PushMsgBean implements Serializable {
    public static final int ACTION_UPDATE_UNREAD_COUNT = 1;
    public static final int ACTION_OPEN_ACCOUNT_SUCCESS = 2;
    public static final int ACTION_MARKET_ACCESS_CHANGE = 3;
    public static final int ACTION_SESSION_KICKED = 4;
    public static final int ACTION_TRADE_MSG = 5;
    public static final int SHOW = 1;
    public static final int UNSHOW = 2;
    /**
     * The action defaults to 0, which equals none of the ACTION_ constants, so a message whose
     * action was never set matches no action kind.
     */
    private int action;
    private int insideDisplayMode;
    private int outsideDisplayMode;
    private String msg_type;
    private String title;
    private String body;
    private String msgId;
    private String webTitle;
    private String webUrl;
    @JsonProperty
    private String QUARTZ_SESSION;

    public int getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }

    public int getInsideDisplayMode() {
        return insideDisplayMode;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public int getOutsideDisplayMode() {
        return outsideDisplayMode;
    }

    @JsonIgnore
    public String getQUARTZ_SESSION() {
        return QUARTZ_SESSION;
    }

    public String getTitle() {
        return title;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setInsideDisplayMode(int insideDisplayMode) {
        this.insideDisplayMode = insideDisplayMode;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setOutsideDisplayMode(int outsideDisplayMode) {
        this.outsideDisplayMode = outsideDisplayMode;
    }

    public void setQUARTZ_SESSION(String QUARTZ_SESSION) {
        this.QUARTZ_SESSION = QUARTZ_SESSION;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * True only when insideDisplayMode is exactly SHOW (1); UNSHOW (2) and the unset default 0
     * both give false.
     */
    public boolean showInsideApp() {
        return insideDisplayMode == SHOW;
    }

    /**
     * Same test for outsideDisplayMode: 1 gives true, while 2, 0 or any other int gives false.
     */
    public boolean showOutsideApp() {
        return outsideDisplayMode == SHOW;
    }
}
