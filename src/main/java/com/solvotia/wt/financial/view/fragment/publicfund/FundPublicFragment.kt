/*
 * Builds the public fund home screen from three parts: an ad banner, entry points to the profit
 * ranking and the cash fund purchase flow, and a pager holding a single FundHoldingListFragment.
 * Each load fetches banner ads through FundPublicPresenter, refreshes the risk profile when a
 * login session exists, and reloads the holdings list. The presenter answers through onAdPics or
 * hideBanner, and each of these ends the EXTRA state set during layout. An OffsetHolder event with
 * offset 1, delivered on the main thread, also triggers a full reload.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cn.bingoogolapple.bgabanner.BGABanner
import com.solvotia.wt.R
import com.solvotia.wt.event.FundCashManager
import com.solvotia.wt.event.FundRiskManager
import com.solvotia.wt.fund.presenter.FundPublicPresenter
import com.solvotia.wt.financial.view.activity.cash.FundCashBuyActivity
import com.solvotia.wt.financial.view.activity.publicfund.FundProfitRangeActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.OffsetHolder
import com.solvotia.wt.main.helper.appbar.AppBarLayout
import com.solvotia.wt.main.login.LoadListener
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.mvp.view.FundPublicView
import com.garrevio.common.utils.imageloader.ImageLoader
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.view.CustomViewPager
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.fragment_fund_public.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundPublicFragment : BaseStateFragment<FundPublicPresenter>(), FundPublicView,
    BGABanner.Adapter<ImageView, Ad>,
    BGABanner.Delegate<ImageView, Ad>,
    View.OnClickListener {

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    companion object {
        @JvmStatic
        fun newInstance() = FundPublicFragment()
    }

    override fun isRefreshEnable() = true
    override fun isAutoLoadData() = true

    override fun getLayoutResource() = R.layout.fragment_fund_public

    private var pagerAdapter: TabPagerAdapter2? = null

    /**
     * The instance is created eagerly with an empty currency; the same object is the pager's only
     * page and the target of every reload below.
     */
    private var holdingFragment: FundHoldingListFragment = FundHoldingListFragment.newInstance("")

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // The screen stays in the EXTRA state until the presenter reports ads or their absence,
        // and both of those paths switch it to SUCCESS.
        setState(IStateView.ViewState.EXTRA)
        setupViews()
    }

    private fun setupViews() {
        (ll_fund_rank as LinearLayout).setOnClickListener(this)     //profit ranking
        (ll_fund_cash as LinearLayout).setOnClickListener(this)     //cash fund
        (bannerPublic as BGABanner).setDelegate(this)

        // pull to refresh only while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                refreshHelper.refreshLayout.isEnabled = verticalOffset >= 0
            }
        })

        (vpFundPublic as CustomViewPager).removeAllViews()
        // fragments is a field that outlives the view, so it is cleared first; a rerun of
        // setupViews after the view is recreated then does not add the holding page twice.
        fragments.clear()
        fragments.add(holdingFragment)

        pagerAdapter = TabPagerAdapter2(childFragmentManager, fragments)
        vpFundPublic.adapter = pagerAdapter
        vpFundPublic.offscreenPageLimit = 1
    }

    /**
     * This is initialized at construction, so it is ready before initLayout calls setupViews, even
     * though it is declared after that method.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ImageView?,
        model: Ad?,
        position: Int
    ) {
        ImageLoader
            .displayWithPlaceholder(model?.imgUrl, R.drawable.ysf_image_placeholder_loading, itemView!!)
    }

    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: ImageView?,
        model: Ad?,
        position: Int
    ) {
        AppHelper.openUrl(activity, null, model?.androidUrl, model?.title)
    }

    override fun hideBanner() {
        setState(IStateView.ViewState.SUCCESS)
        bannerContainer.visibility = View.GONE
    }

    override fun onAdPics(ads: List<Ad>) {
        setState(IStateView.ViewState.SUCCESS)
        bannerContainer.visibility = View.VISIBLE
        bannerPublic.setAdapter(this)
        // The banner auto-plays only with two or more ads; a single ad stays still.
        bannerPublic.setAutoPlayAble(ads.size > 1)
        bannerPublic.setData(ads, null)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            ll_fund_rank -> {           //profit ranking
                FundProfitRangeActivity.startActivity(context, "", "0")
            }
            ll_fund_cash -> {           //cash fund
                // The purchase flow runs only after TradeLoginManager reports a ready login, and
                // then only if checkRiskMatch returns true.
                TradeLoginManager.create(context).checkLogin(object : ReadyListener {
                    override fun onReady() {
                        if (FundRiskManager.checkRiskMatch(context, 0, false)) {
                            // Each of the three LoadListener callbacks below dismisses this
                            // waiting dialog.
                            showWaiting("", true)
                            FundCashManager.loadCashList(object : LoadListener {
                                override fun onLoading() {
                                    ToastHelper.showToastText(getString(R.string.server_error))
                                    dismissWaiting()
                                }

                                override fun onLoaded() {
                                    dismissWaiting()
                                    FundCashBuyActivity.start(context!!)
                                }

                                override fun onFailed() {
                                    dismissWaiting()
                                    ToastHelper.showToastText(requireContext().getString(R.string.PRODUCT_CLOSED_FOR_SUBSCRIPTION_AND_REDEMPTION))
                                    // After a failure, the holdings list is reloaded directly on
                                    // the child instance.
                                    holdingFragment.onLoadData()
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OffsetHolder) {
        // Any other offset value is ignored.
        if (event.offset == 1) {
            onLoadData()
        }
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter.loadAdPics(context)
        // Risk info is fetched only while a login session exists; ads and holdings load either
        // way.
        if (AccountHelper.hasLoginSession()) {
            FundRiskManager.fetchRiskInfo(false)
        }
        // The embedded holdings list is reloaded directly from here, so a pull to refresh on this
        // screen also updates it.
        holdingFragment.onLoadData()
    }
}
