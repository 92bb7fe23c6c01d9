/*
 * Button whose state backgrounds are handled by a StateButtonHelper built from the XML attributes
 * in the constructor. The setters pass colour resources to the helper, and onMeasure asks it to
 * refresh the rounded corners after each measure pass.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StateButtonHelper;

/**
 *  状态按钮。
 *
 *  A View that represent a button with  states.
 *
 */
public class StateButton extends AppCompatButton {

    public StateButtonHelper stateHelper;

    public StateButton(Context context, AttributeSet attrs) {
        // Defaults to the borderlessButtonStyle theme attribute when no style is given.
        this(context, attrs, R.attr.borderlessButtonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super.onMeasure, so the helper works with the newly measured size.
        stateHelper.refreshRoundCorner();
    }

    /**
     * Fill colour setters redraw at once with invalidate; the stroke and text setters below do
     * not.
     */
    public void setNormalBackgroundColorRes(int colorRes) {
        stateHelper.setNormalFillColor(colorRes);
        invalidate();
    }

    public void setNormalStrokeColorRes(int colorRes) {
        stateHelper.setNormalStrokeColorRes(colorRes);
    }

    /**
     * The normal text colour is stored as the helper's enabled text colour.
     */
    public void setNormalTextColorRes(int colorRes) {
        stateHelper.setEnabledTextColorRes(colorRes);
    }

    public void setPressedBackgroundColorRes(int colorRes) {
        stateHelper.setPressedFillColor(colorRes);
        invalidate();
    }

    public void setUnableBackgroundColorRes(int colorRes) {
        stateHelper.setDisabledFillColor(colorRes);
        invalidate();
    }

    /**
     * Called from the constructor, before any subclass fields are initialised.
     */
    protected void setup(AttributeSet attrs) {
        stateHelper = new StateButtonHelper();

        stateHelper.initFromAttributes(this, attrs);
    }
}
