package com.qiniu.quotation.fragments.axislabel2

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Simple click listener to collapse the sheet when pressing the shrink icon. */
internal class ShrinkClickListener(private val behavior: BottomSheetBehavior<*>) :
    View.OnClickListener {
    /**
     * Collapses the sheet on tap; a sheet that is already collapsed is left as it is.
     */
    override fun onClick(v: View) {
        if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }
}
