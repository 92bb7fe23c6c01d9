/*
 * Base subscriber for quotation requests. It keeps ErrorHandlingSubscriber's handling, fixes the
 * request tag, and is abstract, so each request subclasses it.
 */
package com.solvotia.wt.quotation.net;

import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;

public abstract class QuotationRequest<T> extends ErrorHandlingSubscriber<T> {

    @Override
    public String getRequestTag() {
        return ApiConstants.QUOTATION_REQUEST_TAG;
    }

    public QuotationRequest() {
    }

    public QuotationRequest(boolean isHandleErrorSelf) {
        super(isHandleErrorSelf);
    }
}
