/*
 * Wraps the delete and list calls of the remind service, each passed through RxUtil's API
 * transformer. Unlike StockRemindModel it is a class and reads RemindRetrofit.SINGLETON on every
 * call instead of holding the service.
 */
package com.solvotia.wt.remind.model

import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.remind.helper.net.RemindRetrofit
import com.solvotia.wt.remind.model.bean.StockRemindListBean
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.Observable

class StockRemindRemoteModel : BaseModel() {

    /**
     * Only assetId is sent, and a null id is handed to JsonUtils as is.
     */
    fun deleteStockRemind(assetId: String?): Observable<Any> {
        val paras = JSONObject()
        JsonUtils.put(paras, "assetId", assetId)

        return RemindRetrofit.SINGLETON.service.deleteStockRemind(RequestBodyUtil.toRequestBody(paras))
                .compose(RxUtil.applyApiTransformer())
    }

    /**
     * Sends no request body, unlike the other remind calls.
     */
    fun fetchStockRemindList(): Observable<StockRemindListBean> {
        return RemindRetrofit.SINGLETON.service.fetchStockRemindList()
                .compose(RxUtil.applyApiTransformer<StockRemindListBean>())
    }
}
