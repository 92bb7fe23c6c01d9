// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

/** The outcome of a fingerprint check. */
public interface IonFingerCallback {
    void onSucceed();

    void onFailed();

    void onCancel();

    void onError(String error);
}
