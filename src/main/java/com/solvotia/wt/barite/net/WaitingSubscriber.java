/*
 * Subscriber for barite requests that can show a waiting dialog around the request and tags every
 * request with the barite constant. Error handling and the cancelable flag passed by the second
 * constructor live in ErrorHandlingSubscriber.
 */
package com.solvotia.wt.barite.net;

import android.content.Context;

import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;
import com.garrevio.common.baseclass.WaitingView;

public abstract class WaitingSubscriber<T> extends ErrorHandlingSubscriber<T> {

    private WaitingView waitingDialog;
    private boolean waitingCancelable = true;

    public WaitingSubscriber(Context viewContext) {
        super(viewContext);
    }

    public WaitingSubscriber(Context viewContext, boolean waitingCancelable) {
        super(viewContext, waitingCancelable);
    }

    @Override
    public void onFinish() {
        if (waitingDialog != null) {
            waitingDialog.dismissWaiting();
        }
    }

    /**
     * The dialog is shown before the parent's start logic runs, and nothing is shown when no
     * dialog is set.
     */
    @Override
    public void onStart() {
        if (waitingDialog != null) {
            waitingDialog.showWaiting(null, waitingCancelable);
        }
        super.onStart();
    }

    @Override
    public String getRequestTag() {
        return ApiConstants.BARITE_TAG;
    }

    /**
     * The dialog is dismissed here as well as in onFinish, so the error path also closes it before
     * the parent handles the error.
     */
    @Override
    public void onError(Throwable e) {
        if (waitingDialog != null) {
            waitingDialog.dismissWaiting();
        }
        super.onError(e);
    }
}
