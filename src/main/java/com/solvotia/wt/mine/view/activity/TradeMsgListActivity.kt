/*
 * Shows a paged list of trade messages of type "4", after two login gates: a trade login check
 * before the screen opens, and an account session check whenever the layout is built or a matching
 * event arrives. When a session exists, onLoadData asks the presenter for page 1, and the
 * presenter answers through the onNewMessageList* callbacks. Scrolling to the end asks for mPageNo
 * through the onMoreMessage* callbacks. Each successful page moves mPageNo on by one. Tapping an
 * unread row marks it read locally and through the presenter, and finish() also reports a read for
 * the whole type.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.fragment.NeedLoginFragment
import com.solvotia.wt.mine.model.bean.SystemMsgBean
import com.solvotia.wt.mine.presenter.SystemMessagePresenter
import com.solvotia.wt.mine.view.SystemMessageView
import com.solvotia.wt.mine.view.adapter.TradeMsgAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_msg_trade.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeMsgListActivity : BaseActivity<SystemMessagePresenter>(), SystemMessageView {

    private val mAdapter: TradeMsgAdapter by lazy { TradeMsgAdapter() }

    /**
     * Message type passed to every presenter call in this screen.
     */
    private var mMsgType = "4"

    /**
     * Next page to request: onLoadData resets it to 1 and each successful page adds one, so after
     * the first page loads a load-more asks for page 2.
     */
    private var mPageNo = 1

    override fun getLayoutResource(): Int {
        return R.layout.activity_msg_trade
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            //条件满足后再打开页面
            TradeLoginManager(context).checkLogin(object : ReadyListener {
                override fun onReady() {
                    // Runs only from onReady, so the activity opens only once checkLogin calls
                    // back.
                    context.startActivity(Intent(context, TradeMsgListActivity::class.java))
                }
            })
        }
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() with the type and an empty message id instead of a single
        // message id.
        presenter?.readMessages(mMsgType, "")
    }

    override fun getEmptyText(): CharSequence {
        return getString(R.string.empty_sys_msg)
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(root: View?) {
        super.initLayout(root)
        rvTradeMsg.layoutManager = LinearLayoutManager(this)
        // Reads mPageNo without changing it; since only the success callbacks increment it, a
        // failed load-more asks for the same page again.
        mAdapter.setOnLoadMoreListener({
            presenter?.loadMoreMessages(this, mMsgType, mPageNo)

        }, rvTradeMsg)
        mAdapter.setOnItemClickListener { _, _, position ->
            val msg: SystemMsgBean = mAdapter.getItem(position) ?: return@setOnItemClickListener
            // Already-read rows are ignored, so repeated taps send no further read requests.
            if (!msg.isRead) {
                msg.markRead()
                mAdapter.notifyItemChanged(position)
                presenter?.readMessages(mMsgType, msg.msgId)
            }
        }
        rvTradeMsg.adapter = mAdapter

        // Chooses between loading data and showing the login placeholder each time the layout is
        // built.
        checkAccountLoginStatus()
        appNavBar.setTitle(getString(R.string.trade_msg_title))
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }


    override fun onNewMessageListError(e: Throwable?) {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onNewMessageListEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onNewMessageListSuccess(list: MutableList<SystemMsgBean>?) {
        // A successful first page leaves mPageNo at 2, ready for the first load-more.
        mPageNo++
        mAdapter.setNewData(list)
    }

    override fun onLoadData() {
        mPageNo = 1
        presenter?.loadNewMessages(this, mMsgType, mPageNo)
    }

    override fun onMoreMessageListError(e: Throwable?) {
        mAdapter.loadMoreFail()

    }

    override fun onMoreMessageListSuccess(list: MutableList<SystemMsgBean>?) {
        mPageNo++
        list?.let {
            mAdapter.addData(it)
            mAdapter.loadMoreComplete()
        }
    }

    override fun onNoMoreMessage() {
        mAdapter.loadMoreEnd()
    }

    //收到相关事件后重新检查账户登录状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Codes 101 and 102 both re-run the login check; any other code is ignored.
        when (event.code) {
            101 -> {
                checkAccountLoginStatus()
            }
            102 -> {
                checkAccountLoginStatus()
            }
        }
    }

    /**
     * 已登录账户时加载数据，否则显示需要登录的页面
     */
    private fun checkAccountLoginStatus() {
        if (AccountHelper.hasLoginSession()) {
            setState(IStateView.ViewState.SUCCESS)
            // The state is set to SUCCESS before onLoadData restarts from page 1.
            onLoadData()
        } else {
            //需要显示未登陆界面
            setState(IStateView.ViewState.EXTRA)
            // The placeholder fragment goes into the helper's data view after the state is
            // switched to EXTRA.
            supportFragmentManager.beginTransaction().replace(
                helper.dataViewId,
                NeedLoginFragment.newInstance()
            ).commit()
        }
    }


}
