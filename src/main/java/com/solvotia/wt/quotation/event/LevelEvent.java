/*
 * Event carrying one int level, set in the constructor and read through getLevel.
 */
package com.solvotia.wt.quotation.event;

public class LevelEvent {

    private int level = 0;

    public LevelEvent(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }
}
