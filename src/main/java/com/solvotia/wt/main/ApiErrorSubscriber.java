/*
 * Subscriber that takes the shared error handling from its parent class, tags requests with
 * ApiConstants.REQUEST_TAG and ignores each result.
 */
package com.solvotia.wt.main;

import android.content.Context;

import com.solvotia.wt.main.constant.ApiConstants;

public class ApiErrorSubscriber<T> extends ErrorHandlingSubscriber<T> {

    public ApiErrorSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public String getRequestTag() {
        return ApiConstants.REQUEST_TAG;
    }
}
