/*
 * Click listener that collapses the bottom sheet through the BottomSheetBehavior passed in at
 * construction.
 */
package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 折叠底栏的点击监听
 *
 * */
internal class CollapseClickListener(private val behavior: BottomSheetBehavior<*>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // 底栏折叠
        if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            // The state is set only when the sheet is not already collapsed, so clicks on a
            // collapsed sheet change nothing.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }
}
