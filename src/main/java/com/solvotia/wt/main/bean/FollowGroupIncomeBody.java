/*
 * Holds one group's summary: id and name, creation and update times, a follower total, a follow
 * flag and several performance figures kept as text.
 */
package com.solvotia.wt.main.bean;

public class FollowGroupIncomeBody {
    /**
     * groupId and attentionTotal are primitives and attentionFlag is a boolean, so when unset they
     * read as 0 and false rather than null.
     */
    private int groupId;
    private String groupName;
    private String createTime;
    /**
     * lastPerformance, nzPerformance and hzPerformance are Strings, so no number format is
     * checked, and signs or percent marks pass through unchanged.
     */
    private String lastPerformance;
    private String updateTime;
    private int attentionTotal;
    private boolean attentionFlag;
    private String nzPerformance;
    private String hzPerformance;

    public int getAttentionTotal() {
        return attentionTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHzPerformance() {
        return hzPerformance;
    }

    public String getLastPerformance() {
        return lastPerformance;
    }

    public String getNzPerformance() {
        return nzPerformance;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * The boolean getter uses the is prefix, so bean tooling sees the property as attentionFlag.
     */
    public boolean isAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public void setAttentionTotal(int attentionTotal) {
        this.attentionTotal = attentionTotal;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHzPerformance(String hzPerformance) {
        this.hzPerformance = hzPerformance;
    }

    public void setLastPerformance(String lastPerformance) {
        this.lastPerformance = lastPerformance;
    }

    public void setNzPerformance(String nzPerformance) {
        this.nzPerformance = nzPerformance;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
