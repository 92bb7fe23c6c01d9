/*
 * Like AssetsAdapterProvider, this private function object returns a new AssetsStatisticsAdapter
 * per call.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.quotation.view.adapter.AssetsStatisticsAdapter

/**
 * @desc   资产统计适配器构建器
 */

private object StatisticsTodayAdapterProvider : () -> AssetsStatisticsAdapter {
    override fun invoke() = AssetsStatisticsAdapter()
}
