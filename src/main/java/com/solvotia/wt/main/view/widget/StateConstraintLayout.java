/*
 * ConstraintLayout whose button-style background comes from a StateButtonHelper. The helper is set
 * up from the XML attributes in the constructor and refreshes its rounded corners after each
 * measure pass.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvotia.wt.main.util.StateButtonHelper;

/**
 *  带有按钮背景的ConstraintLayout。
 *
 *  ConstraintLayout with button background.
 *
 */
public class StateConstraintLayout extends ConstraintLayout {
    public StateButtonHelper stateHelper;

    public StateConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        stateHelper = new StateButtonHelper();
        stateHelper.initFromAttributes(this, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Comes after super.onMeasure so the helper sees the measured size.
        stateHelper.refreshRoundCorner();
    }

}
