/*
 * Holds the parsed group list: the outer object wraps the entries under result, and each entry
 * pairs an int id with a name.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of the watch-group list (groups without their title row).
 */
public class SelfGroupListNoTitle {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so entries can be built without an outer instance; groupId is 0 until its setter
     * runs.
     */
    public static class ResultBean {

        private int groupId;
        private String groupName;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

}
