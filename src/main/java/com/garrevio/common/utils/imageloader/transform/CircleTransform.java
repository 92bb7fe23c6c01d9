/*
 * Glide bitmap transformation that crops images to a circle, optionally drawing a stroked ring as
 * a border. transform picks the circle path or a rounded-square path depending on size. The
 * rounded-square path builds a coloured mask with createRoundedBitmap and lays the masked image
 * over it with composite. All instances share one cache key and compare equal.
 */
package com.garrevio.common.utils.imageloader.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {
    /**
     * These bytes are the only thing fed into the disk cache key, so cached results do not vary
     * with border width or colour.
     */
    private static final String ID = "com.garrevio.common.utils.imageloader.transformation.GlideCircleTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    private Paint borderPaint;
    private float borderWidth;
    /**
     * Side length for the rounded-square path; when it is 0, transform uses the circle path.
     */
    private int size = 0;
    private int color = 0;

    public CircleTransform(Context context) {
    }

    public CircleTransform(Context context, float borderWidth, int borderColor) {
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        // The stored width is the dp value converted by dpToPx, e.g. 2 dp at density 3.0 gives
        // (int)(6.5) = 6 px; it also sets the border stroke width.
        this.borderWidth = dpToPx(context, borderWidth);
        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    /**
     * Crops a centred square from the source and paints it as a filled circle through a clamped
     * BitmapShader. A null source returns null.
     */
    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Example: a 200x300 source with a 4 px border gives size (int)(200 - 2) = 198, x = 1, y =
        // 51, radius 99 and border radius 97.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (this.borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap of matching size when Glide has one, otherwise allocates a new
        // one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // borderPaint exists only after the three-argument constructor, so instances made with the
        // Context-only constructor draw no ring.
        if (borderPaint != null) {
            // Moving in by half the stroke width keeps the whole ring inside the bitmap, because a
            // stroke is centred on its path.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    /**
     * Returns a roundPx by roundPx copy of source clipped to a rounded square with corner radius
     * roundPx. The mask is drawn opaquely in borderColor, and SRC_IN then keeps source pixels only
     * where the mask is painted.
     */
    public Bitmap createRoundedBitmap(Bitmap source, int roundPx, int borderColor) {
        Bitmap output = Bitmap.createBitmap(roundPx, roundPx, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // A colour of 0 would give a fully transparent mask that SRC_IN would erase completely, so
        // white is used instead.
        if (borderColor == 0) {
            borderColor = 0xffffffff;
        }
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, roundPx, roundPx);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is scaled to the output size first, so rect maps it one to one onto the mask.
        canvas.drawBitmap(Bitmap.createScaledBitmap(source, roundPx, roundPx, true), rect, rect, paint);
        return output;
    }

    /**
     * Builds a bordered rounded square of side size: a mask filled with color, and the source
     * shrunk by twice the border width, merged by composite. outWidth and outHeight are ignored.
     */
    private Bitmap cropRoundedRect(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;
        pool.get(size, size, Bitmap.Config.ARGB_8888);
        Bitmap roundedRect = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedRect);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, size, size, paint);
        // Example: size 100 with a 6 px border makes a 100 px coloured base and an 88 px image
        // tile.
        return composite(createRoundedBitmap(roundedRect, size, color), createRoundedBitmap(source, (int) (size - borderWidth * 2), 0));
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1.5 dp at density 2.0
        // gives (int)(3.5) = 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws rect scaled to fill the size by size result, then draws source on top, inset by
     * borderWidth on each side, so the base shows only as a frame.
     */
    private Bitmap composite(Bitmap rect, Bitmap source) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(rect, size, size, true), new Rect(0, 0, size, size), new Rect(0, 0, size, size), null);
        // The source is scaled to size - 2*borderWidth so it fits the inset destination rectangle
        // exactly, with no further scaling by drawBitmap.
        canvas.drawBitmap(Bitmap.createScaledBitmap(source, (int) (size - borderWidth * 2), (int) (size - borderWidth * 2), true), new Rect(0, 0, (int) (size - borderWidth * 2), (int) (size - borderWidth * 2)), new Rect((int) borderWidth, (int) borderWidth, (int) (size - borderWidth), (int) (size - borderWidth)), null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Glide combines this with the request's other keys; because every instance writes the
        // same bytes, a cached result is reused whatever the constructor arguments were.
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A positive size selects the rounded-square path; otherwise the source is cropped to a
        // circle.
        if (size > 0) {
            return cropRoundedRect(pool, toTransform, outWidth, outHeight);
        }
        return cropCircle(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which matches the constant hashCode and the shared cache
        // key so Glide treats them as one transformation.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return 175857074;
    }
}
