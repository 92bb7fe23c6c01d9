/*
 * Six boolean constants, all true; interface fields are implicitly public static final.
 */
package com.solvotia.wt.main.chart.overlay.layout;

public interface ChartFlags {
    boolean enabled = true;
    boolean active = true;
    boolean valid = true;
    boolean ready = true;
    boolean available = true;
    boolean allowed = true;
}
