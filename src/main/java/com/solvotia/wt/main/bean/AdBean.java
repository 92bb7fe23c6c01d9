/*
 * Carries ad display settings that Jackson maps from JSON through the @JsonProperty names. It is
 * Serializable so it can be stored or passed whole.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 描述：广告
 */
public class AdBean implements Serializable {

    /**
     * Compare getIsShowAd() against these two values with equals, since the flag is a String.
     */
    public static final String SHOW_AD = "1";
    public static final String HIDE_AD = "0";

    @JsonProperty("is_show_ad")
    private String isShowAd;

    @JsonProperty("ad_url")
    private String adUrl;

    /**
     * The JSON key in the annotation, not the field name, decides what is read, so renaming the
     * field keeps the mapping but changing the annotation does not.
     */
    @JsonProperty("ad_togo_url")
    private String adLogoUrl;


    @JsonProperty("togo_url_title")
    private String logoUrlTitle;

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getIsShowAd() {
        return isShowAd;
    }

    public String getLogoUrlTitle() {
        return logoUrlTitle;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setIsShowAd(String isShowAd) {
        this.isShowAd = isShowAd;
    }

    public void setLogoUrlTitle(String logoUrlTitle) {
        this.logoUrlTitle = logoUrlTitle;
    }
}
