/*
 * Only one instance exists, made lazily on the first request through the private constructor.
 */
package com.solvotia.wt.widget.image;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the photo picker for the album; one shared instance.
 */
public class AlbumImageEngine implements ImageEngine {

    private static volatile AlbumImageEngine instance;

    private AlbumImageEngine() {
    }

    public static AlbumImageEngine getInstance() {
        // Double-checked locking: volatile publishes the built instance, and the second check
        // stops two threads from building two.
        if (instance == null) {
            synchronized (AlbumImageEngine.class) {
                if (instance == null) {
                    instance = new AlbumImageEngine();
                }
            }
        }
        return instance;
    }
}
