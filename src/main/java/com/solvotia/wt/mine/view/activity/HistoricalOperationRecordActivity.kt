/*
 * Activity that shows the historical operation record layout on the window background color, with
 * refresh enabled, and adds nothing to BaseActivity's initLayout.
 */
package com.solvotia.wt.mine.view.activity

import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.fund.presenter.BuyFundPresenter
import com.solvotia.wt.main.BaseActivity

class HistoricalOperationRecordActivity :BaseActivity<BuyFundPresenter>() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_historical_operation_record
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
    }
}
