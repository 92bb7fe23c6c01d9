/*
 * Shows fund profit rankings in seven fund-type tabs, with bottom filters for period, currency and
 * sort order. startActivity puts a currency and a fund type code into the intent, and initLayout
 * reads them back. It then builds the filter rows and the pager of list fragments, and opens the
 * tab that matches the type code. Picking a period, a currency or a sort order updates the shared
 * fields selectMonth, selectCurrency and desc. refreshAllPage then sends those three values to
 * every fragment. The months and moneys lists hold the popup options, and their isSelect flags
 * record which option is current.
 */
package com.solvotia.wt.financial.view.activity.publicfund

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.financial.model.bean.ProfitRangePopupBean
import com.solvotia.wt.financial.view.fragment.publicfund.FundProfitRangeListFragment
import com.solvotia.wt.financial.view.widget.ProfitRangePopup
import com.solvotia.wt.main.BaseActivity
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_fund_profit_range.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener

class FundProfitRangeActivity : BaseActivity<BasePresenter<*>>() {
    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_profit_range
    }

    //基金币种
    var currency: String = ""

    //基金类型
    var customType: String = "0"

    /**
     * Pager index worked out from customType in initSelectPosition; it stays 0 until then.
     */
    var mSelectPosition = 0

    //周期类型
    var selectMonth: String = "1month"

    //币种类型
    var selectCurrency: String = ""

    /**
     * Set to 0 when the sort toggle becomes selected and to 1 when it is cleared, then sent to
     * every fragment.
     */
    private var desc: Int = 0

    /**
     * Period and currency options are filled only when the lists are empty, so running
     * initBottomView again does not add duplicates.
     */
    val months: MutableList<ProfitRangePopupBean> = mutableListOf()
    val moneys: MutableList<ProfitRangePopupBean> = mutableListOf()
    /**
     * Holds the seven list fragments in tab order; initSelectPosition's index mapping and the tab
     * titles both rely on this order.
     */
    val fragmentList: MutableList<Fragment> = mutableListOf()

    /**
     * 排序
     */
    fun getDesc(): Int {
        return desc
    }

    fun setDesc(desc: Int) {
        this.desc = desc
    }

    companion object {
        /**
         * The currency extra is stored under this key, so startActivity and initLayout must both
         * read and write through getCurrencyKey.
         */
        private const val CURRENCY = "fundId"
        private const val CUSTOM_TYPE = "customType"

        fun getCurrencyKey(): String {
            return CURRENCY
        }

        fun getCustomTypeKey(): String {
            return CUSTOM_TYPE
        }

        @JvmStatic
        fun startActivity(
            context: Context?,
            currency: String,
            customType: String
        ) {
            val intent = Intent(context, FundProfitRangeActivity::class.java)
            intent.putExtra(getCurrencyKey(), currency)
            intent.putExtra(getCustomTypeKey(), customType)
            context?.startActivity(intent)
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // A missing extra gives null, and toString turns it into the text "null"; for customType
        // that text falls into the else branch of initSelectPosition and opens tab 0.
        this.currency = intent.getStringExtra(getCurrencyKey()).toString()
        this.customType = intent.getStringExtra(getCustomTypeKey()).toString()
        // Runs after both fields are read, because initFragment ends by choosing the tab from
        // customType.
        initViews()
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    private fun initViews() {
        initBottomView()
        initFragment()
        appNavBar.title = getString(R.string.profit_range)
    }

    /**
     * 初始化底部筛选：周期、币种、排序
     */
    private fun initBottomView() {
        // Both period labels start on the one-month text to match selectMonth's default.
        tvSelectTime.text = getString(R.string.fund_profit_1month)

        //初始化周期类型
        if (months.isEmpty()) {
            // Each period option leaves the money type empty and carries the code that onSelect
            // later copies from monthType into selectMonth.
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_1month), "", "1month", true))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_3month), "", "3month", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_6month), "", "6month", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_1year), "", "1year", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_ytd), "", "ytd", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_sincelanuch), "", "sinceLaunch", false))
        }
        tvTime.text = getString(R.string.fund_profit_1month)
        ll_time.onClick {
            val profitRangePopup = ProfitRangePopup()
            profitRangePopup.showPopup(this@FundProfitRangeActivity, ll_time, months, false)
            profitRangePopup.setOnSelectListener(object : ProfitRangePopup.OnSelectListener {
                override fun onSelect(i: Int) {
                    // Marks only the tapped option as selected and clears the rest; for example,
                    // picking i = 2 selects "6month", updates both period labels and sets
                    // selectMonth to "6month".
                    for (index in months.indices) {
                        val months = months
                        val bean = months[index]
                        if (index == i) {
                            bean.isSelect = true
                            tvTime.text = bean.name
                            tvSelectTime.text = bean.name
                            selectMonth = bean.monthType
                        } else {
                            bean.isSelect = false
                        }
                    }

                    // Sends the new period together with the current currency and sort order, so
                    // the other filters are kept.
                    refreshAllPage()
                }
            })
        }

        //初始化币种类型
        if (moneys.isEmpty()) {
            moneys.add(ProfitRangePopupBean(getString(R.string.money_hk), "HKD", "", false))
            moneys.add(ProfitRangePopupBean(getString(R.string.money_us), "USD", "", false))
            moneys.add(ProfitRangePopupBean(getString(R.string.fund_other_money_type), "OTHER", "", false))
            // The "all" option has an empty money type, so choosing it sets selectCurrency back to
            // "".
            moneys.add(ProfitRangePopupBean(getString(R.string.fund_all_money_type), "", "", true))
        }
        ll_money_type.onClick {
            val profitRangePopup = ProfitRangePopup()
            profitRangePopup.showPopup(this@FundProfitRangeActivity, ll_money_type, moneys, true)
            profitRangePopup.setOnSelectListener(object : ProfitRangePopup.OnSelectListener {
                override fun onSelect(i: Int) {
                    // Same single-selection loop as for the periods, but only tv_money_type is
                    // updated here, not tvSelectTime.
                    for (index in moneys.indices) {
                        val months = moneys
                        val bean = months[index]
                        if (index == i) {
                            bean.isSelect = true
                            tv_money_type.text = bean.name
                            selectCurrency = bean.moneyType
                        } else {
                            bean.isSelect = false
                        }
                    }

                    refreshAllPage()
                }
            })
        }

        //排序处理
        ll_inverted_order.onClick {
            // Flips the toggle's selected state: turning it off sets desc to 1, turning it on sets
            // desc to 0, and the icon is swapped to match.
            if (ll_inverted_order.isSelected) {
                ll_inverted_order.isSelected = false
                setDesc(1)
                iv_inverted_order.setImageResource(R.drawable.icon_not_choose_blue)
            } else {
                ll_inverted_order.isSelected = true
                setDesc(0)
                iv_inverted_order.setImageResource(R.drawable.icon_choose_blue)
            }
            refreshAllPage()
        }
    }

    /**
     * Each fragment gets its fund type code once, along with the default period "1month" and sort
     * 0; later refreshes change only currency, period and sort.
     */
    private fun initFragment() {
        //全部
        val allFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(allFragment)
        allFragment.setCustomTypeFilter("0", "1month", 0)

        //货币
        val currencyFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(currencyFragment)
        currencyFragment.setCustomTypeFilter("2", "1month", 0)

        //固定收益型
        val fixedIncomeFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(fixedIncomeFragment)
        fixedIncomeFragment.setCustomTypeFilter("4", "1month", 0)

        //股票型
        val stockFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(stockFragment)
        stockFragment.setCustomTypeFilter("3", "1month", 0)

        //混合型
        val mixtureFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(mixtureFragment)
        mixtureFragment.setCustomTypeFilter("5", "1month", 0)

        //指数型
        val indexFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(indexFragment)
        indexFragment.setCustomTypeFilter("1", "1month", 0)

        //其他类型
        val otherFragment = FundProfitRangeListFragment.newInstance()
        fragmentList.add(otherFragment)
        otherFragment.setCustomTypeFilter("6", "1month", 0)

        // Titles are added in the same order as fragmentList, because the adapter pairs them by
        // index.
        val strings: MutableList<String> = ArrayList()
        strings.add(getString(R.string.profit_range_type_all))
        strings.add(getString(R.string.profit_range_type_currency))
        strings.add(getString(R.string.profit_range_type_fixed_income))
        strings.add(getString(R.string.profit_range_type_stock))
        strings.add(getString(R.string.profit_range_type_mixture))
        strings.add(getString(R.string.profit_range_type_index))
        strings.add(getString(R.string.profit_range_type_other))

        val fundTypeTabPagerAdapter = TabPagerAdapter(
            this.supportFragmentManager,
            fragmentList
        )
        fundTypeTabPagerAdapter.titles = strings
        customViewPager.adapter = fundTypeTabPagerAdapter
        // Seven titles give a limit of 6, so the pager keeps every page other than the visible
        // one.
        customViewPager.offscreenPageLimit = strings.size - 1
        tlFundType.setViewPager(customViewPager)
        customViewPager.onPageChangeListener {}
        initSelectPosition()
    }

    /**
     * Reverses the type-code order used in initFragment; for example, "4" gives index 2 (fixed
     * income) and "1" gives 5 (index funds). An unknown code gives 0, and any exception while
     * switching pages is reported to CrashReport rather than thrown.
     */
    private fun initSelectPosition() {
        try {
            customType?.let {
                mSelectPosition = when (it) {
                    "0" -> {
                        0
                    }
                    "2" -> {
                        1
                    }
                    "4" -> {
                        2
                    }
                    "3" -> {
                        3
                    }
                    "5" -> {
                        4
                    }
                    "1" -> {
                        5
                    }
                    "6" -> {
                        6
                    }
                    else -> {
                        0
                    }
                }
            }
            // Passing false switches to the tab without a scroll animation.
            customViewPager.setCurrentItem(mSelectPosition, false)
        } catch (exception: Exception) {
            CrashReport.postCatchedException(exception)
        }
    }

    private fun refreshAllPage() {
        for (item in fragmentList) {
            // The cast holds because initFragment adds only FundProfitRangeListFragment instances
            // to the list.
            val fragment = item as FundProfitRangeListFragment
            fragment.setCurrencyFilter(selectCurrency, selectMonth, desc)
        }
    }

}
