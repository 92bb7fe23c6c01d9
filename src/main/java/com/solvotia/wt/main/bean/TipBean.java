/*
 * A plain holder of three strings with no checks or parsing; url is kept as text, and each field
 * is null until its setter runs.
 */
package com.solvotia.wt.main.bean;

/**
 * A tip of the mark server: title, message and the page it links to.
 */
public class TipBean {

    private String title;
    private String message;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
