/*
 * Declares what an image loading backend provides: four ways to show a URL in an ImageView, which
 * differ in placeholder and caching, and one way to deliver a Bitmap to a callback.
 */
package com.garrevio.common.utils.imageloader

import android.content.Context
import android.widget.ImageView
import com.garrevio.common.utils.imageloader.callback.BitmapCallback

interface ImageLoader2 {

    fun displayWithPlaceholder(url: String?, placeholder: Int, imageView: ImageView)
    fun loadBitmap(context: Context, url: String?, width: Int, height: Int, listener: BitmapCallback)
    fun displayImage(url: String?, imageView: ImageView)
    fun displayWithCache(url: String?, imageView: ImageView, cache: Boolean)
    fun displayWithDefault(context: Context, url: String?, placeholder: Int, imageView: ImageView)
}
