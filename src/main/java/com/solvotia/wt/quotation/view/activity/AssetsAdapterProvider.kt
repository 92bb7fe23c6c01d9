/*
 * Each invocation of this private function object returns a new, unshared AssetsStatisticsAdapter.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.quotation.view.adapter.AssetsStatisticsAdapter

/**
 * @desc   资产统计适配器构建器
 */

private object AssetsAdapterProvider : () -> AssetsStatisticsAdapter {
    override fun invoke() = AssetsStatisticsAdapter()
}
