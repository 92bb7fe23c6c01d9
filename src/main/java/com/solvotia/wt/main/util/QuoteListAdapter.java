/*
 * An ItemTouchHelper that only adds a constructor taking a DragCallback; all drag and swipe
 * handling belongs to that callback.
 */
package com.solvotia.wt.main.util;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.solvotia.wt.main.login.DragCallback;

/**
 * Drags the rows of a watch list through the list's drag callback.
 */
public class QuoteListAdapter extends ItemTouchHelper {
    public QuoteListAdapter(DragCallback callback) {
        super(callback);
    }
}
