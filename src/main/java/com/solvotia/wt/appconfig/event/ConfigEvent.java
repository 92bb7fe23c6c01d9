/*
 * EventBus payload posted by AppConfigManager: an int code naming which config field changed, plus
 * optional string data holding the new value.
 */
package com.solvotia.wt.appconfig.event;

public class ConfigEvent {

    public static final int TYPE_OPEN_US_QUATATION_FILTER = 1301;
    public static final int FUND_LIST = 1302;
    public static final int HOME_TAB_MODIFY = 1303; //基金首页tab栏变化

    private int eventCode;
    /**
     * Stays null when the one-argument constructor is used, as for the US quotation filter code.
     */
    private String eventData;

    public ConfigEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public ConfigEvent(int eventCode, String eventData) {
        this.eventCode = eventCode;
        this.eventData = eventData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getEventData() {
        return eventData;
    }
}
