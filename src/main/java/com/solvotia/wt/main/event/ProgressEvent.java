/*
 * Field-less event; only the object's type carries meaning to a receiver.
 */
package com.solvotia.wt.main.event;

/**
 * 进度
 */

public class ProgressEvent {

    public ProgressEvent(int progress) {

    }
}
