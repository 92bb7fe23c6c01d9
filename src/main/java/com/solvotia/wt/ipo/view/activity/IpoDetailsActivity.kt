/*
 * Shows one IPO's details as tabs in a ViewPager. The stock code comes from the launch extra or
 * from a link's query, and the presenter fetches the detail. On success the returned bean decides
 * which tab fragments are built; on error the screen switches to its error state. The web tabs are
 * kept in fields so a back press can first navigate inside those pages. Event bus handlers put the
 * page back into loading for one tracking code and reload assets after an IPO exchange event.
 */
package com.solvotia.wt.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.presenter.IpoDetailsPresenter
import com.solvotia.wt.ipo.view.IpoDetailView
import com.solvotia.wt.ipo.view.fragment.IpoApplySurveyFragment
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.view.fragment.AdvanceWebFragment
import com.solvotia.wt.main.view.fragment.PdfFragment
import com.solvotia.wt.trade.net.asset.AssetManager
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.view.TabPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class IpoDetailsActivity : BaseActivity<IpoDetailsPresenter>(), IpoDetailView {
    companion object {

        /**
         * Starts the screen with the code stored under the stock_code extra, which onLoadData
         * reads.
         */
        @JvmStatic
        fun launch(context: Context, stockCode: String) {
            val intent = Intent(context, IpoDetailsActivity::class.java)
            intent.putExtra("stock_code", stockCode)
            context.startActivity(intent)
        }

        /**
         * Another name for launch with identical behavior.
         */
        @JvmStatic
        fun startActivity(context: Context, stockCode: String) {
            launch(context, stockCode)
        }
    }

    /**
     * Holds the last successfully fetched detail; null until then.
     */
    private var mIPOInfoBean: IpoInfoBean? = null

    /**
     * Stays empty if neither the extra nor the link supplies a code, and the empty code is still
     * sent to the presenter.
     */
    private var stockCode = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_ipo_detail
    }

    override fun onLoadData() {
        super.onLoadData()
        if (intent.getStringExtra("stock_code") != null) {
            stockCode = intent.getStringExtra("stock_code").toString()
        }
        // The data URI is read after the extra, so a link's stockCode parameter overrides the
        // extra when both exist.
        if (null != intent.data){
            intent.data?.getQueryParameter("stockCode")?.let {
                stockCode = it
            }
        }
        presenter?.loadIpoDetail(this, stockCode)
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)

        // Loading stays on screen until the presenter reports success or error.
        setState(IStateView.ViewState.LOADING)
    }

    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_window
    }

    override fun onFetchIPODetailError(msg: String) {
        // No bean is available on error, so the generic detail title is shown.
        appNavBar.setTitle(getString(R.string.ipo_detail))
        appNavBar.setTitleIncluded(false)
        setState(IStateView.ViewState.ERROR)
    }

    override fun onFetchIPODetailSuccess(bean: IpoInfoBean) {
        setState(IStateView.ViewState.SUCCESS)
        mIPOInfoBean = bean
        initViews(bean)
    }

    private fun initViews(bean: IpoInfoBean) {
        appNavBar.setTitle(getString(R.string.detailed_information))
        appNavBar.setTitleIncluded(false)

        // 填充VewPager数据
        initViewPager(bean)
    }

    /**
     * Set only when the matching URL passes the scheme check in initViewPager, which is why
     * onBackPressed guards with isInitialized.
     */
    private lateinit var mCompanyProfileFragment: AdvanceWebFragment
    private lateinit var mRatingFragment: AdvanceWebFragment

    override fun onBackPressed() {
        // Each web tab first gets a chance to go back within its own page history. The activity
        // handles the press only when neither tab consumes it.
        if (::mCompanyProfileFragment.isInitialized && mCompanyProfileFragment.canGoBack()) {
            if (mCompanyProfileFragment.handleBack()) {
                return
            }
        }
        if (::mRatingFragment.isInitialized && mRatingFragment.canGoBack()) {
            if (mRatingFragment.handleBack()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    private fun initViewPager(bean: IpoInfoBean) {
        val fragmentList: MutableList<Fragment> = ArrayList()
        val titles: MutableList<String> = ArrayList()

        // The survey tab is always first. The other tabs are added only when their URL passes its
        // checks, and each title is appended in step with its fragment so every index pairs a page
        // with its label.
        fragmentList.add(IpoApplySurveyFragment.newInstance(bean))
        titles.add(getString(R.string.apply_survey))


        if (!TextUtils.isEmpty(bean.companyDescUrl) && (bean.companyDescUrl!!.lowercase(Locale.getDefault()).startsWith("http://") || bean.companyDescUrl!!.lowercase(Locale.getDefault()).startsWith("https://"))) {
            // 公司资料
            AdvanceWebFragment.newInstance(bean.companyDescUrl!!).apply {
                mCompanyProfileFragment = this
                fragmentList.add(this)
                titles.add(this@IpoDetailsActivity.getString(R.string.company_data))
            }
        }
        if (!TextUtils.isEmpty(bean.link)) {
            val prospectus = bean.link!!
            if (TextUtils.equals("http://", prospectus.lowercase(Locale.getDefault()))) {
            } else {
                // 招股书
                if (prospectus.endsWith(".pdf")) {
                    // This suffix check does not lowercase, so only a lowercase .pdf ending opens
                    // the PDF fragment; everything else opens as a web page.
                    fragmentList.add(PdfFragment.newInstance(prospectus))
                } else {
                    fragmentList.add(AdvanceWebFragment.newInstance(prospectus))
                }
                titles.add(getString(R.string.ipo_prospectus))
            }
        }

        // 综合评级
        if (!TextUtils.isEmpty(bean.ratingsUrl) && (bean.ratingsUrl!!.lowercase(Locale.getDefault()).startsWith("http://") || bean.ratingsUrl!!.lowercase(Locale.getDefault()).startsWith("https://"))) {
            // Uses the same scheme rule as the company data tab, and this fragment is also kept
            // for back handling.
            AdvanceWebFragment.newInstance(bean.ratingsUrl!!).apply {
                mRatingFragment = this
                fragmentList.add(this)
                titles.add(this@IpoDetailsActivity.getString(R.string.rating))
            }
        }


        val adapter = TabPagerAdapter(supportFragmentManager, fragmentList)
        adapter.titles = titles

        // 设置ViewPager
        findViewById<ViewPager>(R.id.vpIPODetail).adapter = adapter
        // With the limit equal to the tab count, every page stays alive while the user switches
        // tabs, so the web pages keep their state.
        findViewById<ViewPager>(R.id.vpIPODetail).offscreenPageLimit = titles.size
        findViewById<SlidingTabLayout>(R.id.stlIPODetail).setViewPager(findViewById<ViewPager>(R.id.vpIPODetail))
        // Equal spacing combined with a tab width of 0 makes the tabs share the strip width.
        findViewById<SlidingTabLayout>(R.id.stlIPODetail).setTabSpaceEqual(true)
        findViewById<SlidingTabLayout>(R.id.stlIPODetail).setTabWidth(0f)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: TrackInfo) {
        // Only this code is acted on. It returns the screen to loading, and nothing here starts a
        // new fetch.
        if (event.code == 102) {
            setState(IStateView.ViewState.LOADING)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IPOExchangeEvent) {
        // Every IPO exchange event calls loadAssets with true on the shared AssetManager.
        AssetManager.getInstance().loadAssets(true)
    }
}
