/*
 * Field-less event; only the object's type carries meaning to a receiver.
 */
package com.solvotia.wt.main.event;

/**
 * 开关事件
 */

public class ToggleEvent {

    public ToggleEvent(boolean enabled) {
    }
}
