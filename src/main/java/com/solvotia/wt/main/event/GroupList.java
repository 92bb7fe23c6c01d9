/*
 * Pairs a list of FollowGroup objects with the chosen one; both references are stored as passed,
 * so later changes to the list show through getGroups.
 */
package com.solvotia.wt.main.event;

import com.solvotia.wt.main.bean.FollowGroup;

import java.util.List;

/**
 * 根据情况刷新关注组
 */

public class GroupList {
    private List<FollowGroup> groups;
    private FollowGroup selectedGroup;

    public GroupList(List<FollowGroup> groups, FollowGroup selectedGroup) {
        this.groups = groups;
        this.selectedGroup = selectedGroup;
    }

    public FollowGroup getSelectedGroup() {
        return selectedGroup;
    }

    public List<FollowGroup> getGroups() {
        return groups;
    }
}
