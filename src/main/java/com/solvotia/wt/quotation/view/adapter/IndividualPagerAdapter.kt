/*
 * Builds the fragment for each pager page from its IndividualBean, checking account state only
 * when the page is US-market. For US pages the order of checks matters: not logged in and opened
 * gives TradeStatusFragment, logged in without US market level gives UsQuotationReceiveFragment,
 * and only then the detail fragment. Every other market goes straight to IndividualDetailFragment
 * with the bean's asset id, name, market type and security type.
 */
package com.solvotia.wt.quotation.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.quotation.view.fragment.IndividualDetailFragment
import com.solvotia.wt.quotation.view.fragment.UsQuotationReceiveFragment
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.view.BaseFragmentPagerAdapter

class IndividualPagerAdapter(context: Context, fm: FragmentManager, list: List<IndividualBean>) : BaseFragmentPagerAdapter<IndividualBean>(fm, list) {

    override fun getItem(position: Int, vo: IndividualBean): Fragment? {
        var fragment: BaseStateFragment<*>
        // Compared by identity with ===, so only the MarketType.US instance itself takes the
        // account-gated branch.
        if (vo.getMarketType() === MarketType.US) {
            if (!AccountHelper.isLoggedInAndOpened()) {
                // Passes the current login-session and audit-pending flags, read when the page is
                // created, plus a fixed false.
                fragment = TradeStatusFragment.newInstance(
                    AccountHelper.hasLoginSession(),
                    AccountHelper.isAuditPending(),
                    false
                )
            } else if (!AccountHelper.isUsMarketLevelOpen()) {
                fragment = UsQuotationReceiveFragment()
            } else {
                fragment = IndividualDetailFragment.newInstance(vo.getAssetId(), vo.getStockName(), vo.getMarketType(), vo.getSecType())
            }
        } else {
            fragment = IndividualDetailFragment.newInstance(vo.getAssetId(), vo.getStockName(), vo.getMarketType(), vo.getSecType())
        }
        return fragment
    }
}
