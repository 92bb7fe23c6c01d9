/*
 * Quotation request callback that wraps each successful PanelBean response in a PanelHolder and
 * posts it on the default EventBus for subscribers.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.quotation.net.QuotationRequest
import com.qiniu.chart.holder.PanelHolder
import org.greenrobot.eventbus.EventBus

class PanelBeanCallback internal constructor() : QuotationRequest<PanelBean>() {
  override fun onSuccess(panelBean: PanelBean) {
    EventBus.getDefault().post(PanelHolder(panelBean))
  }
}
