/*
 * Shows the historical net worth of one public fund by placing a FundDetailListFragment in the
 * container view. Callers go through startActivity, which puts the fund id into the intent under
 * FUND_ID. initLayout reads the id back, hands it to the fragment and then sets the navigation bar
 * title.
 */
package com.solvotia.wt.financial.view.activity.publicfund

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.financial.view.fragment.publicfund.FundDetailListFragment
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter

/**
 * 公募历史净值界面
 */
class FundPublicWorthActivity : BaseActivity<BasePresenter<*>>() {


    override fun initLayout(view: View) {
        super.initLayout(view)
        var transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, FundDetailListFragment.newInstance(intent.getStringExtra(FUND_ID).toString()))
        transaction.commit()
        appNavBar.setTitle(getString(R.string.historical_worth))
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_public_worth
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }


    companion object {
        val FUND_ID = "fundId"


        @JvmStatic
        fun startActivity(context: Context?, fundId: String) {
            val intent = Intent(context, FundPublicWorthActivity::class.java)
            intent.putExtra(FUND_ID,fundId)
            // With a null context no activity is started and the call does nothing.
            context?.startActivity(intent)
        }
    }

}
