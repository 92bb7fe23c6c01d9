/*
 * Loads one page of applied IPO records from the security API and hands them back as a plain list.
 */
package com.solvotia.wt.ipo.repo

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.ipo.model.bean.AppliedIpoBean
import com.solvotia.wt.ipo.model.bean.AppliedIpoInfo
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

/**
 *   已申购列表
 */

class AppliedIpoRepository {

    /**
     * Page number and size pass through as strings; a null response or null data becomes an empty
     * list, so subscribers never get a null list.
     */
    fun fetchAppliedIpoList(pageNo: String, pageSize: String): Observable<List<AppliedIpoBean>> {
        return SecurityApiClient.getInstance()
                .service
                .getAppliedIpoList(pageNo, pageSize)
                .compose(RxUtil.applyApiTransformer())
                .map { appliedIpoInfo: AppliedIpoInfo? ->
                    appliedIpoInfo?.data ?: ArrayList<AppliedIpoBean>()
                }
    }
}
