/*
 * Ad record with public mutable fields: text fields, start and end times as longs, and image, link
 * and per-platform URLs.
 */
package com.solvotia.wt.main.model.bean;

import java.io.Serializable;

public class Ad implements Serializable {
    public String id;
    public String title;
    public String describe;
    public String remark;
    public long startTime;
    public long endTime;
    public String imgUrl;
    public String linkUrl;
    public String androidUrl;
    public String iosUrl;
}
