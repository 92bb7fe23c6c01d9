/*
 * Subclasses the library refresh layout with only the two-argument XML constructor and adds no
 * behaviour of its own.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

public class DispatchRecyclerRefreshLayout extends RecyclerRefreshLayout {

    public DispatchRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
