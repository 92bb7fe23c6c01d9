/*
 * Fetches the featured groups for one currency, flattens them with toItems and passes the list to
 * the view's onRefreshSuccess. Errors go to onRefreshFailed after WaitingSubscriber's handling.
 * The view may be gone when the answer arrives, so both callbacks use a safe call.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.financial.model.bean.FinancialProductBaseInfo
import com.solvotia.wt.financial.model.bean.FinancialProductItem
import com.solvotia.wt.financial.model.bean.FundHotProductResultBean
import com.solvotia.wt.fund.adapter.FundHoldingModel
import com.solvotia.wt.fund.api.HotProductApi
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.ListDataView

/**
 * Loads the featured fund groups of one currency and flattens them into a list of group headers,
 * each followed by its products, for FundHoldingModel.
 */
class FundHoldingPresenter : BasePresenter<ListDataView>() {
    private val model = HotProductApi()

    fun loadHoldings(context: Context?, currency: String) {
        val subscription = model.getHotProducts(currency)
            .subscribe(object : WaitingSubscriber<FundHotProductResultBean>(context) {
                override fun onSuccess(result: FundHotProductResultBean) {
                    view?.onRefreshSuccess(toItems(result))
                }

                override fun onErrorHandled(e: Throwable) {
                    super.onErrorHandled(e)
                    view?.onRefreshFailed(e)
                }
            })
        addSubscription(subscription)
    }

    private fun toItems(result: FundHotProductResultBean): List<FinancialProductItem> {
        val items = ArrayList<FinancialProductItem>()
        // A null group list gives an empty list, which the view still receives as a success.
        val groups = result.result ?: return items
        // Groups are ordered by ascending priority, and products keep the server's order within
        // their group. Example: group A with priority 2 and product a1, and group B with priority
        // 1 and products b1 and b2, give [B, b1, b2, A, a1].
        for (group in groups.sortedBy { it.priority }) {
            val header = FinancialProductItem(group.classifyName, group.publicityCopy)
            header.itemType = FundHoldingModel.TYPE_GROUP
            // The header's baseInfo carries only the group's customType; FundHoldingModel's header
            // branch reads only header and desc.
            header.baseInfo = FinancialProductBaseInfo().apply { customType = group.customType }
            items.add(header)
            // A group with a null list still adds its header, with no products after it.
            for (product in group.list ?: emptyList()) {
                val item = FinancialProductItem(product.productName, product.advertisement)
                item.itemType = FundHoldingModel.TYPE_PRODUCT
                item.baseInfo = FinancialProductBaseInfo().apply {
                    advertisement = product.advertisement
                    currency = product.currency
                    fundType = product.fundType
                    // Each product takes customType from its group, not from the product.
                    customType = group.customType
                    incomeIndicatorsId = product.incomeIndicatorsId
                    performance = product.performance
                    period = product.period
                    productId = product.productId
                    productName = product.productName
                }
                items.add(item)
            }
        }
        return items
    }
}
