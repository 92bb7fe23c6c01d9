/*
 * Factory function that constructs a new QuotationF10RepoImpl on each call.
 */
package com.solvotia.wt.quotation.view.fragment

import com.solvotia.wt.data.api.impl.QuotationF10RepoImpl

internal object SelfStockRepoFactory : () -> QuotationF10RepoImpl {
    override fun invoke() = QuotationF10RepoImpl()

}
