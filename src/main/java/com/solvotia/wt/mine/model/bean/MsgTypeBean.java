/*
 * Holds one message category as Jackson reads it from JSON: the type code, the latest message's
 * text and the unread count, with the JSON names mapped by @JsonProperty. The static helper picks
 * the category's icon from a type code given as a string.
 */
package com.solvotia.wt.mine.model.bean;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvotia.wt.R;
import com.solvotia.wt.main.util.ResourceUtil;

/**
 * 消息分类：类型、最新一条的内容、未读数。
 */
public class MsgTypeBean {
    /**
     * Jackson fills these private fields directly through their annotations; there are no setters.
     */
    @JsonProperty("msg_type")
    private int msgType;
    @JsonProperty("msg_content")
    private String msgContent;
    @JsonProperty("unread_count")
    private int unreadCount;

    /**
     * Trade reminders (4) have their own icon; every other type shares the message icon.
     */
    public static Drawable getMsgTypeDrawable(String msgType) {
        // The type is compared as a string, so a caller holding the int from getMsgType converts
        // it first. Null or any other value gets the message icon.
        return ResourceUtil.getDrawable("4".equals(msgType) ? R.drawable.icon_new_message : R.drawable.icon_message);
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
