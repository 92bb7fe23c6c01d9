/*
 * Retry hook for a failed dark-order cancel: it sends the same entrust number back through the
 * presenter's cancel path, now always with the force flag set to true.
 */
package com.solvotia.wt.mine.presenter;

import com.solvotia.wt.main.ErrorHandlingSubscriber;

class CancelDarkOrderRetryCallback implements ErrorHandlingSubscriber.ErrorRetryCallback {
    final CancelDarkOrderTask task;

    CancelDarkOrderRetryCallback(CancelDarkOrderTask task) {
        this.task = task;
    }

    @Override
    public void retry() {
        task.presenter.cancelDarkOrder(task.entrustNo,true);
    }
}
