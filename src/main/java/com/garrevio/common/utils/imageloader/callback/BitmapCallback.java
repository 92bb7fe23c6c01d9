/*
 * Callback that receives either a decoded Bitmap or the error that stopped it.
 */
package com.garrevio.common.utils.imageloader.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onSuccess(Bitmap resource);

    void onFailure(Throwable e);
}
