/*
 * A single callback, onRefreshed, with no arguments.
 */
package com.solvotia.wt.mine.view;

public interface RefreshView {
    void onRefreshed();
}
