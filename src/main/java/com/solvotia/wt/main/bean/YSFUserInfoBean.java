/*
 * Holds one key, label and value entry, with an optional index and link, built through a chain of
 * constructors that each fill any arguments not given with null. Jackson skips unknown JSON keys
 * and leaves out href.
 */
package com.solvotia.wt.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 云商服用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YSFUserInfoBean {

    /**
     * These are the key strings this class offers for the avatar, email, mobile phone and real
     * name entries.
     */
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE_PHONE = "mobile_phone";
    public static final String KEY_REAL_NAME = "real_name";

    private Integer index;
    private String key;
    private String label;
    private String value;
    /**
     * JsonIgnore keeps href out of JSON in both directions, so it only lives on the Java object.
     */
    @JsonIgnore
    private String href;

    /**
     * Index, label and href are left null here.
     */
    public YSFUserInfoBean(String key, String value) {
        this(null, key, null, value);
    }

    /**
     * Passes null for href, so only the five-argument constructor sets a link.
     */
    public YSFUserInfoBean(Integer index, String key, String label, String value) {
        this(index, key, label, value, null);
    }

    public YSFUserInfoBean(Integer index, String key, String label, String value,
                           String href) {
        this.index = index;
        this.key = key;
        this.label = label;
        this.value = value;
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public Integer getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
