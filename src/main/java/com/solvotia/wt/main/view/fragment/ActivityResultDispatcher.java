package com.solvotia.wt.main.view.fragment;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to the one who asked for it under its request code; the web pages
 * ask it first and forward only results nobody claimed.
 */
public class ActivityResultDispatcher {

    public interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<ResultCallback> callbacks = new SparseArray<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The callback gets the result of the request code once.
     */
    public void register(int requestCode, ResultCallback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * @return whether a callback was waiting for this request code
     */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        ResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return dispatch(requestCode, resultCode, data);
    }
}
