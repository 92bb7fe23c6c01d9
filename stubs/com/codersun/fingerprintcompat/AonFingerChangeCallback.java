// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

/** Told when the enrolled fingerprints changed since the last check. */
public abstract class AonFingerChangeCallback {
    protected abstract void onFingerDataChange();
}
