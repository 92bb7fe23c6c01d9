package com.solvotia.wt.main;

import com.solvotia.wt.main.util.ErrorReporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.LogUtils;

public class ReportingSubscriber<T> extends rx.i<T> {

    @Override
    public void b() {

    }

    @Override
    public void e(T t) {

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
