/*
 * Event carrying a boolean flag, set once in the constructor and exposed through getFlag.
 */
package com.solvotia.wt.quotation.event;

public class SwitchEvent {

    private boolean flag = false;

    public SwitchEvent(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag(){
        return flag;
    }

}
