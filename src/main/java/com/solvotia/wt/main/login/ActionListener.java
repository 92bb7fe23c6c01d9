package com.solvotia.wt.main.login;

/**
 * Callback for one finished action.
 */
public interface ActionListener {

    public void onDone();

}
