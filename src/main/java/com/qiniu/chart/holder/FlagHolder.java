/*
 * Wraps one public boolean so callers can share and change it by reference.
 */
package com.qiniu.chart.holder;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
