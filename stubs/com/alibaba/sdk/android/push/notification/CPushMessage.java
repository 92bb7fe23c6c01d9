// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.notification;

/** A pass-through message. */
public class CPushMessage {
    private String title;
    private String content;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
