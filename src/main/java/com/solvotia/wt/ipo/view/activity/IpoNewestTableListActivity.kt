/*
 * Shows a single, unpaged list of newest IPO table entries with its own pull-to-refresh.
 * initLayout sets up the list and the refresh layout, then loads at once. The presenter answers
 * through onNewestTableData, onNewestTableError or onNewestTableEmpty. Errors and empty results do
 * not switch the page state; they clear the adapter and show errorView or emptyView inside the
 * list.
 */
package com.solvotia.wt.ipo.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean
import com.solvotia.wt.ipo.presenter.IpoNewestTableListPresenter
import com.solvotia.wt.ipo.view.IpoNewestTableView
import com.solvotia.wt.ipo.view.adapter.IpoNewestTableAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.view.widget.PageStateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_ipo_newest_table_list_layout.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

open class IpoNewestTableListActivity : BaseActivity<IpoNewestTableListPresenter>(),IpoNewestTableView {
  companion object {
    fun open(context: Context){
      val intent = Intent(context, IpoNewestTableListActivity::class.java)
      context.startActivity(intent)
    }
  }

  private val mListAdapter: IpoNewestTableAdapter by lazy { IpoNewestTableAdapter() }

  override fun getLayoutResource(): Int = R.layout.activity_ipo_newest_table_list_layout


  override fun initLayout(rootView: View?) {
    super.initLayout(rootView)
    setNavBarDivVisible(false)
    initView()
    initRefreshLayout()
    onLoadData()
    appNavBar.title = getString(R.string.ipo_newest_table_title)
  }

  override fun getStateViewBgColorRes(): Int {
    return R.color.ui_bg_window
  }

  override fun onLoadData() {
    super.onLoadData()
    // Every load, whether first or from a refresh, passes the same fixed argument "0" to the
    // presenter.
    presenter.loadNewestTable(this,"0")
  }

  override fun useNewArchitecture(): Boolean=true

  /**
   * Returns false even though srl_table_refresh is wired for pull-to-refresh in initRefreshLayout.
   */
  override fun isRefreshEnable(): Boolean = false

  private fun initView() {
    rv_newest_table_list.setHasFixedSize(true)
    // Item changes do not resize the RecyclerView itself, and the list does not take part in
    // nested scrolling.
    rv_newest_table_list.isNestedScrollingEnabled = false
    rv_newest_table_list.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
    rv_newest_table_list.adapter = mListAdapter
    rv_newest_table_list.addItemDecoration(DividerItemDecoration.DividerBuilder().apply {
      setDividerColor(R.color.ui_divider_assist)
      setInsetStart(0f)
    }.build())
  }


  override fun onNewestTableData(t: List<IpoNewestTableBean.ListBean>) {
    setState(IStateView.ViewState.SUCCESS)
    mListAdapter.setNewData(t)
  }

  override fun onNewestTableError() {
    // Clearing the data first makes the adapter show the empty view set next, here the error page.
    mListAdapter.setNewData(null)
    mListAdapter.setEmptyView(errorView)
  }

  override fun onNewestTableEmpty() {
    mListAdapter.setNewData(null)
    mListAdapter.setEmptyView(emptyView)
  }

  private fun initRefreshLayout() {
    srl_table_refresh.setRefreshHeader(refreshHeader)
    srl_table_refresh.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // onLoadData is not awaited: the timer below ends the animation after 1000 ms whether the
        // request has finished, failed or is still running.
        onLoadData()
        // finish the refresh animation after a short delay
        val subscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : ReportingSubscriber<Long>() {
            override fun onResult(value: Long) {
              srl_table_refresh.finishRefresh()
            }

            // An error from the timer still stops the animation, so the refresh header does not
            // keep spinning.
            override fun onError(e: Throwable) {
                srl_table_refresh.finishRefresh()
            }
          })
        addSubscription(subscription)
      }
    })
  }



  override fun getEmptyView(): View? {

    @SuppressLint("InflateParams") val emptyView = View.inflate(this,
      R.layout.skin_pagestateview, null) as PageStateView
    // The minimum height is 400 dp only when the state view will be wrapped in a scroll view
    // below, and 0 otherwise.
    emptyView.setMinHeight(if (isStateNestedScrollEnable()) com.qiniu.format.ViewUtils.dp(400f) else 0)

    var resultView: ViewGroup = emptyView

    resultView.setBackgroundResource(stateViewBgColorRes)

    if (isStateNestedScrollEnable()) {
      val scrollView = NestedScrollView(this)
      // A view that already has a parent cannot be added to another one, so it is detached before
      // going into the NestedScrollView.
      com.qiniu.format.ViewUtils.removeFromParent(resultView)
      scrollView!!.addView(resultView)
      resultView = scrollView
    } else {
      // Only the unwrapped view gets emptyText; in the scrolling branch the text stays as
      // inflated.
      emptyView.setText(emptyText)
    }
    return resultView
  }
}
