/*
 * Tests PermissionHelper.showRationale under Robolectric, with the camera permission's rationale
 * flag set on the shadow package manager. Each test subscribes a Recorder and checks what it
 * received. The expected outcomes are an immediate false with no dialog, true after the dialog's
 * positive button, or a single error after its negative button. The main looper is idled before
 * each check so that the dialog and the callbacks have run.
 */
package com.garrevio.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rx.Observer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    /**
     * Logs every callback in arrival order, whether value, error or completion marker, so a test
     * can check both what arrived and how many events there were.
     */
    private static class Recorder implements Observer<Boolean> {
        final List<Object> events = new ArrayList<>();

        @Override public void onNext(Boolean value) { events.add(value); }
        @Override public void onError(Throwable e) { events.add(e); }
        @Override public void onCompleted() { events.add("completed"); }
    }

    private Activity deniedActivity(boolean rationale) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The androidx AlertDialog needs an AppCompat theme on its Activity.
        activity.setTheme(com.garrevio.common.R.style.Theme_AppCompat_Light);
        // Tests pass true when they expect a dialog and false when they expect an immediate
        // result.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        return activity;
    }

    private AlertDialog shownDialog() {
        // Runs pending main-looper work so that any queued dialog is showing before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Without a rationale to show, the request goes on at once: false, no dialog. */
    @Test
    public void noRationaleGoesStraightOn() {
        Recorder recorder = new Recorder();
        PermissionHelper.showRationale(deniedActivity(false), "why", Manifest.permission.CAMERA).subscribe(recorder);
        // Only the first event is checked; a later completion is not asserted.
        assertEquals(false, recorder.events.get(0));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** With a rationale due, the explanation is shown; confirming it lets the request go on. */
    @Test
    public void rationaleConfirmedGoesOn() {
        Recorder recorder = new Recorder();
        PermissionHelper.showRationale(deniedActivity(true), "why", Manifest.permission.CAMERA).subscribe(recorder);
        // Nothing arrives while the dialog is still unanswered.
        assertTrue(recorder.events.isEmpty());

        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, recorder.events.get(0));
    }

    /** Cancelling the explanation ends the request as an error (reported as denied). */
    @Test
    public void rationaleCancelledFails() {
        Recorder recorder = new Recorder();
        PermissionHelper.showRationale(deniedActivity(true), "why", Manifest.permission.CAMERA).subscribe(recorder);

        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one event, the error, arrives with no completion after it, since onError ends an
        // Rx stream.
        assertEquals(1, recorder.events.size());
        assertTrue(recorder.events.get(0) instanceof Throwable);
    }
}
