/*
 * Collapses a bottom sheet, through its behavior, whenever the view it listens to is clicked.
 */
package com.solvotia.wt.trade.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetCollapser(private val behavior: BottomSheetBehavior<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Skips the call when the sheet is already collapsed.
        if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED)
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }
}
