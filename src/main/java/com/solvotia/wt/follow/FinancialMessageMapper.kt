/*
 * Maps a financial response to its message text, first handing the response's dialog info to
 * RxUtil.showDialog as a side effect.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.main.bean.BaseResponse
import com.solvotia.wt.main.util.RxUtil
import rx.functions.Func1

/**
 * 财务接口消息体提取器
 */
object FinancialMessageMapper : Func1<BaseResponse<Any?>, String> {
    override fun call(response: BaseResponse<Any?>): String? {
        RxUtil.showDialog(response.dialogInfo)
        return response.message
    }
}
