/*
 * Prints the throwable's full stack trace, causes included, into a string, hands it to
 * CrashReportActivity as an extra, and then ends the process.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.solvotia.wt.main.view.activity.CrashReportActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's handler for uncaught exceptions, set by the Application: it opens CrashReportActivity
 * in a new task with the stack trace, then ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(context, CrashReportActivity.class);
        intent.putExtra(CrashReportActivity.KEY_STACK_TRACE, trace.toString());
        // NEW_TASK allows starting an activity from a non-activity context, and CLEAR_TASK drops
        // the existing task's activities so the report stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The exception is never passed on to any earlier handler; the process ends right after
        // the start request.
        Process.killProcess(Process.myPid());
    }
}
