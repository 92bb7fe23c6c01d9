/*
 * Extends ListDataView rather than WaitingView, and adds cancel success and failure callbacks,
 * each taking a message string.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.ListDataView;

public interface FundPublicOrderCancelView extends ListDataView {

    void cancelFundPublicOrderSuccess(String message);

    void cancelFundPublicOrderError(String err);
}
