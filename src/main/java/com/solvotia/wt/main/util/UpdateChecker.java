package com.solvotia.wt.main.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.UpdateBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.view.widget.UpdateDialog;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.net.download.FileDownloader;
import com.garrevio.common.utils.DensityUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the server whether this version has an update; a prompted or forced update is shown in the
 * update dialog on the current page, whose download button downloads the APK into the shared
 * Download folder (hence the storage permission the settings page asks for) and hands it to the
 * package installer.
 */
public class UpdateChecker {

    public interface UpdateCallback {
        void onVersionHandled(String version);

        void onNoUpdate();
    }

    public static void checkUpdate() {
        checkUpdateWithOptions(false, null);
    }

    /**
     * @param userAsked the user asked for the check (the callback then reports the outcome)
     */
    public static void checkUpdateWithOptions(boolean userAsked, final UpdateCallback callback) {
        String versionName = DensityUtils.getVersionName(ApplicationHolder.getApplication());
        BariteService.getInstance().checkUpdate(versionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<UpdateBean>() {
                    @Override
                    public void onResult(UpdateBean bean) {
                        if (bean == null || TextUtils.isEmpty(bean.getUpdate_status())
                                || UpdateBean.STATUS_NO_UPDATE.equals(bean.getUpdate_status())) {
                            if (callback != null) {
                                callback.onNoUpdate();
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onVersionHandled(bean.getVersion_number());
                        }
                        showUpdate(bean);
                    }
                });
    }

    private static void showUpdate(final UpdateBean bean) {
        final Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only a prompted update may be closed; a forced one stays.
        UpdateDialog dialog = new UpdateDialog(activity, bean, UpdateBean.STATUS_PROMPT_UPDATE.equals(bean.getUpdate_status()));
        dialog.setDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getUpdate_addr())) {
                    download(activity, bean.getUpdate_addr());
                }
            }
        });
        dialog.show();
    }

    /** The APK goes to the Download folder under the address's file name, then to the installer. */
    private static void download(final Activity activity, String url) {
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Uri.parse(url).getLastPathSegment());
        FileDownloader.create2(null, ApiConstants.BARITE_BASE_URL).downloadToFile(url, apk.getPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<File>() {
                    @Override
                    public void onResult(File file) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                                "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(install);
                    }
                });
    }
}
