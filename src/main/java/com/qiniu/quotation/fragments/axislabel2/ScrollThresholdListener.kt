/*
 * Posts FlagEvent(true) when scrolling down through a band and FlagEvent(false) when scrolling
 * back up near the top, judged by the previous scroll position.
 */
package com.qiniu.quotation.fragments.axislabel2

import androidx.core.widget.NestedScrollView
import com.solvotia.wt.quotation.event.FlagEvent
import org.greenrobot.eventbus.EventBus

/**
 * 滚动到阈值时发送 FlagEvent
 *
 * */
internal object ScrollThresholdListener : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (scrollY > oldScrollY) {
            // Fires only if the previous position was between 250 and 300 inclusive, so 280 to 320
            // posts true; a jump straight over the band posts nothing.
            if (250 <= oldScrollY && 300 >= oldScrollY) {
                EventBus.getDefault().post(FlagEvent(true))
            }
        } else if (scrollY < oldScrollY && oldScrollY >= 0) {
            // An upward scroll posts false only when the previous position was between 0 and 40,
            // for example 30 to 10.
            if (40 >= oldScrollY) {
                EventBus.getDefault().post(FlagEvent(false))
            }
        }
    }
}
