/*
 * Shows and edits the price reminders for one stock, whose asset id arrives as an intent extra.
 * Layout setup puts the page in the loading state, onLoadData asks the presenter for the reminder,
 * and onFetchRemindSuccess keeps the returned StockRemindBean, fills the quote header, selects the
 * frequency button and hands the bean to the adapter. The radio listener and the adapter then edit
 * that one shared bean in place. The save button checks active price conditions against the
 * current price and then passes the same bean to the presenter. Event bus handlers reload the data
 * after login-related events and refresh the delay tip.
 */
package com.solvotia.wt.remind.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.solvotia.wt.R
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.remind.contract.RemindEditView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.TickEvent
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.view.fragment.NeedLoginFragment
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.remind.model.bean.RemindItemBean
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.solvotia.wt.remind.presenter.StockRemindDetailPresenter
import com.solvotia.wt.remind.view.adapter.StockRemindSettingAdapter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils2

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_stock_remind_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 股票提醒设置
class StockRemindSettingActivity : BaseActivity<StockRemindDetailPresenter>(), RemindEditView,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Set by initArgs during initLayout; a missing extra becomes an empty string rather than null.
     */
    private lateinit var mAssetId: String
    /**
     * One adapter instance is bound in initRecyclerView, receives the bean on fetch, and its data
     * is read by save.
     */
    private val mAdapter by lazy {
        StockRemindSettingAdapter()
    }
    /**
     * Stays null until the first fetch succeeds, so the radio listener, save and the delay tip all
     * work on null until then.
     */
    private var mStockRemindBean: StockRemindBean? = null

    /**
     * Arguments are read before the views are set up, and the page stays in the loading state
     * until a fetch callback switches it.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this)
        this.initArgs()
        initView()

        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.title_stock_remind))

    }

    private fun initArgs() {
        mAssetId = intent.getStringExtra(ASSET_ID) ?: ""
    }

    private fun initView() {
        appNavBar.setTvRight(getString(R.string.btn_save), View.OnClickListener { view: View ->
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            save()
        })
        appNavBar.setTvRightColor(R.color.ui_primary)

        rgRemindFrequency.setOnCheckedChangeListener(this)

        initRecyclerView()
    }

    /**
     * Price conditions are checked only when at least one adapter item is active. An active item
     * with condition 2 and action LT must be below the current price, and one with GT must be
     * above it. For example, with price 10 an LT value of 10 opens the hint dialog and nothing is
     * saved. When every item is inactive, the bean is saved without any check.
     */
    private fun save() {
        if (!isCancelAllSetting(mAdapter.data)) {
            // The active-item test reads the adapter data, while these items come from the bean's
            // own list.
            val activeItems = mStockRemindBean?.items?.filter { it.status == 1 }
            if (activeItems != null) {
                for (item in activeItems) {
                    if (item.condition == 2) {
                        when (item.action) {
                            "LT" -> if (StringUtils2.isGreaterOrEqual(item.value, mStockRemindBean?.price)) {
                                showHintDialog(ResourceUtil.getString(R.string.price_under_msg))
                                return
                            }
                            "GT" -> if (StringUtils2.isLessOrEqual(item.value, mStockRemindBean?.price)) {
                                showHintDialog(ResourceUtil.getString(R.string.price_exceed_msg))
                                return
                            }
                        }

                    }
                }
            }
        }

        presenter?.saveRemind(this, mStockRemindBean)
    }

    private fun showHintDialog(msg: String) {
        DialogBuilder(this).apply {
            withTitle(R.string.common_dialog_title)
            withMessage(msg)
            withCancelable(true)
            withPositiveButton(R.string.ok, null)
            show()
        }
    }

    override fun onSaveRemindSuccess() {
        Toast.makeText(this, R.string.save_completed, Toast.LENGTH_SHORT).show()
        // Posted as sticky, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(TickEvent())
    }

    override fun onFetchRemindSuccess(stockRemindBean: StockRemindBean) {
        mStockRemindBean = stockRemindBean
        stockRemindBean.run {
            setState(IStateView.ViewState.SUCCESS)
            tvStockName.text = this.stkName
            tvPrice.text = StockCodeHelper.formatStockCode(price, mAssetId, secType)
            val change = NumberUtils.toDouble(changePct)
            tvChangePct.text = NumberFormatter.formatPercent(change)
            QuoteColor.applyTextChange(tvChangePct, change, true)
            QuoteColor.applyTextChange(tvPrice, change, false)
            // Frequency codes 0, 1 and 2 map directly to a child index, and any other code selects
            // child 0. Checking the button fires the listener registered in initView, which writes
            // the code for that button's id back into the bean.
            val checkIndex = when (frequency) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 0
            }
            (rgRemindFrequency.getChildAt(checkIndex) as RadioButton).isChecked = true
            mAdapter.setStockRemindBean(stockRemindBean)

            // 内容不足一屏时，拉伸至导航栏下方的可用高度
            val screenAvailableHeight =
                DensityUtils.getScreenHeight(this@StockRemindSettingActivity) - DensityUtils.getStatusBarHeight(this@StockRemindSettingActivity)
            // Heights are in pixels. For example, a screen of 2000, a status bar of 80 and a nav
            // bar of 150 give 1770, and a shorter container is stretched to that height.
            val requireHeight = screenAvailableHeight - appNavBar.height
            if (rlStockRemindSetting.height < requireHeight) {
                rlStockRemindSetting.layoutParams.height = requireHeight
                rlStockRemindSetting.requestLayout()
            }

            toggleAccessDelayTipStatus()
        }

    }

    private fun toggleAccessDelayTipStatus() {
        // The delay tip shows only for HK assets while the HK market level is not open; a null
        // assetId goes to MarketType.fromSymbolSuffix unchanged.
        tvAccessDelay.visibility =
            if (MarketType.HK == MarketType.fromSymbolSuffix(mStockRemindBean?.assetId) &&
                !AccountHelper.isHkMarketLevelOpen()) View.VISIBLE else View.GONE
    }

    /**
     * Only the state view changes; the bean and the fields keep whatever they held before.
     */
    override fun onFetchRemindError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * Fetches with mAssetId, so initArgs must already have run, which initLayout ensures.
     */
    override fun onLoadData() {
        super.onLoadData()
        presenter?.fetchRemind(this, mAssetId)
    }

    /**
     * Reads the group's checked id instead of checkId. An id matching none of the three buttons
     * leaves the hint and the bean unchanged, and before the first fetch only the hint text
     * changes.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
        when (group?.checkedRadioButtonId) {
            R.id.rbRemindOnce -> {
                tvRemindFrequencyHint.text = getString(R.string.remind_once_hint)
                mStockRemindBean?.frequency = 0
            }
            R.id.rbRemindEveryday -> {
                tvRemindFrequencyHint.text = getString(R.string.remind_everyday_hint)
                mStockRemindBean?.frequency = 1
            }
            R.id.rbRemindAlways -> {
                tvRemindFrequencyHint.text = getString(R.string.remind_always_hint)
                mStockRemindBean?.frequency = 2
            }
        }
    }

    @OnClick(R.id.tvStockRemindList)
    fun gotoStockRemindListActivity() {
        // Opens the full reminder list; this page is not finished.
        StockRemindListActivity.starter(this)
    }

    private fun initRecyclerView() {
        // Vertical list whose divider is hidden after the last row.
        rvStockRemindSetting.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvStockRemindSetting.addItemDecoration(
            DividerItemDecoration.DividerBuilder().apply {
                setDividerColor(R.color.ui_divider_assist)
                setHideLastDivider(true)
            }.build()
        )
        rvStockRemindSetting.adapter = mAdapter
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_remind_setting
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun supportChangeSkin(): Boolean = true

    /**
     * Returns true for a null list, an empty list, or a list with no item whose status is 1.
     */
    private fun isCancelAllSetting(mDatas: List<RemindItemBean>?): Boolean {
        mDatas?.let {
            for (data in it) {
                if (data.status == 1) {
                    return false
                }
            }
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Codes 101 and 102 both re-check the session without a waiting dialog; all other codes
        // are ignored.
        when (event.code) {
            101 -> {
                checkAccountLoginStatus(false)
            }
            102 -> {
                checkAccountLoginStatus(false)

            }
            else -> {
            }
        }
    }

    /**
     * With a session, the page shows content, can show a waiting dialog, and fetches again.
     * Without one, the state becomes EXTRA and the login fragment replaces the data view
     * synchronously through commitNow.
     */
    private fun checkAccountLoginStatus(showWaiting: Boolean) {
        if (AccountHelper.hasLoginSession()) {
            setState(IStateView.ViewState.SUCCESS)
            if (showWaiting) {
                showWaiting("", true)
            }
            onLoadData()
        } else {
            setState(IStateView.ViewState.EXTRA)
            supportFragmentManager.beginTransaction().apply {
                replace(helper.dataViewId, NeedLoginFragment.newInstance())
                commitNow()
            }
        }
    }

    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_content
    }

    companion object {
        const val ASSET_ID: String = "assetId"

        /**
         * JvmStatic lets Java callers call it directly on the class; the asset id travels under
         * the ASSET_ID key that initArgs reads.
         */
        @JvmStatic
        fun startActivity(context: Context, assetId: String) {
            val intent = Intent(context, StockRemindSettingActivity::class.java)
            intent.putExtra(ASSET_ID, assetId)
            context.startActivity(intent)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        // Only code 203 re-evaluates the delay tip, because the HK market level check may now give
        // a different result.
        if (203 == event.code) {
            toggleAccessDelayTipStatus()
        }
    }

}
