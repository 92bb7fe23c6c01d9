/*
 * Subclasses ItemTouchHelper only to take a StickyDragCallback in its constructor, adding no
 * behavior.
 */
package com.solvotia.wt.main.util;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.solvotia.wt.main.login.StickyDragCallback;

public class BaseListAdapter extends ItemTouchHelper {
    public BaseListAdapter(StickyDragCallback callback) {
        super(callback);
    }
}
