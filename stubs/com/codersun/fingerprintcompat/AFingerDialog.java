// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

import androidx.fragment.app.DialogFragment;

/** The dialog shown while a finger is awaited, told of each step of the check. */
public abstract class AFingerDialog extends DialogFragment {
    public abstract void onSucceed();

    public abstract void onFailed();

    public abstract void onHelp(String help);

    public abstract void onError(String error);

    public abstract void onCancelAuth();
}
