/*
 * Shows fund cash trade records in three tabs, each a FundCashOrderFragment created with a type
 * code of "0", "1" or "2" and titled all, apply and redeem. initLayout runs the base setup first
 * and then initViews. initViews puts the fragments and titles into a TabPagerAdapter2 on the view
 * pager, links the tab strip to that pager and sets the nav bar title.
 */
package com.solvotia.wt.financial.view.activity.cash

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.financial.view.fragment.cash.FundCashOrderFragment
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.activity_fund_cash_record.*

class FundCashRecordActivity : BaseActivity<BasePresenter<*>>() {
    private lateinit var mAdapter: TabPagerAdapter2

    private fun initViews() {
        // Fragments and titles are parallel lists, so the fragment at each index is shown under
        // the title at the same index.
        val fragments: MutableList<Fragment?> = ArrayList()
        val titles: MutableList<String?> = ArrayList()

        val allTradeFragment: Fragment = FundCashOrderFragment.newInstance("0")

        val buyTradeFragment: Fragment = FundCashOrderFragment.newInstance("1")

        val sellTradeFragment: Fragment = FundCashOrderFragment.newInstance("2")

        fragments.add(allTradeFragment)
        fragments.add(buyTradeFragment)
        fragments.add(sellTradeFragment)

        titles.add(getString(R.string.fund_all))
        titles.add(getString(R.string.fund_apply))
        titles.add(getString(R.string.redeem))

        mAdapter = TabPagerAdapter2(supportFragmentManager, fragments, titles)
        vpTradeRecord!!.adapter = mAdapter
        // The limit equals the tab count (3), so the pager keeps all three pages loaded while
        // switching tabs.
        vpTradeRecord!!.offscreenPageLimit = titles.size

        tlTradeRecord.setViewPager(vpTradeRecord)

        appNavBar!!.setTitle(getString(R.string.fund_trade_record))
    }

    public override fun getLayoutResource(): Int {
        return R.layout.activity_fund_cash_record
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            val starter = Intent(context, FundCashRecordActivity::class.java)
            context?.startActivity(starter)
        }
    }

    override fun initLayout(view: View) {
        // The base layout setup runs before initViews, which then uses the pager, tab strip and
        // nav bar.
        super.initLayout(view)
        initViews()
    }
}
