package com.solvotia.wt.mine.model.bean;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.solvotia.wt.R;
import com.garrevio.common.app.ApplicationHolder;

/**
 * One message type of the message centre: its type, latest content and unread count.
 */
public class MsgTypeBean {

    private int msgType;
    private String msgContent;
    private int unreadCount;

    /**
     * The icon of a message type; every type shares the message icon.
     */
    public static Drawable getMsgTypeDrawable(String msgType) {
        return ContextCompat.getDrawable(ApplicationHolder.getApplication(), R.drawable.icon_message);
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
