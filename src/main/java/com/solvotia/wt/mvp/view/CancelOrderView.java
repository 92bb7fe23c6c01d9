/*
 * Callbacks through which a presenter reports the result of a cancel request, success or failure,
 * as text.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.ListDataView;

/**
 * Order list that can cancel an order: the cancel result comes back as a message.
 */
public interface CancelOrderView extends ListDataView {

    void onCancelSuccess(String msg);

    void onRequestFail(String msg);
}
