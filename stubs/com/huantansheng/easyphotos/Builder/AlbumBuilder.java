// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos, not served here): picks nothing.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;

/** Settings of one pick; starting it opens nothing and no result comes back. */
public class AlbumBuilder {
    private final Activity activity;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /**
     * Does nothing here; the library opens its album or camera screen for this request code.
     */
    public void start(int requestCode) {
    }
}
