/*
 * Retry hook for a failed normal cancel; it restarts the whole flow, token check included, with
 * the task's same order, account and token.
 */
package com.solvotia.wt.mine.presenter;

import com.solvotia.wt.main.ErrorHandlingSubscriber;

class CancelOrderRetryCallback implements ErrorHandlingSubscriber.ErrorRetryCallback {
    final CancelOrderTask task;

    CancelOrderRetryCallback(CancelOrderTask task) {
        this.task = task;
    }

    @Override
    public void retry() {
        task.presenter.cancelOrder(task.order, task.account, task.token);
    }
}
