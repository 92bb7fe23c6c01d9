// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * The activity a vendor-channel notification opens: a tap's intent carries the push's "title",
 * "summary" and extra map ("ext"), handed to onSysNoticeOpened while the activity is created.
 */
public abstract class AndroidPopupActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("ext")) {
            onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                    (Map<String, String>) getIntent().getSerializableExtra("ext"));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
