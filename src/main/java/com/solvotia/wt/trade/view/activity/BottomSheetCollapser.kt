package com.solvotia.wt.trade.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Click handler that collapses the bottom sheet, doing nothing when it is already collapsed.
 */
private class BottomSheetCollapser(private val behavior: BottomSheetBehavior<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (behavior.g0() != BottomSheetBehavior.STATE_COLLAPSED)
            behavior.B0(BottomSheetBehavior.STATE_COLLAPSED)
    }
}
