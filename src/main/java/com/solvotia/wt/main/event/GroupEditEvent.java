/*
 * An immutable event holding the action, group name and group id, all as strings set once in the
 * constructor; nothing here checks that action is one of its two codes.
 */
package com.solvotia.wt.main.event;

/**
 * A followed group was changed on a web page: action "0" removes it, "1" adds it.
 */
public class GroupEditEvent {

    private String action;
    private String groupName;
    private String groupId;

    public GroupEditEvent(String action, String groupName, String groupId) {
        this.action = action;
        this.groupName = groupName;
        this.groupId = groupId;
    }

    public String getAction() {
        return action;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }
}
