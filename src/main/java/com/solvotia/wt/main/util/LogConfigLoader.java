/*
 * Fetches log settings from the server and applies the returned file count and file size to the
 * shared LogSplitter instance.
 */
package com.solvotia.wt.main.util;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.LogConfigBean;
import com.garrevio.common.utils.LogSplitter;

public class LogConfigLoader {

    public static void loadLogConfig() {
        BariteService.getInstance()
                .fetchLogConfig()
                .subscribe(new ReportingSubscriber<LogConfigBean>() {
                    @Override
                    public void onSuccess(LogConfigBean logConfigBean) {
                        LogSplitter logSplit = LogSplitter.getInstance();
                        logSplit.setFileNumber(logConfigBean.getFile_number());
                        logSplit.setFileSize(logConfigBean.getFile_size());
                    }
                });
    }
}
