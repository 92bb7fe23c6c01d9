/*
 * Hosts a FundCashListFragment for one fund and places it into the container view during
 * initLayout. The fund id is read from the intent under FundPublicWorthActivity.FUND_ID.
 * startActivity writes it under the key returned by getFundId().
 */
package com.solvotia.wt.financial.view.activity.cash

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.financial.view.activity.publicfund.FundPublicWorthActivity
import com.solvotia.wt.financial.view.fragment.cash.FundCashListFragment
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter

class FundCashWorthActivity : BaseActivity<BasePresenter<*>>() {


    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_cash_worth
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // The replace call swaps out any fragment already in R.id.container, and commit applies
        // it.
        val fragmentTransaction=supportFragmentManager.beginTransaction()
        // the fund id is read with the extra key of FundPublicWorthActivity
        fragmentTransaction.replace(R.id.container,FundCashListFragment.newInstance(intent.getStringExtra(FundPublicWorthActivity.FUND_ID)
                ?:throw NullPointerException("null cannot be cast to non-null type kotlin.String")))
        fragmentTransaction.commit()
    }

    companion object{
        /**
         * This is the extra key that startActivity uses for the fund id, returned by getFundId.
         */
        private val FUND_ID="fundId"
        @JvmStatic
        fun startActivity(context: Context, fundId: String?) {
            val intent=Intent(context, FundCashWorthActivity::class.java)
            // A null fundId is still stored under the key.
            intent.putExtra(getFundId(),fundId)
            context.startActivity(intent)
        }

        fun getFundId(): String {
            return FUND_ID
        }

    }

}
