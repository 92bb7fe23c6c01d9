/*
 * Click handler that ignores which view was clicked, including a null one, and posts an
 * EnabledEvent carrying true on the default EventBus.
 */
package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import com.solvotia.wt.quotation.event.EnabledEvent
import org.greenrobot.eventbus.EventBus

object ChartOpenClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(EnabledEvent(true))
    }
}
