/*
 * Shows private fund trade records as two tabs in a ViewPager, each tab backed by a
 * PrivateOrderListFragment and linked to a tab strip. initLayout sets the title and builds the
 * pages once the layout is ready. The companion's startActivity is the entry point, and the order
 * detail screen calls it.
 */
package com.solvotia.wt.financial.view.activity.privatefund

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.solvotia.wt.R
import com.solvotia.wt.financial.view.fragment.privatefund.PrivateOrderListFragment
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter2

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_private_fund_trade_record.*

class PrivateFundTradeRecordActivity : BaseActivity<BasePresenter<*>>() {

    // Titles and fragments are parallel lists: index i of each forms one tab, so both must be
    // added in the same order.
    private val mTitles = mutableListOf<String>()
    private val mFragmentList = mutableListOf<Fragment>()
    //当前的页数
    private var currentPosition =0

    override fun getLayoutResource(): Int {
        return R.layout.activity_private_fund_trade_record
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initView()
    }

    private fun initView() {
        setNavBarDivVisible(false)
        appNavBar.title = getString(R.string.private_fund_trade_record)
        initViewPagerContent()
    }

    private fun initViewPagerContent() {
        // Both lists are cleared first, so a repeated call does not duplicate the tabs.
        mTitles.clear()
        mFragmentList.clear()

        mTitles.add(getString(R.string.sub_tab_financial_apply_redeem))
        mTitles.add(getString(R.string.sub_tab_financial_bonus))

        // The two tabs differ only in the last argument: "1" for the apply/redeem tab and "3" for
        // the bonus tab.
        mFragmentList.add(PrivateOrderListFragment.newInstance(true,null,"1"))
        mFragmentList.add(PrivateOrderListFragment.newInstance(true,null,"3"))

        val pagerAdapter = TabPagerAdapter2(supportFragmentManager, mFragmentList,mTitles)
        privateFundRecordVp.adapter = pagerAdapter
        // A limit equal to the page count keeps both fragments alive while the user switches tabs.
        privateFundRecordVp.offscreenPageLimit = mTitles.size
        privateFundRecordTypeStl.setViewPager(privateFundRecordVp)
        // Jumps to currentPosition without a scroll animation; it is 0 here, so the first tab
        // opens.
        privateFundRecordVp.setCurrentItem(currentPosition,false)

    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context starts nothing, because of the safe call.
            val intent = Intent(context, PrivateFundTradeRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
