/*
 * Reports how an operation ended: success with a code, a message and optional results, or failure.
 */
package com.qiniu.chart.view;

public interface ResultCallback {

    void onSuccess(int code, String message, Object... obj);
    void onFaild(int code, String message, Object err);
}
