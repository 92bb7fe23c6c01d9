package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.asset.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradePositionFragment
import com.solvotia.wt.trade.view.fragment.TradeTodayStatisticFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.qiniu.quotation.fragments.axislabel2.TimeShareStockChartModuleFragment
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_trade_modify.*
import org.greenrobot.eventbus.EventBus

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {
    private var mIsDark: Boolean = false
    private lateinit var mEntrustBs: String
    private lateinit var mTradeType: String
    private lateinit var mAdapter: TabPagerAdapter
    private lateinit var mStockName: String
    private lateinit var mAssetId: String
    private var mMarketType: MarketType? = null
    private lateinit var mStockCode: String
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment
    private lateinit var mPositionFragment: TradePositionFragment
    private lateinit var mUnCompleteFragment: TradeUnCompleteFragment
    private lateinit var mCompleteFragment: TradeCompleteFragment
    private lateinit var mTradeStatisticFragment: TradeTodayStatisticFragment
    private var mQuickPricePosition: Int = 0
    private var mSecType: Int = -1
    private var currPagePosition = 1
    private var isShowTime: Boolean = false

    private var mOrderTypePosition: Int = 0

    private fun initTabView() {
        mBuyAndSellFragment =
                BuyAndSellFragment.newInstance(mAssetId, mMarketType, 3, -1)
        replaceFragment(R.id.flActionView, mBuyAndSellFragment)
        // Both branches show flContainer; only a non-modify entry builds the four tabs, so
        // mAdapter and the tab fragments stay uninitialized in modify mode and must not be touched
        // there.
        if (isModifyOrder()) {
            flContainer.visibility = View.VISIBLE
        } else {
            flContainer.visibility = View.VISIBLE

            val list = mutableListOf<Fragment>()
            mPositionFragment = TradePositionFragment.newInstanceWithMoneyType(
                0x001, mIsDark,
                if (isHkMarket()) "2" else "1", 2
            )

            // Money type is "2" for HK and "1" for every other market, including a null market
            // type.
            val moneyType = if (isHkMarket()) "2" else "1"
            mCompleteFragment = TradeCompleteFragment.newInstanceWithAssetId(
                moneyType, mAssetId, 0x001, mIsDark
            )

            val moneyType1 = if (isHkMarket()) "2" else "1"
            mUnCompleteFragment = TradeUnCompleteFragment.newInstance(
                moneyType1, 0x001, mIsDark
            )
            mTradeStatisticFragment = TradeTodayStatisticFragment.newInstance(mMarketType)
            list.add(mPositionFragment)
            list.add(mUnCompleteFragment)
            list.add(mCompleteFragment)

            list.add(mTradeStatisticFragment)

            mAdapter = TabPagerAdapter(supportFragmentManager, list)
            val tabs = listOf(
                if (mIsDark) getString(R.string.trade_tab_position_dark) else getString(R.string.trade_tab_position),
                getString(R.string.keys_101),
                getString(R.string.keys_102),
                getString(R.string.today_statistics)
            )
            mAdapter.setTitles(tabs)
            vpAsset.adapter = mAdapter
            // A limit of 3 with four pages keeps every tab's fragment alive, so no page is rebuilt
            // when switching tabs.
            vpAsset.offscreenPageLimit = 3
            tlAsset.setTabPadding(10f)
            tlAsset.setTabSpaceEqual(false)
            tlAsset.setViewPager(vpAsset)
            // Each page's data view is registered under the same index as its fragment in the
            // adapter list, so the order here must match list order 0..3.
            vpAsset.putChildView(mPositionFragment.getDataView(), 0)
            vpAsset.putChildView(mUnCompleteFragment.getDataView(), 1)
            vpAsset.putChildView(mCompleteFragment.getDataView(), 2)
            vpAsset.putChildView(mTradeStatisticFragment.getDataView(), 3)
            vpAsset.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Re-registers the selected page's view and resizes the pager to it, since the
                // pager height follows the current page's content. Indices outside 0..3 only
                // trigger the resize.
                override fun onPageSelected(position: Int) {
                    currPagePosition = position
                    when (position) {
                        0 -> vpAsset.putChildView(mPositionFragment.getDataView(), position)
                        1 -> vpAsset.putChildView(mUnCompleteFragment.getDataView(), position)
                        2 -> vpAsset.putChildView(mCompleteFragment.getDataView(), position)
                        3 -> vpAsset.putChildView(mTradeStatisticFragment.getDataView(), position)
                    }
                    vpAsset.updateHeight(position)
                }

            })
        }
    }

    private fun initTimeSharing() {
        // A secType of -1 means no security type was set, so the time-share chart is not created.
        if (mSecType == -1) return
        val quoteBean = StockBaseBean()
        quoteBean.stkName = mStockName
        quoteBean.assetId = mAssetId
        quoteBean.stkType = StockCodeHelper.getSubTypeCode(mSecType, mMarketType)
        val fragment = TimeShareStockChartModuleFragment.newInstance(
            mMarketType, StockCodeHelper.getSubTypeCode(mSecType, mMarketType), quoteBean, mAssetId, true, false, mSecType
        )
        // The chart fragment is attached even when hidden, so toggling isShowTime later only needs
        // a visibility change.
        flTimeSharing.visibility = if (isShowTime) View.VISIBLE else View.GONE
        replaceFragment(R.id.flTimeSharing, fragment)
    }

    private fun initTradeDataView() {
        val fundAccountBean = presenter?.getFundAccount()
        // The order parameters event is posted only for a new order, not when modifying one.
        if (!isModifyOrder()) {
            EventBus.getDefault().post(
                OrderParams(
                    1101,
                    fundAccountBean,
                    1
                )
            )
        }
        presenter?.loadFundInfo(
            fundAccountBean?.cash_account, fundAccountBean?.cash_account_type
        )
        // Purchasing power needs a chosen stock, so it is loaded only when mAssetId is non-empty;
        // fund info is loaded regardless.
        if (!TextUtils.isEmpty(mAssetId))
            presenter.loadPurchasingPower(
                fundAccountBean?.cash_account,
                fundAccountBean?.cash_account_type,
                mStockCode
            )
    }

    /**
     * mQuickPricePosition 0..3 selects the price mode: specified price, current price, bid one,
     * ask one.
     */
    private fun isAppoint(): Boolean {
        return mQuickPricePosition == 0
    }

    private fun isFollowCurrentPrice(): Boolean {
        return mQuickPricePosition == 1
    }

    private fun isFollowBidOne(): Boolean {
        return mQuickPricePosition == 2
    }

    private fun isFollowAskOne(): Boolean {
        return mQuickPricePosition == 3
    }

    /**
     * Trade type "2" marks modifying an existing order; any other value, including empty, is a new
     * order.
     */
    private fun isModifyOrder(): Boolean {
        return TextUtils.equals(mTradeType, "2")
    }

    /**
     * A cash account is cash_account_type "0"; a missing fund account yields false.
     */
    private fun isCashAccount(): Boolean {
        val fundAccountBean = presenter?.getFundAccount()
        val cashAccountType = fundAccountBean?.cash_account_type
        return TextUtils.equals("0", cashAccountType)
    }

    private fun isModifyBuyOrder(): Boolean {
        // Entrust direction "1" is a buy order.
        return TextUtils.equals(mEntrustBs, "1")
    }

    private fun isHkMarket(): Boolean {
        return mMarketType == MarketType.HK
    }

    private fun isChooseStock(): Boolean {
        return !TextUtils.isEmpty(mAssetId)
    }

    private fun isLock(): Boolean {
        val hkLockPower = UserPrefs.getCommonStringOr("powerDateState", "0")
        val hkLockDisCountPower = UserPrefs.getCommonStringOr("powerdiscremState", "0")

        // Returns true only for the HK market when both "powerDateState" and "powerdiscremState"
        // read "0"; either pref missing counts as "0". A non-numeric stored value makes toInt()
        // throw.
        if (mMarketType != null && mMarketType == MarketType.HK){
            if (hkLockPower.toInt() == 0){
                if (hkLockDisCountPower.toInt() == 0){
                    return true
                }
            }
        }
        return false
    }

    private fun lockOrActiveButton() {
        // 委托价格（订单类型1除外）或委托数量为空、为0时按钮置灰
        var isEntrustPriceInvalid =
            mOrderTypePosition != 1 && (TextUtils.isEmpty(getEntrustPrice()) || StringUtils2.isEqual(getEntrustPrice(), "0"))
        var isEntrustAmountInvalid =
            TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isEqual(getEntrustAmount(), "0")
        if (isEntrustPriceInvalid || isEntrustAmountInvalid) {
            // With an empty or zero price or amount, buy stays enabled only when isLock() is true;
            // sell is always disabled here.
            tvBuy.isEnabled = isLock()
            llBuy.isEnabled = isLock()
            tvSell.isEnabled = false
        } else {
            run {
                if(isLock()){
                    tvBuy.isEnabled = true
                    llBuy.isEnabled = true
                }else{
                    // A complete order with isLock() false leaves buy disabled in dark mode, so
                    // only the non-dark theme can buy without the lock state.
                    tvBuy.isEnabled = !mIsDark
                    llBuy.isEnabled = !mIsDark
                }
            }

            tvSell.isEnabled = true
        }
    }
}
