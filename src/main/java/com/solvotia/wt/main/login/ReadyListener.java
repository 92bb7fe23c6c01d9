/*
 * Single no-argument onReady callback; RefreshListener builds on it.
 */
package com.solvotia.wt.main.login;

public interface ReadyListener {
    public void onReady();
}
