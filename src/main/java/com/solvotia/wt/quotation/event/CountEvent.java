/*
 * Event carrying one int count, set at construction and returned by getCount.
 */
package com.solvotia.wt.quotation.event;

public class CountEvent {

    private int count;

    public CountEvent(String openAccountState, boolean assetId, int count){
        this.count = count;

    }

    public int getCount() {
        return count;
    }
}
