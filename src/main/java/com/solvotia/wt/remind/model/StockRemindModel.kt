/*
 * Builds JSON request bodies for one asset's remind settings and sends them through the
 * RemindRetrofit service. Both calls return the service Observable passed through RxUtil's API
 * transformer. The object is a single shared instance, so all callers use the same lazily resolved
 * service.
 */
package com.solvotia.wt.remind.model

import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.remind.helper.net.RemindRetrofit
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.Observable

object StockRemindModel : BaseModel() {

    /**
     * Resolved on first use, so RemindRetrofit is only reached once one of the calls below runs.
     */
    private val service by lazy { RemindRetrofit.SINGLETON.service }

    fun fetchStockRemind(assetId: String): Observable<StockRemindBean> {
        val para = JSONObject()
        para.put("assetId", assetId)

        return service.fetchStockRemind(RequestBodyUtil.toRequestBody(para))
                .compose(RxUtil.applyApiTransformer<StockRemindBean>())

    }

    fun saveStockRemind(bean: StockRemindBean?): Observable<Any> {
        val para = JSONObject()
        // A null bean still produces a request; JsonUtils receives null for assetId, frequency and
        // items alike.
        JsonUtils.put(para, "assetId", bean?.assetId)
        JsonUtils.put(para, "frequency", bean?.frequency)
        JsonUtils.putList(para, "items", bean?.items)

        return service.saveStockRemind(RequestBodyUtil.toRequestBody(para))
                .compose(RxUtil.applyApiTransformer())

    }
}
