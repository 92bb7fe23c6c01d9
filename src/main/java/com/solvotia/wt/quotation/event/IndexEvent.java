/*
 * Event type whose instances keep no fields and offer no getters.
 */
package com.solvotia.wt.quotation.event;

public class IndexEvent {

    public IndexEvent(int index){}
}
