/*
 * Draws a spinning loading icon on a transparent SurfaceView placed on top of other windows, using
 * a background thread. The constructor decodes one of two bitmaps. surfaceCreated scales it to 13
 * dp square and starts a new RenderThread. The thread redraws the rotated bitmap about every 20 ms
 * until surfaceDestroyed clears its running flag. The shared lock covers both the flag check and a
 * whole frame, so destroying the surface waits for any frame in progress.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvotia.wt.R;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.LogUtils;

/**
 *  刷新加载视图。
 *
 *  Refresh loading view.
 *
 */
public class RefreshLoadingView extends SurfaceView implements SurfaceHolder.Callback {

    protected SurfaceHolder holder;
    /**
     * Decoded in the constructor and replaced by a scaled copy each time the surface is created.
     */
    Bitmap loadingBitmap;
    private RenderThread renderThread;
    /**
     * Guards the running flag and each lock, draw and post sequence on the canvas.
     */
    private final Object lock = new Object();

    public RefreshLoadingView(Context context, AttributeSet attr) {
        this(context,attr,false);
    }

    /**
     * withoutSkin picks the loading_without_skin drawable instead of loading.
     */
    public RefreshLoadingView(Context context, AttributeSet attr,boolean withoutSkin) {
        super(context, attr);
        holder = getHolder();
        holder.addCallback(this);

        /*
        Transparent surface format.
         */
        holder.setFormat(PixelFormat.TRANSPARENT);
        /*
        Draw at the very top layer of the screen.
         */
        setZOrderOnTop(true);

        if(withoutSkin){
            loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_without_skin);
        }else{
            loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Scaled to a 13 dp square before the thread uses it.
        loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, DensityUtils.dp2px(getContext(), 13), DensityUtils.dp2px(getContext(), 13), true);
        // A fresh thread each time the surface is created, because a Java Thread cannot be started
        // twice.
        renderThread = new RenderThread(holder, loadingBitmap);
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Holding the lock means the flag only changes between frames, so no frame is being posted
        // once this returns.
        synchronized (lock) {
            renderThread.setRunning(false);
        }
    }

    /**
     * 旋转绘制。
     *
     * Rotate drawing.
     */
    private class RenderThread extends Thread {

        private Bitmap bitmap;

        private SurfaceHolder holder;
        private boolean running = false;

        /**
         * Grows by 6 each frame and is reduced modulo 360 when drawn.
         */
        private int rotation = 0;

        public RenderThread(SurfaceHolder holder, Bitmap bitmap) {
            this.holder = holder;
            this.bitmap = bitmap;
        }

        private void drawFrame(Canvas canvas) {
            Paint painter = new Paint();
            // CLEAR mode wipes the transparent surface, so the previous rotation leaves no trail.
            painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            /*
            Clean up the previously drawn pixels.
             */
            canvas.drawPaint(painter);

            // SRC mode writes the bitmap's pixels, alpha included, over the cleared area.
            painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            Matrix matrix = new Matrix();

            /*
            Rotate 6 degrees each time.
             */
            rotation = rotation + 6;

            // Rotates about the bitmap centre. 360 / 6 gives 60 frames per full turn, and after 61
            // frames rotation is 366, which draws at 6 degrees.
            matrix.postRotate(rotation % 360, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Shifts the rotated icon 6 px right and 4 px down on the canvas.
            matrix.postTranslate(6f, 4f);

            canvas.drawBitmap(bitmap, matrix, painter);
        }

        /**
         * Called with true before start and with false from surfaceDestroyed under the lock.
         */
        public void setRunning(boolean running) {

            this.running = running;
        }

        @Override
        public void run() {
            // Ends when running is false or the thread is interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    synchronized (lock) {
                        if (!running) {
                            break;
                        }

                        // lockCanvas may return null when the surface is not ready; that frame is
                        // skipped without posting.
                        Canvas canvas = holder.lockCanvas();

                        if (canvas != null) {
                            drawFrame(canvas);

                            holder.unlockCanvasAndPost(canvas);
                        }
                    }

                    // Sleeping outside the lock lets surfaceDestroyed take it between frames; 20
                    // ms caps the rate at about 50 frames per second.
                    Thread.sleep(20);
                } catch (Exception e) {

                    // Errors are logged and the loop goes on. An interrupt caught during sleep
                    // clears the interrupted flag, so the loop then stops only through running.
                    LogUtils.e(e.getMessage());
                }

            }
        }
    }

}
