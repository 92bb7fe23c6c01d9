/*
 * Single no-argument callback, onTrigger, that passes no data.
 */
package com.solvotia.wt.main.login;

public interface TriggerListener {
    /**
     * 通知触发。
     */
    public void onTrigger();
}
