/*
 * Event carrying one FollowGroup, set once in the constructor and read back through its getter.
 */
package com.solvotia.wt.event2;

import com.solvotia.wt.main.bean.FollowGroup;

public class FollowGroupEvent {

    private FollowGroup followGroup;

    public FollowGroupEvent(FollowGroup group) {
        this.followGroup = group;
    }

    public FollowGroup getFollowGroup() {
        return followGroup;
    }
}
