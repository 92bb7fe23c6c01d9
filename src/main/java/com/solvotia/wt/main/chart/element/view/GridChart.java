/*
 * Draws a framed chart skeleton in a fixed order: axes, horizontal and vertical grid lines, y and
 * x titles, then the two cursor hooks that subclasses fill in. All geometry comes from the
 * DataQuadrant, which reads this view's border, axis and title sizes on every call, so a setter
 * change shows on the next draw with nothing to recompute. Touch state lives in shared fields: a
 * long press turns showCross on, onTouchUp turns it off, and touch down and move only update
 * touchPoint, each asking for a redraw.
 */
package com.solvotia.wt.main.chart.element.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solvotia.wt.main.chart.gesture.MultiTouchCallback;
import com.solvotia.wt.main.chart.gesture.TouchGestureListener;
import com.solvotia.wt.main.chart.gesture.TouchTarget;

import java.util.List;

/**
 * A chart view with a grid: latitude (horizontal) lines with titles on the y axis and longitude
 * (vertical) lines with titles under the x axis, around a {@link DataQuadrant}. A long press shows
 * the cross cursor at the touched point; subclasses draw their data and the cursor.
 */
public class GridChart extends View implements TouchTarget {

    /** axisYPosition value that puts the y-axis titles on the left. */
    public static final int AXIS_Y_POSITION_LEFT = 4;

    /**
     * Built with this view before the constructor body runs; it only stores the reference and
     * reads the fields below when asked for an edge.
     */
    protected DataQuadrant dataQuadrant = new DataQuadrant(this);

    /**
     * Sizes are in pixels and DataQuadrant takes them off the view's size; the title width and
     * height start at 0, so by default the quadrant reaches the border apart from the axis.
     */
    protected float borderWidth = 1f;
    protected float axisWidth = 1f;
    protected float axisYTitleWidth;
    protected float axisXTitleHeight;
    protected int axisXPosition;
    /**
     * Any value other than AXIS_Y_POSITION_LEFT, including the default 0, puts the y axis and its
     * titles on the right.
     */
    protected int axisYPosition;
    protected int axisXColor = Color.GRAY;
    protected int axisYColor = Color.GRAY;

    /**
     * The title lists drive the grid: the number of lines drawn is the list size, and each list is
     * held as the same reference the setter was given.
     */
    protected List<String> latitudeTitles;
    protected List<String> longitudeTitles;
    protected int latitudeNum = 4;
    protected int longitudeNum = 4;
    protected boolean displayLatitude = true;
    protected boolean displayLatitudeTitle = true;
    protected boolean displayLongitude = true;
    protected boolean displayLongitudeTitle = true;
    protected int latitudeColor = Color.LTGRAY;
    protected int longitudeColor = Color.LTGRAY;
    protected float latitudeWidth = 1f;
    protected float longitudeWidth = 1f;
    protected int latitudeFontColor = Color.GRAY;
    protected int longitudeFontColor = Color.GRAY;
    protected int latitudeFontSize = 24;
    protected int longitudeFontSize = 24;
    protected boolean dashLatitude = true;
    protected boolean dashLongitude = true;
    /**
     * One dash pattern shared by both line kinds: 6 pixels drawn, then 6 left out, starting at
     * phase 0.
     */
    protected PathEffect dashEffect = new DashPathEffect(new float[]{6, 6}, 0);

    protected boolean showCrossLine;
    protected boolean showCross;
    protected boolean firstCrossDraw;
    protected boolean displayCrossXOnTouch = true;
    protected boolean displayCrossYOnTouch = true;
    protected int crossLinesColor = Color.DKGRAY;
    protected int crossLinesFontColor = Color.WHITE;
    protected float crossLinesWidth = 1f;
    /**
     * Null until the first long press or touch callback sets it.
     */
    protected PointF touchPoint;

    /** Raw extremes of the shown data and their y on the view; -1 until a subclass finds them. */
    protected double maxDataValue;
    protected double minDataValue;
    protected float maxValueY = -1;
    protected float minValueY = -1;

    protected MultiTouchCallback multiTouchCallback;
    protected TouchGestureListener onTouchGestureListener = new TouchGestureListener();
    protected GestureDetector gestureDetector;

    public GridChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event, so the detector goes on to follow the rest
                // of the gesture and can report a long press.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The cursor shows from a long press until the finger is lifted.
                showCross = true;
                firstCrossDraw = true;
                touchPoint = new PointF(e.getX(), e.getY());
                // postInvalidate only schedules onDraw, so it may be called off the UI thread; the
                // cursor appears on the next frame.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters because each step paints over the earlier ones, so the cursor hooks come
        // last and sit on top of the grid and titles.
        drawAxes(canvas);
        drawGridLines(canvas);
        drawVerticalGrid(canvas);
        drawLatitudeTitles(canvas);
        drawLongitudeTitles(canvas);
        drawCrosshair(canvas);
        drawCursorLabel(canvas);
    }

    private void drawAxes(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(axisWidth);
        paint.setColor(axisXColor);
        float bottom = dataQuadrant.getQuadrantEndY();
        canvas.drawLine(dataQuadrant.getQuadrantStartX(), bottom, dataQuadrant.getQuadrantEndX(), bottom, paint);
        paint.setColor(axisYColor);
        // The y axis goes on the quadrant's start edge when titles are on the left and on its end
        // edge otherwise, so it always borders the title column.
        float x = axisYPosition == AXIS_Y_POSITION_LEFT ? dataQuadrant.getQuadrantStartX() : dataQuadrant.getQuadrantEndX();
        canvas.drawLine(x, dataQuadrant.getQuadrantStartY(), x, bottom, paint);
    }

    private Paint linePaint(int color, float width, boolean dash) {
        // A fresh Paint on every call; the dash effect is attached only when asked for, otherwise
        // lines are solid.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setAntiAlias(true);
        if (dash) {
            paint.setPathEffect(dashEffect);
        }
        return paint;
    }

    /** One horizontal line per latitude title, the first at the bottom of the padded area. */
    protected void drawGridLines(Canvas canvas) {
        if (!displayLatitude || latitudeTitles == null || latitudeTitles.size() <= 1) {
            return;
        }
        Paint paint = linePaint(latitudeColor, latitudeWidth, dashLatitude);
        // Lines are spread evenly over the padded height: with a padded height of 200 and 5
        // titles, stepY is 50, and lines fall at paddingEndY and then 50, 100, 150 and 200 above
        // it, the last on paddingStartY. Fewer than two titles returns early, which also keeps the
        // divisor above 0.
        float stepY = dataQuadrant.getPaddingHeight() / (latitudeTitles.size() - 1);
        for (int i = 0; i < latitudeTitles.size(); i++) {
            float y = dataQuadrant.getPaddingEndY() - i * stepY;
            // Lines span the full quadrant width, not just the padded width.
            canvas.drawLine(dataQuadrant.getQuadrantStartX(), y, dataQuadrant.getQuadrantEndX(), y, paint);
        }
    }

    /** One vertical line per longitude title, at getFirstPointX() plus i steps. */
    protected void drawVerticalGrid(Canvas canvas) {
        if (!displayLongitude || longitudeTitles == null || longitudeTitles.size() <= 1) {
            return;
        }
        Paint paint = linePaint(longitudeColor, longitudeWidth, dashLongitude);
        for (int i = 0; i < longitudeTitles.size(); i++) {
            float x = getFirstPointX() + i * getStepX();
            // Vertical lines span the quadrant's full height, paddings included.
            canvas.drawLine(x, dataQuadrant.getQuadrantStartY(), x, dataQuadrant.getQuadrantEndY(), paint);
        }
    }

    private void drawLatitudeTitles(Canvas canvas) {
        if (!displayLatitudeTitle || latitudeTitles == null || latitudeTitles.size() <= 1) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(latitudeFontColor);
        paint.setTextSize(latitudeFontSize);
        paint.setAntiAlias(true);
        boolean left = axisYPosition == AXIS_Y_POSITION_LEFT;
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Left titles are right-aligned to the inner edge of the title column and right titles
        // start just past the y axis, so either way the text sits against the axis.
        float x = left ? borderWidth + axisYTitleWidth : dataQuadrant.getQuadrantEndX() + axisWidth;
        float stepY = dataQuadrant.getPaddingHeight() / (latitudeTitles.size() - 1);
        for (int i = 0; i < latitudeTitles.size(); i++) {
            // Adding half the font size lowers the baseline so the text sits roughly centred on
            // its grid line; each title is trimmed before drawing.
            float y = dataQuadrant.getPaddingEndY() - i * stepY + latitudeFontSize / 2f;
            canvas.drawText(latitudeTitles.get(i).trim(), x, y, paint);
        }
    }

    private void drawLongitudeTitles(Canvas canvas) {
        if (!displayLongitudeTitle || longitudeTitles == null || longitudeTitles.isEmpty()) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(longitudeFontColor);
        paint.setTextSize(longitudeFontSize);
        paint.setAntiAlias(true);
        // The baseline lies one font size below the axis, so the text fills the top of the x title
        // row.
        float y = dataQuadrant.getQuadrantEndY() + axisWidth + longitudeFontSize;
        int last = longitudeTitles.size() - 1;
        for (int i = 0; i <= last; i++) {
            // The end titles are aligned inwards so they stay inside the view.
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == last ? Paint.Align.RIGHT : Paint.Align.CENTER);
            // A single title skips getStepX, whose divisor size - 1 would be 0, and sits at the
            // first point.
            float x = last == 0 ? getFirstPointX() : getFirstPointX() + i * getStepX();
            canvas.drawText(longitudeTitles.get(i), x, y, paint);
        }
    }

    /** The grid has no data to point at: subclasses draw the vertical cursor line. */
    protected void drawCrosshair(Canvas canvas) {
    }

    /** The grid has no data to point at: subclasses draw the horizontal cursor line and label. */
    protected void drawCursorLabel(Canvas canvas) {
    }

    /** The x of the first longitude line: the left edge of the padded area. */
    public float getFirstPointX() {
        return dataQuadrant.getPaddingStartX();
    }

    /** The distance between longitude lines, which span the padded width. */
    public float getStepX() {
        // Needs at least two longitude titles, because with one the divisor is 0 and the step is
        // not finite. Example: a padded width of 300 and 4 titles give a step of 100.
        return dataQuadrant.getPaddingWidth() / (longitudeTitles.size() - 1);
    }

    /** The share (0 to 1) of the padded width left of the x given, as text. */
    public String formatLongitudeLabel(Object value) {
        // The value must be a Number, and the result is not clamped, so an x left of the padded
        // area gives a negative share. Example: padded start 52, padded width 300 and x 202 give
        // "0.5".
        float x = ((Number) value).floatValue();
        return String.valueOf((x - dataQuadrant.getPaddingStartX()) / dataQuadrant.getPaddingWidth());
    }

    /** The share (0 at the bottom, 1 at the top) of the padded height below the y given, as text. */
    public String formatLatitudeLabel(Object value) {
        float y = ((Number) value).floatValue();
        // Measured up from paddingEndY because screen y grows downwards. Example: padded end 260,
        // padded height 200 and y 160 give "0.5"; a y below the padded area gives a negative
        // share.
        return String.valueOf((dataQuadrant.getPaddingEndY() - y) / dataQuadrant.getPaddingHeight());
    }

    /** The length of the longest latitude title now set, 0 before any. */
    public int getLatitudeMaxTitleLength() {
        // Counts characters, not drawn width, and reads the list as it is now, so it only reflects
        // titles already passed to setLatitudeTitles.
        int max = 0;
        if (latitudeTitles != null) {
            for (String title : latitudeTitles) {
                max = Math.max(max, title.length());
            }
        }
        return max;
    }

    @Override
    public void onTouchDown(PointF point) {
        // Touch down and move only update the point; they do not turn the cursor on, which only
        // the long press does.
        touchPoint = point;
        postInvalidate();
    }

    @Override
    public void onTouchMove(PointF point) {
        touchPoint = point;
        postInvalidate();
    }

    @Override
    public void onTouchUp(PointF point) {
        // Lifting hides the cursor but keeps the last point.
        showCross = false;
        touchPoint = point;
        postInvalidate();
    }

    @Override
    public TouchGestureListener getOnTouchGestureListener() {
        return onTouchGestureListener;
    }

    /**
     * The setters only store values and never redraw; a change shows on the next draw.
     */
    public void setLatitudeTitles(List<String> latitudeTitles) {
        this.latitudeTitles = latitudeTitles;
    }

    public void setLongitudeTitles(List<String> longitudeTitles) {
        this.longitudeTitles = longitudeTitles;
    }

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public void setDashLatitude(boolean dashLatitude) {
        this.dashLatitude = dashLatitude;
    }

    public void setDashLongitude(boolean dashLongitude) {
        this.dashLongitude = dashLongitude;
    }

    public void setShowCrossLine(boolean showCrossLine) {
        this.showCrossLine = showCrossLine;
    }

    public void setAxisXColor(int axisXColor) {
        this.axisXColor = axisXColor;
    }

    public void setAxisYColor(int axisYColor) {
        this.axisYColor = axisYColor;
    }

    public void setLongitudeFontSize(int longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public void setLatitudeFontSize(int latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
        this.displayLongitudeTitle = displayLongitudeTitle;
    }

    public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
        this.displayLatitudeTitle = displayLatitudeTitle;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    /**
     * The paddings shrink only the padded area used for grid spacing and titles, not the quadrant
     * that the axes follow.
     */
    public void setDataQuadrantPaddingTop(float padding) {
        dataQuadrant.paddingTop = padding;
    }

    public void setDataQuadrantPaddingBottom(float padding) {
        dataQuadrant.paddingBottom = padding;
    }

    public void setDataQuadrantPaddingLeft(float padding) {
        dataQuadrant.paddingLeft = padding;
    }

    public void setDataQuadrantPaddingRight(float padding) {
        dataQuadrant.paddingRight = padding;
    }

    public float getDataQuadrantPaddingRight() {
        return dataQuadrant.paddingRight;
    }

    /**
     * The width of the y title column, taken off the quadrant's left or right side according to
     * axisYPosition.
     */
    public void setAxisYTitleQuadrantWidth(float width) {
        this.axisYTitleWidth = width;
    }

    public void setAxisXTitleQuadrantHeight(float height) {
        this.axisXTitleHeight = height;
    }

    public void setAxisXPosition(int axisXPosition) {
        this.axisXPosition = axisXPosition;
    }

    public void setAxisYPosition(int axisYPosition) {
        this.axisYPosition = axisYPosition;
    }

    public void setOnTouchEventListener(MultiTouchCallback multiTouchCallback) {
        this.multiTouchCallback = multiTouchCallback;
    }
}
