/*
 * Shows a two-tab pager of trade detail lists for one asset, opened through starter with the
 * market, asset id, in-hand flag, security type and starting tab. initLayout reads those extras
 * back under the same keys, builds the two fragments and their titles in the same order, attaches
 * them to the ViewPager and tab strip, and then jumps to the requested tab. The help icon reads
 * the pager's current page to choose which help page to open, so tab order and help routing must
 * stay in step.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.quotation.view.fragment.TradeByTradeSecondFragment
import com.solvotia.wt.quotation.view.fragment.TransByTradeFragment
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.CustomViewPager
import com.garrevio.common.view.TabPagerAdapter2

class TransByTradeActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Filled from the intent extras in initLayout; the defaults here only hold before that runs.
     */
    private var marketType: MarketType? = null
    private var mAssetId: String? = ""
    private var showInHand: Boolean = false
    private var secType = -1
    private var currType = 0
    /**
     * Index in this list is the pager position: 0 is the first-tab fragment, 1 the second,
     * matching titles and the help button check.
     */
    val fragmentList: ArrayList<Fragment> = ArrayList()
    val titles: MutableList<String> = ArrayList<String>()


    companion object {
        @JvmStatic
        fun starter(context: Context, marketType: MarketType, assetId: String, showHand: Boolean, secType: Int, currType: Int) {
            val intent = Intent(context, TransByTradeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("show_hand", showHand)
            bundle.putInt("sec_type", secType)
            bundle.putInt("currType", currType)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        mySetStatusBarColor()

        val bundle = intent.extras
        // Requires the extras that starter writes: with no bundle the !! throws, and a missing
        // market_type fails the cast to the non-null MarketType.
        marketType = bundle!!.getSerializable("market_type") as MarketType
        mAssetId = bundle.getString("asset_id")
        showInHand = bundle.getBoolean("show_hand")
        secType = bundle.getInt("sec_type")
        // Read with getInt, so a missing key gives 0, the first tab.
        currType = bundle.getInt("currType")

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivHelper).setOnClickListener(){
            // Page 0 opens the help for the first tab's title; any other page opens the second
            // tab's help.
            if (findViewById<CustomViewPager>(R.id.view_pager).currentItem==0){
                WebNavigator.openTicksHelp(this, getString(R.string.key_189))
            }else{
                WebNavigator.openByPriceHelp(this, getString(R.string.key_190))
            }


        }

        titles.add(getString(R.string.key_189))
        titles.add(getString(R.string.key_190))


        // The first tab always receives false for the in-hand flag; only the second tab gets
        // showInHand.
        val tradeByTradeFragment = TradeByTradeSecondFragment.newInstance(marketType, mAssetId, false, secType)
        fragmentList.add(tradeByTradeFragment!!)
        val transByTradeFragment = com.solvotia.wt.quotation.view.fragment.TransByTradeFragment.newInstance(marketType, mAssetId, showInHand, secType)
        fragmentList.add(transByTradeFragment!!)

        //实例化adapter
        val pagerAdapter = TabPagerAdapter2(supportFragmentManager, fragmentList, titles)
        findViewById<CustomViewPager>(R.id.view_pager).adapter = pagerAdapter

        // With two pages, a limit equal to the list size keeps both fragments alive while
        // switching tabs.
        findViewById<CustomViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size
        //关联tablayout 和 viewpager
        findViewById<SlidingTabLayout>(R.id.tlTrans).setViewPager(findViewById<CustomViewPager>(R.id.view_pager))

        // currType is a page index; false jumps straight there without the scroll animation.
        findViewById<CustomViewPager>(R.id.view_pager).setCurrentItem(currType,false)


    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_transaction_details
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /** The layout has its own bar (back, the tabs, help): no navigation bar above it. */
    override fun getNavBar(): View? {
        return null
    }
}
