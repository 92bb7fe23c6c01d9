/*
 * Event carrying a title and a content string, both set in the constructor and each returned by
 * its own getter. Null values are stored as given.
 */
package com.solvotia.wt.quotation.event;

public class NoticeEvent {

    private String title;
    private String content;

    public NoticeEvent(String title, String content){
        this.title = title;
        this.content = content;
    }

    public String getContent(){
        return content;
    }

    public String getTitle(){
        return title;
    }

}
