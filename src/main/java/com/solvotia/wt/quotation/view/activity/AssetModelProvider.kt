/*
 * Each invocation of this private function object builds a new AssetRepository.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.ipo.repository.AssetRepository

/**
 * @desc   资产Model构建器
 */

private object AssetModelProvider : () -> AssetRepository {
    override fun invoke() = AssetRepository()
}
