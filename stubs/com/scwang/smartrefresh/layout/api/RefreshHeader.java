// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): RefreshHeader, the view shown
// above the content while it is pulled down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The pull moved: offset in pixels, headerHeight the height that starts a refresh. */
    void onPulling(float percent, int offset, int headerHeight);

    /** The refresh ended; returns how long (ms) the header stays before the layout closes. */
    int onFinish(RefreshLayout layout, boolean success);
}
