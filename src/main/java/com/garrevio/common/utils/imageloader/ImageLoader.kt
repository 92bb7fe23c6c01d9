/*
 * Forwards every image call to the single ImageLoader2 held in a private field, a GlideImageLoader
 * created when the object is first used, so callers depend only on this object. displayWithDefault
 * supplies the view's own context, which ImageLoader2 takes as a separate argument.
 */
package com.garrevio.common.utils.imageloader

import android.content.Context
import android.widget.ImageView
import com.garrevio.common.utils.imageloader.callback.BitmapCallback

object ImageLoader {

    private var loader: ImageLoader2 = GlideImageLoader()

    fun displayWithPlaceholder(url: String?, placeholder: Int, imageView: ImageView) {
        loader.displayWithPlaceholder(url, placeholder, imageView)
    }

    fun loadBitmap(context: Context, url: String?, width: Int, height: Int, listener: BitmapCallback) {
        loader.loadBitmap(context, url, width, height, listener)
    }

    fun displayWithDefault(url: String?, placeholder: Int, imageView: ImageView) {
        loader.displayWithDefault(imageView.context, url, placeholder, imageView)
    }

    fun displayImage(url: String?, imageView: ImageView) {
        loader.displayImage(url, imageView)
    }


    fun displayWithCache(url: String?, imageView: ImageView, cache: Boolean) {
        loader.displayWithCache(url, imageView, cache)
    }


}
