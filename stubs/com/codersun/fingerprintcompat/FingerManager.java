// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

import android.app.Activity;
import android.content.Context;

/** Fingerprint checks; this device has no fingerprint hardware. */
public class FingerManager {
    public enum SupportResult { DEVICE_UNSUPPORTED, SUPPORT_WITHOUT_DATA, SUPPORT }

    private final FingerManagerBuilder builder;

    FingerManager(FingerManagerBuilder builder) {
        this.builder = builder;
    }

    public static SupportResult checkSupport(Context context) {
        return SupportResult.DEVICE_UNSUPPORTED;
    }

    /** Records the enrolled fingerprints to notice later changes: there are none. */
    public static void updateFingerData(Context context) {
    }

    public static FingerManagerBuilder build() {
        return new FingerManagerBuilder();
    }

    /** Starts listening for a finger: with no hardware the callback gets an error at once. */
    public void startListener(Activity activity) {
        if (builder.fingerCheckCallback != null) builder.fingerCheckCallback.onError("no fingerprint hardware");
    }
}
