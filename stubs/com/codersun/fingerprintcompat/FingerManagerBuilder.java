// Stand-in for codersun FingerprintCompat (com.codersun.fingerprintcompat, not served here): reports no fingerprint hardware.
package com.codersun.fingerprintcompat;

import android.app.Application;

/** Sets up a fingerprint check. */
public class FingerManagerBuilder {
    Application application;
    String title;
    String des;
    String negativeText;
    AFingerDialog fingerDialog;
    IonFingerCallback fingerCheckCallback;
    AonFingerChangeCallback fingerChangeCallback;

    public FingerManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public FingerManagerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FingerManagerBuilder setDes(String des) {
        this.des = des;
        return this;
    }

    public FingerManagerBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public FingerManagerBuilder setFingerDialogApi23(AFingerDialog dialog) {
        this.fingerDialog = dialog;
        return this;
    }

    public FingerManagerBuilder setFingerCheckCallback(IonFingerCallback callback) {
        this.fingerCheckCallback = callback;
        return this;
    }

    public FingerManagerBuilder setFingerChangeCallback(AonFingerChangeCallback callback) {
        this.fingerChangeCallback = callback;
        return this;
    }

    public FingerManager create() {
        return new FingerManager(this);
    }
}
