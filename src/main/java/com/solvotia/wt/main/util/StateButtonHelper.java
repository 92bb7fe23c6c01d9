/*
 * Gives a view a state-dependent background and text colour built from StateButton XML attributes.
 * initFromAttributes must run first. It creates three GradientDrawables for normal, pressed and
 * disabled inside a StateListDrawable set as the view's background. The setters then change fill,
 * stroke, corners or text colours on those same drawables. Fill colours are resource ids resolved
 * through the skin-support library, so they follow the active skin; stroke and text colours are
 * plain colour values.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvotia.wt.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;

public class StateButtonHelper {
    /**
     * Rebuilt on each text colour change; its colours line up with stateSets by index.
     */
    ColorStateList textColors;

    private Context context;

    private boolean roundCorner;

    private View view;
    /**
     * Four state sets shared by the background and the text colours; a StateListDrawable uses the
     * first set that matches, so their order matters.
     */
    private int[][] stateSets;

    private int enabledTextColor = 0;
    private int pressedTextColor = 0;
    private int disabledTextColor = 0;

    private int enterFadeDuration = 0;
    private float cornerRadius = 0;

    private float dashWidth = 0;
    private float dashGap = 0;

    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int disabledStrokeWidth = 0;
    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int disabledStrokeColor = 0;

    private int normalFillColor = 0;
    private int pressedFillColor = 0;
    private int disabledFillColor = 0;

    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;
    private GradientDrawable disabledDrawable;


    /**
     * Resolves the id through the skin helpers; when the check gives 0 the drawable's fill is left
     * unchanged.
     */
    private void applyFillColor(GradientDrawable d, int color) {
        int colorId = SkinCompatHelper.checkResourceId(color);
        if (colorId != 0) {
            d.setColor(SkinCompatResources.getColor(this.context, colorId));
        }
    }

    private void applyStrokes() {
        applyStroke(this.normalDrawable, this.normalStrokeColor, this.normalStrokeWidth);
        applyStroke(this.pressedDrawable, this.pressedStrokeColor, this.pressedStrokeWidth);
        applyStroke(this.disabledDrawable, this.disabledStrokeColor, this.disabledStrokeWidth);
    }

    /**
     * Dash width and gap are shared by all three drawables.
     */
    private void applyStroke(GradientDrawable d, int color, int width) {
        d.setStroke(width, color, this.dashWidth, this.dashGap);
    }

    /**
     * Maps the pressed and the focused sets to the pressed colour, the enabled set to the enabled
     * colour and the last set to the disabled colour; it is applied only when the view is a
     * TextView.
     */
    private void updateTextColors() {
        this.textColors = new ColorStateList(this.stateSets, new int[]{this.pressedTextColor, this.pressedTextColor, this.enabledTextColor, this.disabledTextColor});
        if (this.view instanceof TextView) {
            ((TextView) this.view).setTextColor(this.textColors);
        }

    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setAllFillColors(int resourceId) {
        this.applyFillColor(this.normalDrawable, resourceId);
        this.applyFillColor(this.pressedDrawable, resourceId);
        this.applyFillColor(this.disabledDrawable, resourceId);
    }

    public void refreshRoundCorner() {
        setRoundCorner(this.roundCorner);
    }

    public void setNormalFillColor(int resourceId) {
        this.applyFillColor(this.normalDrawable, resourceId);
    }

    /**
     * Keeps the stored normal stroke width; only the colour changes.
     */
    public void setNormalStrokeColor(int color) {
        this.normalStrokeColor = color;
        this.applyStroke(this.normalDrawable, color, this.normalStrokeWidth);
    }

    public void setNormalStrokeColorRes(int res) {
        setNormalStrokeColor(SkinCompatResources.getColor(this.context, res));
    }

    public void setEnabledTextColor(int color) {
        this.enabledTextColor = color;
        updateTextColors();
    }

    public void setEnabledTextColorRes(int res) {
        setEnabledTextColor(SkinCompatResources.getColor(this.context, res));
    }

    /**
     * One colour for a tag: its text and its outline.
     */
    public void setColorRes(int res) {
        setEnabledTextColorRes(res);
        setNormalStrokeColorRes(res);
    }

    public void setPressedFillColor(int resourceId) {
        this.applyFillColor(this.pressedDrawable, resourceId);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        this.normalDrawable.setCornerRadius(radius);
        this.pressedDrawable.setCornerRadius(this.cornerRadius);
        this.disabledDrawable.setCornerRadius(this.cornerRadius);
    }

    /**
     * Uses half the measured height, so a view 48 px tall gets a 24 px radius and fully rounded
     * ends. An unmeasured view reads 0, and refreshRoundCorner reapplies the stored flag with the
     * height at that time. When the flag is false, the current radius is kept.
     */
    public void setRoundCorner(boolean isRound) {
        this.roundCorner = isRound;
        int viewHeight = view.getMeasuredHeight();
        if (this.roundCorner) {
            setCornerRadius((float)viewHeight / 2);
        }
    }

    public void setDisabledFillColor(int resourceId) {
        this.applyFillColor(this.disabledDrawable, resourceId);
    }

    /**
     * Reads attributes by their index in R.styleable.StateButton; pressed and disabled values fall
     * back to the normal ones when absent.
     */
    public void initFromAttributes(View view, AttributeSet attrs) {
        this.view = view;
        this.context = view.getContext();
        this.stateSets = new int[4][];
        StateListDrawable stateListDrawable = new StateListDrawable();
        this.normalDrawable = new GradientDrawable();
        this.pressedDrawable = new GradientDrawable();
        this.disabledDrawable = new GradientDrawable();
        this.stateSets[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        this.stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        this.stateSets[2] = new int[]{android.R.attr.state_enabled};
        this.stateSets[3] = new int[]{android.R.attr.state_window_focused};
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Without the attribute, the enabled colour is the view's own text colour for
        // state_enabled, or 0 for a view that is not a TextView.
        this.enabledTextColor = typedArray.getColor(6, view instanceof TextView ? ((TextView)view).getTextColors().getColorForState(this.stateSets[2], 0) : 0);
        this.pressedTextColor = typedArray.getColor(10, this.enabledTextColor);
        this.disabledTextColor = typedArray.getColor(16, this.enabledTextColor);
        this.updateTextColors();
        this.enterFadeDuration = typedArray.getInteger(0, this.enterFadeDuration);
        stateListDrawable.setEnterFadeDuration(this.enterFadeDuration);
        // Fill colours are read as resource ids, 0 when absent.
        this.normalFillColor = typedArray.getResourceId(3, 0);
        this.pressedFillColor = typedArray.getResourceId(7, this.normalFillColor);
        this.disabledFillColor = typedArray.getResourceId(13, this.normalFillColor);
        this.applyFillColor(this.normalDrawable, this.normalFillColor);
        this.applyFillColor(this.pressedDrawable, this.pressedFillColor);
        this.applyFillColor(this.disabledDrawable, this.disabledFillColor);
        // roundCorner is only stored here; it takes effect when setRoundCorner or
        // refreshRoundCorner runs.
        this.cornerRadius = typedArray.getDimensionPixelSize(1, 0);
        this.roundCorner = typedArray.getBoolean(2, false);
        this.normalDrawable.setCornerRadius(this.cornerRadius);
        this.pressedDrawable.setCornerRadius(this.cornerRadius);
        this.disabledDrawable.setCornerRadius(this.cornerRadius);
        this.dashWidth = typedArray.getDimensionPixelSize(12, 0);
        this.dashGap = typedArray.getDimensionPixelSize(12, 0);
        this.normalStrokeWidth = typedArray.getDimensionPixelSize(5, 0);
        this.pressedStrokeWidth = typedArray.getDimensionPixelSize(9, this.normalStrokeWidth);
        this.disabledStrokeWidth = typedArray.getDimensionPixelSize(15, this.normalStrokeWidth);
        this.normalStrokeColor = typedArray.getColor(4, 0);
        this.pressedStrokeColor = typedArray.getColor(8, this.normalStrokeColor);
        this.disabledStrokeColor = typedArray.getColor(14, this.normalStrokeColor);
        this.applyStrokes();
        // Pressed and focused-enabled states share the pressed drawable; the window-focused set is
        // matched last and shows the disabled drawable.
        stateListDrawable.addState(this.stateSets[0], this.pressedDrawable);
        stateListDrawable.addState(this.stateSets[1], this.pressedDrawable);
        stateListDrawable.addState(this.stateSets[2], this.normalDrawable);
        stateListDrawable.addState(this.stateSets[3], this.disabledDrawable);
        view.setBackgroundDrawable(stateListDrawable);
        typedArray.recycle();
    }
}
