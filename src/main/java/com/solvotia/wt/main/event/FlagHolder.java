/*
 * Wraps one boolean in a public field that callers may reassign.
 */
package com.solvotia.wt.main.event;

/**
 * 开关信号
 */

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
