/*
 * Event identified by an int id. It is built either with a boolean value or with an asset id and a
 * warrant entrust notice bean. Only the id has a getter, so the other values appear only through
 * toString.
 */
package com.solvotia.wt.quotation.event;

import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean;

public class QuotationEvent {

    private int chartFlag;
    private int eventId;
    private boolean booleanValue;
    private String assetId;
    private WarrantEntrustNoticeBean entrustNoticeBean;

    public QuotationEvent(int chartFlag, boolean booleanValue){
        this.eventId = chartFlag;
        this.booleanValue = booleanValue;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * Fields that the chosen constructor leaves unset print as their defaults. After the
     * two-argument constructor, for example, assetId prints as 'null' and entrustNoticeBean as
     * null.
     */
    @Override
    public String toString() {
        return "QuotationEvent{" +
                "chartFlag=" + chartFlag +
                ", eventId=" + eventId +
                ", booleanValue=" + booleanValue +
                ", assetId='" + assetId + '\'' +
                ", entrustNoticeBean=" + entrustNoticeBean +
                '}';
    }

    /**
     * Leaves booleanValue at false, so toString cannot tell this form apart from a boolean event
     * built with false.
     */
    public QuotationEvent(int eventId, String assetId, WarrantEntrustNoticeBean entrustNoticeBean){
        this.eventId = eventId;
        this.assetId = assetId;
        this.entrustNoticeBean = entrustNoticeBean;
    }
}
