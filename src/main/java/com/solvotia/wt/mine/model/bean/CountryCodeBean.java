/*
 * Models one country calling code as an entry in a sectioned list: header rows carry only a header
 * title, and item rows carry the code and the Chinese and English country names.
 */
package com.solvotia.wt.mine.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 国别区域码
 */
public class CountryCodeBean extends SectionEntity {
    private String code;
    private String country;
    private String country_en;

    public CountryCodeBean(boolean isHeader, String header) {
        super(isHeader, header);
        // Starting code at "" keeps getCode from dereferencing null before setCode is called.
        code = "";
    }

    public String getCode() {
        // Adds the plus sign only when it is missing, so "86" and "+86" both return "+86", and an
        // empty code returns "+".
        if(code.startsWith("+")){
            return code;
        }else{
            return "+" + code;
        }
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_en() {
        return country_en;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public CountryCodeBean() {
        super(false, null);
        code = "";
    }
}
