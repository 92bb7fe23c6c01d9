/*
 * Carries the followed groups as a two-level list: result holds sections, and each section holds
 * its groupList of GroupListBean entries. Codes, ids and types are ints, so an absent one reads as
 * 0. Nothing here checks ids for duplicates.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of the followed groups: sections, each with its groups.
 */
public class FollowGroupBodyNew {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int code;
        /**
         * groupList may be null for a section with no groups, since nothing here fills in a
         * default.
         */
        private List<GroupListBean> groupList;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        public static class GroupListBean {

            private int code;
            private String groupName;
            /**
             * An int here, while AddSelfGroupSuccessBody returns the id of a created group as a
             * String.
             */
            private int groupId;
            /**
             * groupType is the raw int; no values are interpreted in this class.
             */
            private int groupType;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

        }
    }

}
