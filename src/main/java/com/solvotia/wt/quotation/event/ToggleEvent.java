/*
 * Event carrying one boolean flag that is fixed at construction and returned by getFlag.
 */
package com.solvotia.wt.quotation.event;

public class ToggleEvent {

    private boolean flag = false;

    public ToggleEvent(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag(){
        return flag;
    }

}
