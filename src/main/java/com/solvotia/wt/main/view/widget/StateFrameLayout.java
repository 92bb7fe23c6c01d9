/*
 * FrameLayout with a button-style background handled by a StateButtonHelper. The helper is built
 * from the XML attributes in the constructor, refreshes rounded corners after each measure pass,
 * and receives colour resources through the setters.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvotia.wt.main.util.StateButtonHelper;

/**
 *  带有按钮背景的FrameLayout。
 *
 *  FrameLayout with button background.
 *
 */
public class StateFrameLayout extends FrameLayout {
    public StateButtonHelper stateHelper;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        stateHelper.refreshRoundCorner();
    }

    /**
     * Unlike StateButton, these colour setters do not call invalidate.
     */
    public void setNormalBackgroundColorRes(int colorRes) {
        stateHelper.setNormalFillColor(colorRes);
    }

    public void setPressedBackgroundColorRes(int colorRes) {
        stateHelper.setPressedFillColor(colorRes);
    }

    public void setUnableBackgroundColorRes(int colorRes) {
        stateHelper.setDisabledFillColor(colorRes);
    }

    /**
     * Public, and called again from the constructor; each call replaces the helper with a new one
     * built from attrs.
     */
    public void setup(AttributeSet attrs) {
        stateHelper = new StateButtonHelper();
        stateHelper.initFromAttributes(this, attrs);
    }
}
