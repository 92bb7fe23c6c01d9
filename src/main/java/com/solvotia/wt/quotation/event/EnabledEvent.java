/*
 * Event type whose instances keep no state and expose no accessors.
 */
package com.solvotia.wt.quotation.event;

public class EnabledEvent {

    public EnabledEvent(boolean enabled){
    }
}
