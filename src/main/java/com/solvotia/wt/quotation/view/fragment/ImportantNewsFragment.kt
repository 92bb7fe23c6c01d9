/*
 * Shows a paged list of important news with an ad banner as the list header. onLoadData asks the
 * presenter for the ads and the first news page; the results come back through onAdPics,
 * showInformation and the state callbacks. Scrolling to the end calls loadNextPage, and the new
 * items are appended through showMoreInformation. bannerInfo is created in initLayout, so every
 * callback that touches it relies on initBanner having run first.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.solvotia.wt.R
import com.solvotia.wt.home.view.InformationView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder
import com.solvotia.wt.main.bean.InformationBean
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.view.activity.AdvancedWebActivity
import com.solvotia.wt.quotation.presenter.ImportantNewsPresenter
import com.solvotia.wt.quotation.view.adapter.InformationNewsAdapter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.imageloader.ImageLoader
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 重点新闻
 */
class ImportantNewsFragment : BaseStateFragment<ImportantNewsPresenter>(), InformationView,
    BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String> {

    companion object {
        @JvmStatic
        fun newInstance(): ImportantNewsFragment {
            return ImportantNewsFragment()
        }
    }

    /**
     * Set only in initBanner; the banner lives in the list header, not in the fragment layout.
     */
    private lateinit var bannerInfo: BGABanner
    private val mAdapter: InformationNewsAdapter by lazy { InformationNewsAdapter() }

    /**
     * Holds the ads behind the banner pages. Its indexes match the image list given to the banner,
     * because onAdPics fills both from the same list.
     */
    private val picList: MutableList<Ad> by lazy { arrayListOf() }

    override fun isRefreshEnable(): Boolean = true

    override fun isAutoLoadData(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_important_news

    override fun isEventBusEnabled(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_trade_window

    override fun isPageTrackEnabled() = true

    fun isBackEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        initBanner()
    }

    /**
     * The header is inflated with no parent because the adapter attaches it itself. requireView is
     * called here, so this must run after the fragment's view exists.
     */
    private fun initBanner() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.banner_important_news, null)
        bannerInfo = view.findViewById(R.id.banner_information)
        bannerInfo.apply {
            this.setDelegate(this@ImportantNewsFragment)
        }
        requireView().findViewById<RecyclerView>(R.id.rvImportantNews).apply {
            this.layoutManager = LinearLayoutManager(activity)
        }
        mAdapter.addHeaderView(view)
        requireView().findViewById<RecyclerView>(R.id.rvImportantNews).apply {
            this.adapter = mAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rvImportantNews)
            .addItemDecoration(DividerBuilder().setDividerColor(R.color.ui_divider_assist).build())
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getData()[position].also {
                AdvancedWebActivity.startActivity(
                    activity,
                    getString(R.string.activity_title_important_news),
                    it.url,
                    it.title,
                    it.logurl
                )
            }
        }
        // Reaching the end of the list asks the presenter for the next page; the outcome arrives
        // in showMoreInformation, showError or showEmpty.
        mAdapter.setOnLoadMoreListener(
            {
                presenter.loadNextPage(context!!)
            },
            requireView().findViewById<RecyclerView>(R.id.rvImportantNews)
        )
    }

    override fun fillBannerItem(
        banner: BGABanner?,
        view: ImageView?,
        tip: String?,
        position: Int
    ) {
        val url = picList[position].imgUrl
        ImageLoader.displayWithPlaceholder(url, R.drawable.ysf_image_placeholder_loading, view!!)
    }

    override fun onBannerItemClick(
        banner: BGABanner?,
        view: ImageView?,
        model: String?,
        position: Int
    ) {
        // Guards against a position past the ad list; for example, position 3 with three ads opens
        // nothing.
        if (CollectionUtils.size(picList) > position)
            AppHelper.openUrl(
                activity,
                null,
                picList[position].androidUrl,
                picList[position].title
            )
    }

    override fun showMoreError(e: Throwable) {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * Requests the ads and the first news page together; nothing is requested while no presenter
     * is attached.
     */
    override fun onLoadData() {
        super.onLoadData()
        if (presenter != null) {
            presenter.loadAdPics(context!!)
            presenter.loadInformation(context!!)
        }
    }

    override fun showInformation(informationBeans: List<InformationBean>) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.setNewData(informationBeans)
    }

    override fun showMoreInformation(informationBeans: List<InformationBean>) {
        mAdapter.addData(informationBeans)
        mAdapter.loadMoreComplete()
    }

    /**
     * Makes the banner visible again after showLoading hid it and replaces the ad list. Autoplay
     * is enabled only with more than one image, so a single ad stays still.
     */
    override fun onAdPics(ads: List<Ad>) {
        bannerInfo.visibility = View.VISIBLE
        picList.clear()
        picList.addAll(ads)
        val adImages = ArrayList<String>()
        val adDesc = ArrayList<String>()
        ads.forEach {
            adImages.add(it.imgUrl)
            adDesc.add(it.title)
        }
        bannerInfo.setAdapter(this)
        bannerInfo.apply {
            this.setAutoPlayAble(adImages.size > 1)
            this.setData(adImages, adDesc)
        }
    }

    /**
     * Any EventConstants event reloads the first news page; the ads are not requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skinEvent: EventConstants) {
        if (presenter != null) {
            presenter.loadInformation(context!!)
        }
    }

    /**
     * The banner stays hidden from the start of a load until onAdPics delivers ads.
     */
    override fun showLoading() {
        bannerInfo.visibility = View.GONE
    }


    /**
     * This and showEmpty map presenter outcomes onto the load-more footer: a failure marks it
     * failed, and an empty result ends paging.
     */
    override fun showError(e: Throwable) {
        mAdapter.loadMoreFail()
    }

    override fun showEmpty() {
        mAdapter.loadMoreEnd()
    }

    /**
     * Finishing a load sets the page state to EMPTY; showInformation sets SUCCESS when news
     * arrives.
     */
    override fun hideLoading() {
        setState(IStateView.ViewState.EMPTY)
    }


    /**
     * Autoplay stops while the fragment is hidden and restarts when it is shown, so the banner
     * does not cycle off screen.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        bannerInfo.stopAutoPlay()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        bannerInfo.startAutoPlay()
    }
}
