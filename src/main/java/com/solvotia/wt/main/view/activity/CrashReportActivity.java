/*
 * Shows a crash stack trace handed over in the KEY_STACK_TRACE extra. The user can share it as
 * plain text or go back to MainActivity. Destroying this screen ends the whole app process. It has
 * no presenter, so getPresenter returns null.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.garrevio.common.baseclass.BasePresenter;

public class CrashReportActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_STACK_TRACE = "stack_trace";
    private String stackTrace;
    TextView tvStackTrace;
    TextView tvSend;
    TextView tvDone;

    private void init() {

        // Null if the launching intent lacked the extra; that same value is shown on screen and
        // shared.
        stackTrace = getIntent().getStringExtra(KEY_STACK_TRACE);
        tvStackTrace = (TextView) findViewById(R.id.tvStackTrace);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvDone = (TextView) findViewById(R.id.tvDone);

        tvSend.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        tvStackTrace.setText(stackTrace);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSend) {
            // An implicit ACTION_SEND intent lets any app that accepts plain text receive the
            // trace; startActivity throws if none is installed.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, stackTrace);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (v.getId() == R.id.tvDone) {
            MainActivity.start(CrashReportActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report);
        ButterKnife.bind(this);
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process is killed once this activity is destroyed; System.exit only runs if
        // killProcess returns.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


}
