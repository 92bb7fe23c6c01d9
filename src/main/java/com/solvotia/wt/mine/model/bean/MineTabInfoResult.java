/*
 * Public fields for the Mine tab: an activity name and link, the risk grade details and an
 * insurance count.
 */
package com.solvotia.wt.mine.model.bean;

public class MineTabInfoResult {
    public String activity_name;
    public String activity_url;
    public String risk_grade;
    public String risk_grade_desc;
    public String risk_grade_name;
    public int insrance_count;
}
