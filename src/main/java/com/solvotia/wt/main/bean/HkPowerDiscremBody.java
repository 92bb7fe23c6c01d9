/*
 * Carries bcan, clientId and an int hkbcanStatus from a response body, with plain accessors only.
 */
package com.solvotia.wt.main.bean;

public class HkPowerDiscremBody {
    private String bcan;
    private String clientId;
    /**
     * A primitive int, so a missing value reads as 0; its codes are not interpreted here.
     */
    private int hkbcanStatus;

    public String getBcan() {
        return bcan;
    }

    public String getClientId() {
        return clientId;
    }

    public int getHkbcanStatus() {
        return hkbcanStatus;
    }

    public void setBcan(String bcan) {
        this.bcan = bcan;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setHkbcanStatus(int hkbcanStatus) {
        this.hkbcanStatus = hkbcanStatus;
    }
}
