/*
 * Routes statement requests by type string: "daily" and "monthly" go to BariteService, and
 * "fundMonthly" goes to the financial Retrofit API. getStatements loads the list and maps it to
 * Statement objects. fetchStatementContent then takes one of those Statements, submits it and maps
 * the response to its message text on the main thread. Unknown types produce a fallback emission
 * instead of an error.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.barite.net.BariteService
import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.mine.model.bean.Statement
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 账单仓库
 * 统一管理日账单 / 月账单 / 基金月账单 三类数据请求
 *
 */
object StatementRepository {

    /**
     * Only called from the daily or monthly branch, so the empty-string result is not reached from
     * fetchStatementContent.
     */
    private fun toPeriodCode(type: String): String {
        return when (type) {
            "daily" -> "1"
            "monthly" -> "2"
            else -> ""
        }
    }

    /**
     * Only the fund branch retries with delay and applies the API transformer. Unknown types emit
     * a single null, which subscribers must tolerate.
     */
    fun getStatements(type: String): Observable<List<Statement>> {
        return when (type) {
            "monthly", "daily" -> BariteService.getInstance()
                .fetchStockStatements(type)
                .map(BillStatementMapper(type))
            "fundMonthly" -> FinancialRetrofit.SINGLETON.api.fetchFundBill()
                .retryWhen(RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer())
                .map(FinancialStatementMapper(type))
            else -> Observable.just(null)
        }
    }

    fun fetchStatementContent(statement: Statement): Observable<String> {
        return when (statement.type) {
            "monthly", "daily" -> {
                // The !! cannot fail here because this branch only runs after the type matched a
                // non-null string.
                BariteService.getInstance()
                    .submitHkPower(statement.url, toPeriodCode(statement.type!!), statement.date)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(BariteMessageMapper)
            }

            "fundMonthly" -> {
                // The fund submission identifies the bill only by its date, sent as the billMonth
                // JSON field.
                val json = JSONObject()
                json.put("billMonth", statement.date)
                FinancialRetrofit.SINGLETON.api
                    .sendBill(RequestBodyUtil.toRequestBody(json))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(FinancialMessageMapper)
            }

            else -> Observable.just("")
        }
    }
}
