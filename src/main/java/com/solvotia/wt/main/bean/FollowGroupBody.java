/*
 * Holds the list of watchlist groups; the list stays null until setList is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class FollowGroupBody {

    private List<FollowGroup> list;

    public List<FollowGroup> getList() {
        return list;
    }

    public void setList(List<FollowGroup> list) {
        this.list = list;
    }
}
