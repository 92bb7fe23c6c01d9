/*
 * Describes one watchlist group: its id, name, item count, a flag for the kind of group and a
 * region type. The FLAG_, DEFAULT_GROUP_ID_ and GROUP_TYPE_ constants list the values used for
 * flag, the built-in group ids and groupType. The setters do not check any of them.
 */
package com.solvotia.wt.main.bean;

import java.io.Serializable;

/**
 * 自选分组
 */
public class FollowGroup implements Serializable {


    // 系统预设分组
    public static final int FLAG_SYSTEM = 1;
    // 自定义分组
    public static final int FLAG_CUSTOMER = 2;
    // 自选分组
    public static final int FLAG_ATTENTION = 3;

    /**
     * The built-in group ids are negative and line up with the GROUP_TYPE values by suffix; for
     * example, DEFAULT_GROUP_ID_HK, -200, pairs with GROUP_TYPE_HK, 2.
     */
    public static final int DEFAULT_GROUP_ID_ALL = -100;
    public static final int DEFAULT_GROUP_ID_HK = -200;
    public static final int DEFAULT_GROUP_ID_US = -300;
    public static final int DEFAULT_GROUP_ID_FUND = -400;

    public static final int GROUP_TYPE_ALL = 1;
    public static final int GROUP_TYPE_HK = 2;
    public static final int GROUP_TYPE_US = 3;
    public static final int GROUP_TYPE_FUND = 4;

    private int group_id;
    private String group_name;
    private int count;
    private int flag; // 标志 1 系统预设分组，2 自定义分组，3 自选分组
    /**
     * The starting value 0 matches none of the GROUP_TYPE constants, so a group whose type was
     * never set can be told apart from every listed type.
     */
    private int groupType = 0; // 分组类型，1 ：全部 ，2：港股区域,3:美股区域

    public int getCount() {
        return count;
    }

    public int getFlag() {
        return flag;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
