/*
 * Shared click listener that posts EnabledEvent(true) on the default EventBus for any click and
 * ignores the clicked view.
 */
package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import com.solvotia.wt.quotation.event.EnabledEvent
import org.greenrobot.eventbus.EventBus

/**
 * 点击监听
 *
 * */
internal object EventClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(EnabledEvent(true))
    }
}
