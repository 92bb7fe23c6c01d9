package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.solvotia.wt.R;
import com.solvotia.wt.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

/**
 * The self-update: MainActivity's start asks app/update_info with the app's version; a newer
 * release on the stand-in shows UpdateDialog with its notes and "update" downloads its APK into
 * the Download folder and hands it to the installer; with the same version, the settings page's
 * check says there is nothing newer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckerTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    @After
    public void tearDown() {
        driver.servers.shell.releaseVersion = "1.0.0";
        driver.servers.shell.releaseNotes = "";
        driver.servers.shell.releaseForced = false;
    }

    @Test
    public void newerReleaseShowsItsNotesAndUpdateDownloadsTheApk() throws Exception {
        driver.servers.shell.releaseVersion = "1.1.0";
        driver.servers.shell.releaseNotes = "Faster quotes and a new watchlist.";
        // The device's shared storage, with its Download folder inside, as on a phone.
        Path sdcard = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        Activity main = driver.firstStart();
        AppDriver.await("the update dialog", () -> AppDriver.dialogWith("WT v1.1.0") != null);
        Dialog dialog = AppDriver.dialogWith("WT v1.1.0");
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Faster quotes and a new watchlist."));
        driver.shot("update-dialog", main, dialog.getWindow().getDecorView());

        dialog.findViewById(R.id.tv_download).performClick();
        AppDriver.await("the installer", () -> driver.peekStarted() != null
                && Intent.ACTION_VIEW.equals(driver.peekStarted().getAction()));
        assertEquals("application/vnd.android.package-archive", driver.peekStarted().getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wt-1.1.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("release.txt") != null);
        }
    }

    @Test
    public void forcedReleaseCannotBeClosed() throws Exception {
        driver.servers.shell.releaseVersion = "2.0.0";
        driver.servers.shell.releaseForced = true;
        driver.firstStart();
        AppDriver.await("the update dialog", () -> AppDriver.dialogWith("WT v2.0.0") != null);
        Dialog dialog = AppDriver.dialogWith("WT v2.0.0");
        dialog.findViewById(R.id.image_close).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionCheckedFromTheSettingsSaysItIsTheNewest() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity main = driver.loginAsDemo();
        driver.openTab(main, AppDriver.ME);
        main.findViewById(R.id.tvMySetting).performClick();
        Activity settings = driver.startNext(main);
        // All-files access (Android 11+) is granted, so the tap checks at once.
        shadowOf((AppOpsManager) driver.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), driver.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        settings.findViewById(R.id.si_update).performClick();
        AppDriver.await("the answer", () -> settings.getString(R.string.already_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.dialogWith("WT v1.0.0") == null);
    }
}
