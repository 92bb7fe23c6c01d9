/*
 * Lists ETF notices in a vertical RecyclerView and opens a notice's Android link when tapped.
 * initLayout sets up the list and shows the loading state; onLoadData asks the presenter for
 * notices with this activity as the EtfNoticeView. The presenter then reports back through one of
 * three callbacks, which switch the state view to success (with data), empty or error.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.home.view.EtfNoticeView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.quotation.presenter.UnderstandEtfPresenter
import com.solvotia.wt.quotation.view.adapter.UnderstandEtfAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_understand_etf.*

class UnderstandEtfActivity : BaseActivity<UnderstandEtfPresenter>(), EtfNoticeView {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, UnderstandEtfActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mAdapter by lazy { UnderstandEtfAdapter() }

    override fun getLayoutResource(): Int {
        return R.layout.activity_understand_etf
    }

    private fun initRecyclerView() {
        rvUnderstandEtf.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Dividers are drawn between rows, with none after the last one.
        val decoration: DividerItemDecoration = DividerItemDecoration.DividerBuilder().setHideLastDivider(true).build()
        rvUnderstandEtf.addItemDecoration(decoration)
        rvUnderstandEtf.adapter = mAdapter
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initRecyclerView()
        // Loading stays shown until one of the fetch callbacks below replaces it.
        setState(IStateView.ViewState.LOADING)
        appNavBar.title = getString(R.string.understand_etf)

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (baseQuickAdapter is UnderstandEtfAdapter) {
                    // Rows with an empty or null androidUrl do nothing on tap; otherwise the row's
                    // URL and title go to AppHelper.openUrl.
                    if (!TextUtils.isEmpty(baseQuickAdapter.data[position].androidUrl)) {
                        AppHelper.openUrl(this@UnderstandEtfActivity, null, baseQuickAdapter.data[position].androidUrl, baseQuickAdapter.data[position].title)
                    }
                }
            }

        })
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun onLoadData() {
        super.onLoadData()
        // The safe call skips the request if no presenter is attached.
        presenter?.loadEtfNotices(this)
    }

    override fun onFetchEtfNoticesSuccess(ads: List<Ad>) {
        setState(IStateView.ViewState.SUCCESS)
        // Replaces the adapter's whole list with the new notices.
        mAdapter.setNewData(ads)
    }

    override fun onFetchEtfNoticesEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onFetchEtfNoticesFailed() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
