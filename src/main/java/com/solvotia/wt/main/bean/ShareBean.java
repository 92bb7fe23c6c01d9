/*
 * Holds share settings: an enable flag plus title, description, url and image url strings.
 */
package com.solvotia.wt.main.bean;

public class ShareBean {
    /**
     * A boxed Boolean can be null when unset, and unboxing a null getShareEnable() into a boolean
     * throws NullPointerException.
     */
    private Boolean isShareEnable;
    private String shareTitle;
    private String shareDesc;
    private String shareURL;
    private String shareImageURL;

    public String getShareDesc() {
        return shareDesc;
    }

    /**
     * The accessors are named getShareEnable and setShareEnable, so bean-style tools see a
     * property named shareEnable, not isShareEnable.
     */
    public Boolean getShareEnable() {
        return isShareEnable;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareEnable(Boolean shareEnable) {
        isShareEnable = shareEnable;
    }

    public void setShareImageURL(String shareImageURL) {
        this.shareImageURL = shareImageURL;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
}
