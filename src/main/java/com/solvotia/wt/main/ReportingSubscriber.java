package com.solvotia.wt.main;

import com.solvotia.wt.main.util.ErrorReporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.LogUtils;

public class ReportingSubscriber<T> extends rx.Subscriber<T> {

    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * Called once the stream has completed.
     */
    public void onFinish() {
    }

    /**
     * A result goes to onSuccess, whose default hands it on to onResult; a caller overrides the
     * one it needs.
     */
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onNextValue(t);
    }

    public void onNextValue(T t) {
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.f(t, t.getMessage());
        // The error is reported only while an activity is current, but it always goes to the crash
        // reporter.
        if (BaseApplication.getInstance().getCurrentActivity() != null) {
            ErrorReporter.reportError(BaseApplication.getInstance().getCurrentActivity(), t.getClass().getName(), "-300", t.getMessage());
        }

        CrashReport.postCatchedException(t);
    }
}
