/*
 * Holds the new group's id as a String. FollowGroupBodyNew types groupId as an int, so matching
 * the two needs a conversion.
 */
package com.solvotia.wt.main.bean;

/**
 * Body of a created watch group: its id.
 */
public class AddSelfGroupSuccessBody {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
