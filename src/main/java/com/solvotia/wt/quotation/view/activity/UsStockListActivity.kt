/*
 * Shows five tabs of US quotation lists, each a QuotationListFragment with its own list code,
 * under a tab strip and a search icon. starter passes a tab index, which initLayout reads before
 * building the pager; initViewPager then attaches the fragments and titles to the ViewPager and
 * selects that tab on the strip.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.view.fragment.QuotationListFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_us_stock_list.*

class UsStockListActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        private const val STOCK_TYPE = "stockType"

        @JvmStatic
        fun starter(context: Context, stockType: Int) {
            val intent = Intent(context, UsStockListActivity::class.java)
            intent.putExtra(STOCK_TYPE, stockType)
            context.startActivity(intent)
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_us_stock_list
    }

    private var mStockType: Int = 0
    override fun initLayout(view: View?) {
        super.initLayout(view)
        // A missing extra falls back to 0, the first tab.
        mStockType = intent.getIntExtra(STOCK_TYPE, 0)
        appNavBar.addRightIcon(R.drawable.icon_search, object : View.OnClickListener {
            override fun onClick(v: View?) {
                StockSearchActivity.startActivity(this@UsStockListActivity)
            }
        })
        initViewPager()
    }

    private fun initViewPager() {
        val fragmentList = listOf(
                QuotationListFragment.newInstance(104, MarketType.US),
                QuotationListFragment.newInstance(105, MarketType.US),
                QuotationListFragment.newInstance(101, MarketType.US),
                QuotationListFragment.newInstance(102, MarketType.US),
                QuotationListFragment.newInstance(103, MarketType.US)

        )




        // Kept in the same order and length as fragmentList, since the titles are given to the
        // adapter as a separate list.
        val fragmentTitleList = mutableListOf(
                getString(R.string.us_title_chinese_concept), getString(R.string.us_title_star),
                getString(R.string.us_title_nyse), getString(R.string.us_title_nasdaq), getString(R.string.us_title_ase)

        )

        // With five pages, a limit of 4 keeps every page within reach of any other, so all
        // fragments stay alive once created.
        vpQuotationList.offscreenPageLimit =4
        val fragmentAdapter = TabPagerAdapter(supportFragmentManager, fragmentList)
        fragmentAdapter.setTitles(fragmentTitleList)
        vpQuotationList.adapter = fragmentAdapter
        tlType.setViewPager(vpQuotationList)
        // Runs after setViewPager so the selected tab moves the attached pager; false skips the
        // scroll animation.
        tlType.setCurrentTab(mStockType, false)
        tlType.notifyDataSetChanged()

    }


    override fun useNewArchitecture(): Boolean {
        return true
    }
}
