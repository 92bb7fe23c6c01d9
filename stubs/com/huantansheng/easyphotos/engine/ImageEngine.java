// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos, not served here): picks nothing.
package com.huantansheng.easyphotos.engine;

/** Loads images for the album; the stand-in album shows none, so it asks for nothing. */
public interface ImageEngine {
}
