// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

/** A check callback that ignores single failed attempts. */
public abstract class SimpleFingerCheckCallback implements IonFingerCallback {
    @Override
    public void onFailed() {
    }
}
