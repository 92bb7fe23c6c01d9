package com.solvotia.wt.quotation.event

import com.solvotia.wt.quotation.repo.bean.EtfDetailTopTenHoldBean
import com.solvotia.wt.quotation.repo.bean.EtfDetailTopTenIndustriesBean

/**
 * ETF详情信息
 */
data class EtfDetailInfoEvent (
        val assetId: String? = null,
        val topTenHold: EtfDetailTopTenHoldBean? = null,
        val topTenIndustries: EtfDetailTopTenIndustriesBean? = null,
        val depthAnalysis: String? = "",
        val hasData: Boolean = true)
