/*
 * Shows the signed-in user's applied IPO history as a paged list of ten records a page. Opening
 * the screen goes through a login check first. The presenter then fetches pages and reports back
 * through the success, load-more, empty and failed methods here. mPageNo is shared paging state:
 * onLoadData resets it to 1, and each callback that receives a full page advances it, so the next
 * load-more request asks for the following page. A sticky exchange event reloads the list from
 * page one.
 */
package com.solvotia.wt.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.AppliedIpoBean
import com.solvotia.wt.ipo.presenter.IpoHistoryPresenter
import com.solvotia.wt.ipo.view.IpoHistoryView
import com.solvotia.wt.ipo.view.adapter.IpoHistoryAdapter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.TradeLoginManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_ipo_history.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IpoHistoryActivity : BaseActivity<IpoHistoryPresenter>(), IpoHistoryView {
  companion object {
    @JvmStatic
    fun startActivity(context: Context) {
      // The activity is started only from onReady, so the screen opens only after the login check
      // reports ready.
      TradeLoginManager(context).checkLogin(object : ReadyListener {
        override fun onReady() {
          val intent = Intent(context, IpoHistoryActivity::class.java)
          context.startActivity(intent)
        }
      })
    }

  }
  private lateinit var mAdapter: IpoHistoryAdapter
  private val mPageSize = 10
  /**
   * Next page to request; it advances only after a full page arrives.
   */
  private var mPageNo = 1
  override fun useNewArchitecture(): Boolean = true
  override fun getLayoutResource(): Int = R.layout.activity_ipo_history

  override fun useEventBus(): Boolean = true

  override fun isRefreshEnable(): Boolean = true

  override fun initLayout(rootView: View?) {
    super.initLayout(rootView)
    if (NightModeUtils.isNightMode()) {
      window.statusBarColor = resources.getColor(R.color.ui_bg_exchange)
    } else {
      window.statusBarColor = resources.getColor(R.color.ui_text_white)
    }
    appNavBar.setBackground(R.color.ui_bg_exchange)
    rvIpoHistory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    mAdapter = IpoHistoryAdapter()
    rvIpoHistory.adapter = mAdapter
    mAdapter.setOnLoadMoreListener(
      object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
          val list = mAdapter.getData()
          // A list shorter than mPageSize means there is nothing further, so paging ends without a
          // request; for example, 7 loaded rows stop here.
          if (list.size >= mPageSize) {
            presenter?.loadHistory(this@IpoHistoryActivity, mPageNo, mPageSize)
          } else {
            mAdapter.loadMoreEnd()
          }
        }
      },
      rvIpoHistory
    )
    setState(IStateView.ViewState.LOADING)
    appNavBar.title = getString(R.string.ipo_apply_history)
  }

  override fun onLoadData() {
    mPageNo = 1
    presenter?.loadHistory(this, mPageNo, mPageSize)
  }

  override fun getRootViewBackgroundColorResId(): Int {
    return R.color.ui_bg_window
  }

  /**
   * Because the subscription is sticky, an event posted before this subscriber registers is still
   * delivered and triggers a reload from page one.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEventMainThread(event: IPOExchangeEvent) {
    onLoadData()
  }

  override fun onIpoHistorySuccess(list: List<AppliedIpoBean>) {
    setState(IStateView.ViewState.SUCCESS)
    mAdapter.setNewData(list)
    // A full page of 10 means more may exist: page 1 returning 10 rows sets mPageNo to 2, while
    // fewer rows end paging.
    if (list.size == mPageSize) {
      mAdapter.loadMoreComplete()
      mPageNo++
    } else {
      mAdapter.loadMoreEnd()
    }
  }

  override fun onIpoHistoryLoadMore(list: List<AppliedIpoBean>) {
    // Appends rather than replaces; a 4-row page adds its rows and ends load-more without
    // advancing mPageNo.
    mAdapter.addData(list)
    if (list.size == mPageSize) {
      mAdapter.loadMoreComplete()
      mPageNo++
    } else {
      mAdapter.loadMoreEnd()
    }
  }

  override fun onIpoHistoryFailed() {
    setState(IStateView.ViewState.ERROR)
  }

  override fun onIpoHistoryEmpty() {
    setState(IStateView.ViewState.EMPTY)
  }

  override fun onIpoLoadMoreFailed() {
    mAdapter.loadMoreFail()
  }

  override fun onIpoLoadMoreEmpty() {
    mAdapter.loadMoreEnd()
  }
}
