package com.solvotia.wt.quotation.event

/**
 * 行情时间事件
 * @param assetId 标的id， null时，无法确认行情的时间属于哪个标的
 * @param timestamp 数据时间的时间戳, 默认是0
 */
data class QuotationTimeEvent(val assetId: String? = null, val timestamp: Long = 0)
