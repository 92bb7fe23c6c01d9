package com.solvotia.wt.quotation.event

/**
 * 底部指数事件
 * @param assetId 标的id， null时，无法确认底部指数的的数据属于哪个标的
 */
data class BottomIndexEvent(val assetId: String? = null)
