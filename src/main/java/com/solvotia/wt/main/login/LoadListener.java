/*
 * Three no-argument callbacks for loading start, completion and failure.
 */
package com.solvotia.wt.main.login;

public interface LoadListener {
    public void onLoading();

    public void onLoaded();

    /**
     * 加载失败
     */
    public void onFailed();

}
