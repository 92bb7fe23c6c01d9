/*
 * Three callbacks: onStart, onResult carrying code and data strings, and onEnd.
 */
package com.solvotia.wt.main.login;

public interface QuoteListener {
    public void onStart();

    public void onResult(String code, String data);

    public void onEnd();
}
