/*
 * Shows one kind of account statement list (daily, monthly or fund monthly) and opens the
 * email-PDF screen for a tapped row. The companion entry point runs a login check first. Only when
 * that check calls onReady is the activity launched, carrying the kind as an extra. initLayout
 * copies that extra into mType before building anything, because the title, statistics name,
 * adapter, presenter request and blank text all depend on it. onLoadData asks the presenter for
 * the list, and the StatementListView callbacks below switch between the list, the blank panel and
 * the error state.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.activity.EmailPdfActivity
import com.solvotia.wt.mine.model.bean.Statement
import com.solvotia.wt.mine.presenter.StatementListPresenter
import com.solvotia.wt.mine.view.StatementListView
import com.solvotia.wt.mine.view.adapter.StatementAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlin.jvm.JvmStatic

class StatementActivity : BaseActivity<StatementListPresenter>(), StatementListView {
    private lateinit var mAdapter: StatementAdapter
    /**
     * Statement kind from the launch intent, compared against "daily", "monthly" and
     * "fundMonthly".
     */
    private lateinit var mType: String

    public override fun getStatisticsName(): String {
        // Any other kind reports the class's simple name instead of a localized label.
        return when (mType) {
            "daily" -> getString(R.string.service_day)
            "monthly" -> getString(R.string.service_month)
            "fundMonthly" -> getString(R.string.service_fund_month)
            else -> javaClass.simpleName
        }
    }

    public override fun initLayout(view: View) {
        super.initLayout(view)
        mySetThemeStatusBarColor()
        if (NightModeUtils.isNightMode()) {
            appNavBar.setBackground(R.color.dark_theme)
        } else {
            appNavBar.setBackground(R.color.day_theme)
        }

        // Must run before initView, since the title and the adapter both read mType.
        initArguments()
        initView()

        // Stays in loading until one of the fetch callbacks changes the state.
        setState(IStateView.ViewState.LOADING)
    }

    private fun initArguments() {
        // String.valueOf turns a missing extra into the text "null", so mType is never null and an
        // absent type falls into every else branch.
        mType = java.lang.String.valueOf(intent.getStringExtra(EXTRA_TYPE))
    }

    fun initView() {
        val title = when (mType) {
            "daily" -> getString(R.string.service_day)
            "monthly" -> getString(R.string.service_month)
            "fundMonthly" -> getString(R.string.service_fund_month)
            else -> ""
        }
        appNavBar.setTitle(title)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val rvStatement = findViewById<RecyclerView>(R.id.rvStatement)
        rvStatement.layoutManager = LinearLayoutManager(this)
        mAdapter = StatementAdapter(this, mType)
        // Position i indexes the adapter's current data, so the tapped row's Statement is what
        // EmailPdfActivity receives.
        mAdapter.setOnItemClickListener { _, _, i ->
            EmailPdfActivity.start(this@StatementActivity, mAdapter.getData()[i] as Statement)
        }
        rvStatement.adapter = mAdapter

        val dividerBuilder = DividerItemDecoration.DividerBuilder()
        dividerBuilder.setDividerColor(R.color.rv_divider_color)
        rvStatement.addItemDecoration(dividerBuilder.build())
    }

    override fun onFetchStatementListEmpty() {
        setState(IStateView.ViewState.SUCCESS)
        // An empty result still counts as a successful load; the list is hidden and the blank
        // panel is shown in its place.
        findViewById<RecyclerView>(R.id.rvStatement).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlBlank).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBlank).text =
            if ("daily" == mType) getString(R.string.blank_daily_statement) else getString(R.string.blank_monthly_statement)
    }

    override fun onFetchStatementListError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onFetchStatementListSuccess(list: List<Statement>) {
        setState(IStateView.ViewState.SUCCESS)
        findViewById<RelativeLayout>(R.id.rlBlank).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvStatement).visibility = View.VISIBLE
        // Replaces the adapter's whole list rather than appending to it.
        mAdapter.setNewData(list)
    }

    public override fun onLoadData() {
        super.onLoadData()
        // Requests data for the same kind the screen was opened with, with this activity as the
        // view that receives the result.
        presenter.loadStatementList(this, mType)
    }

    public override fun useNewArchitecture(): Boolean {
        return true
    }

    public override fun getLayoutResource(): Int {
        return R.layout.activity_statement
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun startActivity(context: Context, type: String) {
            // The activity is started only if checkLogin calls back onReady.
            TradeLoginManager.create(context).checkLogin(StatementLaunchAction(context, type))
        }

        /**
         * Holds the context and kind until the login check finishes.
         */
        private class StatementLaunchAction(
            private val context: Context,
            private val type: String
        ) : ReadyListener {
            override fun onReady() {
                val intent = Intent(context, StatementActivity::class.java)
                intent.putExtra(EXTRA_TYPE, type)
                context.startActivity(intent)
            }
        }
    }
}
