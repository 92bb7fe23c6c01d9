/*
 * Final step after verifyTradeToken reports ready: adds the stored trade token and reports the
 * result through the originating SessionUrlTask's callback with that task's share flag.
 */
package com.solvotia.wt.main.util;

import com.solvotia.wt.main.login.ReadyListener;

class TokenUrlTask implements ReadyListener {
    final SessionUrlTask sessionTask;
    final String url;

    TokenUrlTask(SessionUrlTask sessionTask, String url) {
        this.sessionTask = sessionTask;
        this.url = url;
    }

    @Override
    public void onReady() {
        String actualUrl = UrlUtils.appendTradeToken(url);
        SessionUrlTask task = sessionTask;
        task.callback.onResolved(actualUrl, task.bean.isShare());
    }
}
