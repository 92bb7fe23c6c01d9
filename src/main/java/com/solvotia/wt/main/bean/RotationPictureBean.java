/*
 * One picture entry holding its image url, a link url and the link title as strings.
 */
package com.solvotia.wt.main.bean;

public class RotationPictureBean {
    /**
     * Getters and setters keep the snake_case names, so the property names include the
     * underscores.
     */
    private String pic_url;
    private String pic_togo_url;
    private String togo_url_title;

    public String getPic_togo_url() {
        return pic_togo_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTogo_url_title() {
        return togo_url_title;
    }

    public void setPic_togo_url(String pic_togo_url) {
        this.pic_togo_url = pic_togo_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setTogo_url_title(String togo_url_title) {
        this.togo_url_title = togo_url_title;
    }
}
