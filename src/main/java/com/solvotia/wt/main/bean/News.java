/*
 * Holds one news item: id, title, content, media, date and dateTitle as strings, plus an
 * isCurrentDayLast flag. Nothing here derives dateTitle or the flag from date, so whoever builds
 * the items must set them consistently.
 */
package com.solvotia.wt.main.bean;

public class News {
    private String content;
    private String newsId;
    private String media;
    private String date;
    /**
     * The accessors isCurrentDayLast() and setCurrentDayLast make the JavaBeans property name
     * currentDayLast. The flag is false until set.
     */
    private boolean isCurrentDayLast;
    private String title;
    private String dateTitle;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getMedia() {
        return media;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCurrentDayLast() {
        return isCurrentDayLast;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The parameter currentDayLast differs from the field name, so the bare name refers to the
     * field. Renaming the parameter to isCurrentDayLast would turn this into a self-assignment.
     */
    public void setCurrentDayLast(boolean currentDayLast) {
        isCurrentDayLast = currentDayLast;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
