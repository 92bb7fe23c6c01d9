/*
 * Base Rx subscriber for account and security requests. It stamps every request with
 * ApiConstants.REQUEST_TAG and funnels each result into one overridable hook.
 */
package com.solvotia.wt.api;

import android.content.Context;

import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.constant.ApiConstants;

/**
 * Subscriber of the account/security API: errors take the common handling of
 * {@link ErrorHandlingSubscriber} under the login tag, then reach onFailure.
 * A result goes through onSuccess and onResult to {@link #onSimpleNext}, so a caller overrides the
 * one it needs.
 */
public abstract class ApiSubscriber<T> extends ErrorHandlingSubscriber<T> {

    public ApiSubscriber(Context context) {
        super(context);
    }

    /**
     * @param handlesErrorSelf the caller shows errors itself
     */
    public ApiSubscriber(Context context, boolean handlesErrorSelf) {
        super(context, handlesErrorSelf);
    }

    @Override
    public String getRequestTag() {
        return ApiConstants.REQUEST_TAG;
    }

    /**
     * Forwards straight to onSimpleNext, so a subclass that overrides onResult itself bypasses
     * onSimpleNext.
     */
    @Override
    public void onResult(T t) {
        onSimpleNext(t);
    }

    /**
     * Empty by default, so a subclass that only handles failures need not override anything here.
     */
    public void onSimpleNext(T t) {
    }
}
