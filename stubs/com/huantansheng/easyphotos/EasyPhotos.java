// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos, not served here): picks nothing.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/** Opens the camera or the album for a result. */
public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createCamera(Activity activity, boolean useSystemCamera) {
        return new AlbumBuilder(activity);
    }

    /**
     * The flags and the engine are ignored here; the library's album uses them.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }
}
