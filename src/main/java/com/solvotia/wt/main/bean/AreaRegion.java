/*
 * Pairs a region key with its display name for an address choice, stored as plain strings with
 * getters and setters and no validation.
 */
package com.solvotia.wt.main.bean;

/**
 * description：开户地址
 */
public class AreaRegion
{


    /**
     * area_key	string	省的地址code
     * area_name	string	省的地址名称
     */

    private String area_key;

    private String area_name;

    public String getArea_key() {
        return area_key;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_key(String area_key) {
        this.area_key = area_key;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
