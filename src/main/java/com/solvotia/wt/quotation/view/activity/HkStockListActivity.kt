/*
 * Shows Hong Kong quotation lists as five swipeable tabs, each a QuotationListFragment using the
 * same sort direction. The screen opens on the tab index passed in the extras, and a search button
 * in the nav bar opens stock search.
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
import kotlinx.android.synthetic.main.activity_hk_stock_list.*

class HkStockListActivity : BaseActivity<BasePresenter<*>>() {

    // Index of the tab shown first; 0 selects the first tab.
    private var mStockType = 0

    private var isDesc = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_hk_stock_list
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        // When the extras are missing, the screen falls back to the first tab and descending
        // order.
        mStockType = intent.getIntExtra(STOCK_TYPE,0)
        isDesc = intent.getBooleanExtra(IS_DESC,true)

        appNavBar.addRightImgBtn(R.drawable.icon_search, View.OnClickListener {
            StockSearchActivity.startActivity(this@HkStockListActivity)
        })

        initViewPager()
    }

    private fun initViewPager() {
        // Fragments are listed in tab order, and their codes do not ascend: the fourth tab gets
        // 105 and the fifth gets 104.
        val listFragment = QuotationListFragment.newInstance(101, MarketType.HK, isDesc).let {
            listOf(it,
                QuotationListFragment.newInstance(102, MarketType.HK, isDesc),
                QuotationListFragment.newInstance(103, MarketType.HK, isDesc),
                    QuotationListFragment.newInstance(105, MarketType.HK, isDesc),
                QuotationListFragment.newInstance(104, MarketType.HK, isDesc))
        }
        // Titles pair with fragments by position, so both lists must keep the same length and
        // order.
        val listTitle = mutableListOf(
                getString(R.string.hk_title_main)
                , getString(R.string.hk_title_gem)
                , getString(R.string.hk_title_hklist)
                , getString(R.string.hk_title_blue)
                , getString(R.string.hk_title_red)
        )
        val adapter = TabPagerAdapter(supportFragmentManager, listFragment).apply {
            setTitles(listTitle)
        }
        // With five pages this gives a limit of 4, which keeps every tab's fragment alive while
        // swiping.
        vpQuotationList.offscreenPageLimit = listFragment.size - 1
        vpQuotationList.adapter = adapter
        tlType.setViewPager(vpQuotationList)
        // The tab is selected only after the tab layout is bound to the pager, and it switches
        // without animation.
        tlType.setCurrentTab(mStockType,false)
        tlType.notifyDataSetChanged()
    }



    companion object {

        private const val IS_DESC ="IS_DESC"

        private const val STOCK_TYPE ="stockType"

        @JvmStatic
        fun starter(context: Context, stockType: Int, isDesc: Boolean) {
            val mIntent = Intent(context, HkStockListActivity::class.java)
            mIntent.putExtra(STOCK_TYPE, stockType)
            mIntent.putExtra(IS_DESC, isDesc)
            context.startActivity(mIntent)
        }
    }
}
