/*
 * Adds onRefresh to ReadyListener, so implementers must supply both callbacks.
 */
package com.solvotia.wt.main.login;

public interface RefreshListener extends ReadyListener {
    public void onRefresh();

}
