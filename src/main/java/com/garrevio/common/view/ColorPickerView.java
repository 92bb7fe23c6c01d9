/*
 * Draws a rounded gradient bar with a circular thumb and maps horizontal touches to a fraction of
 * the bar. That fraction becomes a colour by interpolating the same stops the gradient uses. The
 * bar's geometry is recomputed on every draw; the gradient shader is built lazily there and
 * dropped whenever the colours or size change. Touches before the first draw are ignored because
 * the bar has no width yet. Listeners hear a start, then each colour change, then a stop.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar with a thumb: dragging picks the colour under the thumb. The bar runs
 * through the given colours ({@link #setColors}), by default the rainbow.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    private static final int[] RAINBOW = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int[] colors = RAINBOW;
    /**
     * Thumb position as 0 to 1 along the bar; it starts at the right end.
     */
    private float fraction = 1f;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(4f, 0f, 1f, 0x55000000);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /** The colours the bar runs through, left to right (at least two). */
    public void setColors(int... colors) {
        // LinearGradient needs at least two colours, so shorter input falls back to the rainbow.
        // The array is cloned, so the caller cannot change it afterwards.
        this.colors = colors.length >= 2 ? colors.clone() : RAINBOW;
        // Clearing the shader makes onDraw rebuild it with the new colours.
        barPaint.setShader(null);
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // The bar is inset by the thumb radius at both ends, so a thumb centred on either end
        // stays inside the view. Vertically it spans the middle 40% of the height.
        bar.set(getPaddingLeft() + radius, getHeight() * 0.3f,
                getWidth() - getPaddingRight() - radius, getHeight() * 0.7f);
        if (barPaint.getShader() == null && bar.width() > 0) {
            barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        canvas.drawCircle(bar.left + fraction * bar.width(), getHeight() / 2f, radius * 0.9f, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is laid out in pixel coordinates, so a new size needs a new shader.
        barPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pick(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x) {
        if (bar.width() <= 0) {
            return;
        }
        // Example: with bar.left 20 and width 200, a touch at x 120 gives 0.5; touches past either
        // end clamp to 0 or 1.
        fraction = Math.max(0f, Math.min(1f, (x - bar.left) / bar.width()));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, colorAt(fraction));
        }
    }

    /** The bar's colour at a fraction of its length. */
    private int colorAt(float f) {
        // Stops are evenly spaced, as in a gradient with null positions. With the seven rainbow
        // stops, f 0.25 gives position 1.5, which lies between yellow and green at t 0.5; red
        // becomes round(127.5) = 128, giving (128, 255, 0). At f 1, i is clamped to 5 and t is 1,
        // which yields the last stop.
        float position = f * (colors.length - 1);
        int i = Math.min((int) position, colors.length - 2);
        float t = position - i;
        int a = colors[i];
        int b = colors[i + 1];
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * t),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }
}
