/*
 * Implements ImageLoader2 with Glide. Each display method builds RequestOptions for the
 * placeholder and the disk cache, starts a request bound to a context, and loads into the
 * ImageView. loadBitmap instead hands the decoded Bitmap to a BitmapCallback through
 * ImageLoaderBitmapTarget. The display methods differ in disk cache strategy, transition and
 * transform. displayImage and displayWithCache copy what the view currently shows into a bitmap
 * placeholder, so the old picture stays visible while the new one loads.
 */
package com.garrevio.common.utils.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.Target
import com.garrevio.common.utils.imageloader.callback.BitmapCallback
import com.garrevio.common.utils.imageloader.transform.CircleTransform

class GlideImageLoader : ImageLoader2 {


    /**
     * Returning false from both callbacks lets Glide carry on with its default handling, setting
     * the resource or the error on the target; the listener does nothing else.
     */
    class ImageLoadListener : RequestListener<Drawable?> {
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    /**
     * Adapts Glide's target callbacks to BitmapCallback; on failure it passes null, so neither the
     * error drawable nor a cause reaches the callback.
     */
    class ImageLoaderBitmapTarget(private val listener: BitmapCallback) : SimpleTarget<Bitmap>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener.onFailure(null)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            listener.onSuccess(resource)
        }
    }


    private fun snapshotPlaceholder(imageView: ImageView): Drawable? {
        val drawable = imageView.drawable
        // A null drawable, or one without a positive intrinsic size (such as a color with size
        // -1), is returned unchanged, because a bitmap needs positive dimensions.
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return drawable
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // The bounds are saved and restored around the draw, because setBounds also changes how
        // the drawable is laid out in the view that still shows it.
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        return BitmapDrawable(imageView.resources, bitmap)
    }

    private fun loadDataCached(context: Context, string: String?, placeholder: Int, imageView: ImageView) {
        // DATA stores only the original fetched data on disk, not the transformed result.
        val options: RequestOptions = RequestOptions().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.DATA)
        val requestBuilder: RequestBuilder<Drawable>? = Glide.with(context).load(string)
        requestBuilder?.apply(options);
        requestBuilder?.transition(DrawableTransitionOptions.withCrossFade())
        requestBuilder?.listener(ImageLoadListener())
        requestBuilder?.into(imageView)
    }

    override fun displayImage(url: String?, imageView: ImageView) {
        val requestOptions = RequestOptions().placeholder(snapshotPlaceholder(imageView)).diskCacheStrategy(DiskCacheStrategy.ALL)
        val requestBuilder = Glide.with(imageView.context).load(url)
        requestBuilder.apply(requestOptions)
        requestBuilder?.transition(DrawableTransitionOptions.withCrossFade())
        requestBuilder.into(imageView)
    }

    override fun displayWithPlaceholder(url: String?, placeholder: Int, imageView: ImageView) {
        // Each image passes through CircleTransform, and dontAnimate drops the cross-fade that the
        // other display methods add.
        val options: RequestOptions = RequestOptions().placeholder(placeholder).dontAnimate().transform(CircleTransform(imageView.context)).diskCacheStrategy(DiskCacheStrategy.ALL)
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(imageView.context).load(url)
        requestBuilder.apply(options)
        requestBuilder.into(imageView)
    }

    override fun loadBitmap(context: Context, url: String?, width: Int, height: Int, listener: BitmapCallback) {
        // NONE keeps these bitmaps off disk, so each call fetches again unless Glide's memory
        // cache still holds the result.
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
        val requestBuilder = Glide.with(context).asBitmap().load(url)
        // The size is overridden only when both dimensions are positive; for example, 200x0 leaves
        // sizing to the target, which for a SimpleTarget defaults to the original size.
        if (width > 0 && height > 0) {
            options.override(width, height)
        }

        requestBuilder.apply(options)
        requestBuilder.into(ImageLoaderBitmapTarget(listener))
    }

    override fun displayWithCache(url: String?, imageView: ImageView, cache: Boolean) {
        // With cache false, NONE means the image is neither read from nor written to the disk
        // cache.
        val requestOptions = RequestOptions().placeholder(snapshotPlaceholder(imageView)).diskCacheStrategy(if (cache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
        val requestBuilder = Glide.with(imageView.context).load(url)
        requestBuilder?.apply(requestOptions)
        requestBuilder?.transition(DrawableTransitionOptions.withCrossFade())
        requestBuilder?.into(imageView)
    }

    override fun displayWithDefault(context: Context, url: String?, placeholder: Int, imageView: ImageView) {
        // The request uses the given context rather than the view's, with DATA caching and a
        // cross-fade.
        loadDataCached(context, url, placeholder, imageView)
    }


}
