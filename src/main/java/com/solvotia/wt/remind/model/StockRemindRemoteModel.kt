package com.solvotia.wt.remind.model

import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import com.solvotia.wt.main.util.toRequestBody
import com.solvotia.wt.remind.helper.net.RemindRetrofit
import com.solvotia.wt.remind.model.bean.StockRemindListBean
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.c

/**
 * Unlike StockRemindModel, this class reads the service at each call rather than caching it.
 */
class StockRemindRemoteModel : BaseModel() {

    /**
     * assetId may be null and is handed to JsonUtils.put unchanged.
     */
    fun deleteStockRemind(assetId: String?): c<Any> {
        val paras = JSONObject()
        JsonUtils.put(paras, "assetId", assetId)

        return RemindRetrofit.SINGLETON.service.deleteStockRemind(paras.toRequestBody())
                .a(RxUtils.defaultProcess())
    }

    /**
     * Takes no parameters, unlike the other requests, which all send a JSON body.
     */
    fun fetchStockRemindList(): c<StockRemindListBean> {
        return RemindRetrofit.SINGLETON.service.fetchStockRemindList()
                .a(RxUtils.defaultProcess<StockRemindListBean>())
    }
}
