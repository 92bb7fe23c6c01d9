/*
 * A horizontal scroller with overscroll turned off that can join a ScrollSyncManager group. A
 * touch makes it the manager's touched view. Each later scroll change goes to the manager's
 * listener and, while this is the touched view, is copied to the other views in the group. With no
 * manager set, it behaves as a plain HorizontalScrollView.
 */
package com.garrevio.common.view.widge.scrollerpanel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class HorizontalScrolTablelView extends HorizontalScrollView {
    private ScrollSyncManager manager;

    @SuppressLint("NewApi")
    @TargetApi(3)
    public HorizontalScrolTablelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @SuppressLint("NewApi")
    public HorizontalScrolTablelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (manager != null)
            manager.notifyListener(x, y);

        // Views moved by syncScroll are not the touched view, so they take the else branch and
        // never start a sync round of their own.
        if ((manager != null) && (manager.getTouchedView() == this))
            manager.syncScroll(x, y, oldX, oldY);
        else
            super.onScrollChanged(x, y, oldX, oldY);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent event) {
        if (manager != null) {
            // While the manager is disabled the touch is refused without calling super, so this
            // view does not scroll from the gesture.
            if (!manager.isEnabled()) {
                return false;
            }
            manager.setTouchedView(this);
        }
        return super.onTouchEvent(event);
    }

    public void setManager(ScrollSyncManager manager) {
        this.manager = manager;
    }
}
