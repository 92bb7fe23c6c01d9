/*
 * Event carrying one boolean, fixed at construction and read through getFlag.
 */
package com.solvotia.wt.quotation.event;

public class FlagEvent {

    private boolean flag = false;

    public FlagEvent(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag(){
        return flag;
    }

}
