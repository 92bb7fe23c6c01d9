/*
 * Shows the user's holdings screen as a set of tab pages, one per fund account currency.
 * onLoadData registers the activity with AssetManager as its fund type view and starts an asset
 * load. The fund list comes back through initTypeFragment, which builds the ViewPager of
 * TradeDetailCurrencyFragment pages and rebuilds it only when the tab count changes. Sticky
 * EventBus events reload the data (BareEvent) or pick the current tab (SizeHolder). The chosen
 * index is kept in currentPosition so that a rebuilt pager reopens the same page.
 */
package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.ipo.contract.TypeFragmentView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.SizeHolder
import com.solvotia.wt.main.view.widget.DialogTradeGuidePost
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity
import com.solvotia.wt.quotation.view.activity.StockSearchActivity
import com.solvotia.wt.trade.model.bean.AssetBean.CurrencyFundInfosBean
import com.solvotia.wt.trade.net.asset.AssetManager
import com.solvotia.wt.trade.view.fragment.TradeDetailCurrencyFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.activity_my_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

open class MyStockActivity : BaseActivity<BasePresenter<*>>(), TypeFragmentView {
    
    lateinit var dialog: DialogTradeGuidePost
    /**
     * Read once in initLayout; isPiUser is true only when this status equals 1, and it is passed
     * to the guide dialog.
     */
    private var mPiStatus = 0
    private var isPiUser = false
    private var stockTypeInfoBeans: MutableList<CurrencyFundInfosBean> = ArrayList()
    /**
     * Set to true once an entry with moneyType "0" is seen and never set back to false; such
     * entries get no tab, so the tab-count check subtracts one for them.
     */
    private var isAMarketExist = false
    /**
     * Last tab index received from SizeHolder, reapplied after every pager rebuild.
     */
    private var currentPosition : Int = 0
    
    companion object {}
    
    override fun getLayoutResource(): Int = R.layout.activity_my_stock
    
    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_trade_window
    }
    
    override fun initLayout(mainView: View?) {
        super.initLayout(mainView)
        mPiStatus = AssetManager.getInstance().legalizeStatus
        isPiUser = mPiStatus == 1
        setNavBarDivVisible(false)
        initView()
        setState(IStateView.ViewState.LOADING)
    }
    
    private fun initView() {
        appNavBar.setTitle(resources.getString(R.string.my_stock))
        appNavBar.setRightIcon(R.drawable.icon_new_message,View.OnClickListener {
                MsgTypeListActivity.startActivity(this)
                }
        )
        
        appNavBar.setRightSecondIcon(R.drawable.icon_search,View.OnClickListener {
                StockSearchActivity.startActivity(this, "1")
                }
        )
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        mySetStatusBarColor()
    }
    
    override fun initTypeFragment() {}
    
    override fun initTypeFragment(currencyFundInfosBeans: MutableList<CurrencyFundInfosBean>?) {
        setState(IStateView.ViewState.SUCCESS)
        // Posted on every fund-list callback, even when the tabs are left as they are.
        EventBus.getDefault().post( OrderParams(1106, AssetManager.getInstance().fundAccount,1))
        // A null list keeps the previous stockTypeInfoBeans, so the guide dialog shows the last
        // non-null list.
        if (currencyFundInfosBeans != null) {
            this.stockTypeInfoBeans = currencyFundInfosBeans
        }
        
        if (view_pager.adapter == null) {
            ////************************第一次初始化界面************************************////
            setCurrencyFragment(currencyFundInfosBeans)
        }
        else {
            
            ////***************************当资金户模型发生变化，界面有变化***********************************////
            val tabCount = view_pager!!.adapter!!.count
            // Example: moneyTypes "0", "1" and "2" give 3, minus 1 for the untabbed "0" entry
            // gives 2; that matches two existing tabs, so nothing is rebuilt.
            var newTabCount = if (currencyFundInfosBeans == null || currencyFundInfosBeans.isEmpty()) {
                1
            } else {
                currencyFundInfosBeans.size
            }
            
            //A股隐藏后的计算
            newTabCount = if (isAMarketExist) {
                newTabCount - 1
            } else {
                newTabCount
            }
            
            // Only the count is compared, so a list whose currencies change but whose size stays
            // the same keeps the old pages.
            if (tabCount != newTabCount) {
                setCurrencyFragment(currencyFundInfosBeans)
            }
        }
    }

    private fun setCurrencyFragment(currencyFundInfosBeans: List<CurrencyFundInfosBean>?) {

        val fragmentList :MutableList<Fragment> = arrayListOf()
        val  TitleList :MutableList<String> = arrayListOf()

        currencyFundInfosBeans?.let {
            if (it.isEmpty()) {
                return@let
            }

            // Set only for a non-empty list; the click reads stockTypeInfoBeans at click time, and
            // the cast needs it to be an ArrayList.
            iv_trade_grade.onClick {
                dialog = DialogTradeGuidePost()
                dialog.setFundData(stockTypeInfoBeans as ArrayList<CurrencyFundInfosBean>,
                    getFundTabs(), isPiUser)
                dialog.show(supportFragmentManager, "DialogTradeGuidePost")

            }

            val size = it.size
            val iterator = it.iterator()

            // Counts every entry, including skipped "0" ones, so a page's position can differ from
            // its tab index: for "0","1" the US page gets position 1 but sits at tab 0, and size
            // is 2.
            var position = 0
            while (iterator.hasNext()) {
                val currencyFundInfosBean = iterator.next()
                when(currencyFundInfosBean.moneyType){
                    "0" -> {
                        isAMarketExist = true
                    }

                    "1" -> {
                        val usTradeDetailFragment =
                            TradeDetailCurrencyFragment.newInstance("1", size, position)
                        fragmentList.add(usTradeDetailFragment)
                        TitleList.add(getString(R.string.follow_group_us))
                    }

                    "2" -> {
                        val hkTradeDetailFragment =
                            TradeDetailCurrencyFragment.newInstance("2", size, position)
                        fragmentList.add(hkTradeDetailFragment)
                        TitleList.add( getString(R.string.follow_group_hk))
                    }
                }
                
                position++
            }
        }

        // A single page hides the tab strip and divider; zero pages (null or empty list) leaves
        // them visible.
        if (fragmentList.size == 1) {
            tl_trade_type.visibility = View.GONE
            divider.visibility = View.GONE
        }else{
            tl_trade_type.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        }

        // Keeps every page alive instead of recreating them on swipe.
        view_pager.offscreenPageLimit = fragmentList.size
        val tabPagerAdapter = TabPagerAdapter2(supportFragmentManager, fragmentList, TitleList)
        view_pager.adapter = tabPagerAdapter
        tl_trade_type.setViewPager(view_pager)
        // Jumps without animation to the index last set by SizeHolder.
        view_pager.setCurrentItem(currentPosition, false)
    }

    private fun getFundTabs(): Array<String> {
        val fundHomePageTabList = AppConfigManager.getAppConfig().fundHomePageTabList
        val fundHomePageTabListStr = if (TextUtils.isEmpty(fundHomePageTabList)) {
            "publicFund"
        } else {
            fundHomePageTabList
        }
        // Splits on ":" and drops trailing empty pieces, so "a:b:" gives ["a", "b"]; an empty
        // config gives ["publicFund"].
        return fundHomePageTabListStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
    }
    
    override fun onLoadData() {
        AssetManager.getInstance().setFundTypeView(this)
        // With a fund account and cash account already present, only the assets reload; otherwise
        // the fund account is requested before the assets.
        if (AssetManager.getInstance().fundAccount != null && AssetManager.getInstance().fundAccount.cash_account != null) {
            AssetManager.getInstance().loadAssets(true)
        }
        else {
            AssetManager.getInstance().loadFundAccount()
            AssetManager.getInstance().loadAssets(true)
        }
    }
    
    /**
     * Sticky, so an event posted before this activity subscribed still triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SizeHolder) {
        // Stored even before the pager has an adapter; setCurrencyFragment applies it once the
        // pages exist.
        currentPosition = event.size
        if (view_pager.adapter != null) {
            view_pager.setCurrentItem( currentPosition, false)
        }

    }

    override fun useEventBus(): Boolean  = true
    
    override fun useNewArchitecture(): Boolean  = true

}
