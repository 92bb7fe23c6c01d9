/*
 * Hosts two tabbed child fragments for one asset. initLayout reads the market type, asset id and
 * sec type that newInstance put into the arguments, builds both children from them, and passes the
 * children and their titles to TabLayoutUtil to wire the sliding tab strip to the view pager
 * through the child fragment manager. The bundle keys in newInstance and initLayout must stay
 * matched.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.TabLayoutUtil
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.baseclass.BasePresenter

class TradeByTradeParentFragment: BaseStateFragment<BasePresenter<*>>() {
    private lateinit var marketType: MarketType
    private var assetId: String? = ""
    /**
     * Always overwritten in initLayout, and Bundle.getInt returns 0 rather than -1 when sec_type
     * is absent.
     */
    private var secType: Int = -1


    override fun initLayout(view: View) {
        super.initLayout(view)
        // Throws if the fragment was created without a bundle, or if market_type is missing and
        // the non-null cast fails.
        marketType = arguments!!.getSerializable("market_type") as MarketType
        assetId = arguments!!.getString("asset_id")
        // The show_hand argument is not read; both children are built with false.
        secType = arguments!!.getInt("sec_type")
        // Tab titles and fragments are paired by position, so both lists must keep the same order.
        val titles: ArrayList<String> = ArrayList()
        titles.add(getString(R.string.key_189))
        titles.add(getString(R.string.key_190))
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(TradeByTradeFragment.newInstance(marketType, assetId, secType, false))
        fragments.add(TradeByTradeByTransFragment.newInstance(marketType, assetId, secType, false))
        // The views are looked up on the fragment's own root view, and children go to
        // childFragmentManager so they are scoped to this fragment.
        TabLayoutUtil.setupTabs(
            this.view?.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout),
            childFragmentManager,
            this.view?.findViewById<ViewPager>(R.id.vp_view),fragments,titles)

    }

    companion object{
        @JvmStatic
        fun newInstance(type: MarketType, assetId: String, secType: Int, showHand: Boolean): TradeByTradeParentFragment {
            val fragment = TradeByTradeParentFragment()
            val bundle = Bundle()
            bundle.putSerializable("market_type", type)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("show_hand", showHand)
            bundle.putInt("sec_type", secType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trade_by_trade_trans_parent
    }

    override fun isEventBusEnabled(): Boolean {
        return false
    }


}
