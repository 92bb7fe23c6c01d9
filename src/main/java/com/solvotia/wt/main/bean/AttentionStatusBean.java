/*
 * Carries a single int watchlist-status flag for the security; as a primitive it defaults to 0
 * when unset.
 */
package com.solvotia.wt.main.bean;

/**
 * description：获取该证券的自选状态
 */
public class AttentionStatusBean
{
    private int optionalStatus;

    public int getOptionalStatus() {
        return optionalStatus;
    }

    public void setOptionalStatus(int optionalStatus) {
        this.optionalStatus = optionalStatus;
    }
}
