/*
 * Shows a paged list of system messages of one type, passed in the MSG_TYPE extra, in a
 * RecyclerView fed by SystemMsgAdapter. SystemMessagePresenter does the loading and reports back
 * through the SystemMessageView callbacks. onLoadData fetches page 1, and the adapter's load-more
 * listener requests mPageNo, which each successful page advances. Without a login session, a
 * NeedLoginFragment replaces the data view; TrackInfo codes 101 and 102 rerun that check. Tapping
 * a message opens its link, and if the message is unread, marks it read both locally and through
 * the presenter.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseApplication
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.view.fragment.NeedLoginFragment
import com.solvotia.wt.mine.model.bean.SystemMsgBean
import com.solvotia.wt.mine.presenter.SystemMessagePresenter
import com.solvotia.wt.mine.view.SystemMessageView
import com.solvotia.wt.mine.view.adapter.SystemMsgAdapter
import com.solvotia.wt.remind.view.activity.StockRemindListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.activity_msg_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息列表
 */
class MsgListActivity : BaseActivity<SystemMessagePresenter>(), SystemMessageView {

    /**
     * Read from the intent in initLayout and passed to every presenter call.
     */
    private var mMsgType = ""
    /**
     * Next page to request. onLoadData resets it to 1 and each successful page raises it by one.
     * Example: a refresh loads page 1 and sets it to 2, so the first load-more asks for page 2.
     */
    private var mPageNo = 1

    private val mAdapter: SystemMsgAdapter by lazy {
        SystemMsgAdapter()
    }

    /**
     * With a session, the content state is shown and page 1 is loaded. Without one, the extra
     * state is shown and NeedLoginFragment replaces the data view; commitNow applies the
     * replacement synchronously.
     */
    private fun checkAccountLoginStatus() {
        if (AccountHelper.hasLoginSession()) {
            setState(IStateView.ViewState.SUCCESS)
            onLoadData()
        } else {
            setState(IStateView.ViewState.EXTRA)
            val tx = supportFragmentManager.beginTransaction()
            tx.replace(helper.dataViewId, NeedLoginFragment.newInstance())
            tx.commitNow()
        }
    }

    override fun onNewMessageListError(throwable: Throwable?) {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onNoMoreMessage() {
        mAdapter.loadMoreEnd()
    }

    override fun onMoreMessageListError(throwable: Throwable?) {
        mAdapter.loadMoreFail()
    }

    /**
     * The page number is raised first; with a null list nothing is appended and loadMoreComplete
     * is not called.
     */
    override fun onMoreMessageListSuccess(messageList: MutableList<SystemMsgBean>?) {
        mPageNo++
        messageList?.apply {
            mAdapter.addData(this)
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * Whenever the screen closes, including the early exit in initLayout, the presenter is asked
     * to mark the whole type read, with an empty message id.
     */
    override fun finish() {
        super.finish()
        presenter?.readMessages(mMsgType, "")
    }

    override fun getEmptyText(): CharSequence {
        return getString(R.string.empty_sys_msg)
    }

    override fun onNewMessageListSuccess(messageList: MutableList<SystemMsgBean>?) {
        // A new first page replaces the adapter data, so the next load-more requests page 2.
        mPageNo++
        mAdapter.setNewData(messageList)
    }

    override fun onNewMessageListEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_msg_list
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)

        mMsgType = intent.getStringExtra(MSG_TYPE).toString()
        if (TextUtils.isEmpty(mMsgType)) {
            finish()
            return
        }

        // The title is chosen by message type; any type outside "3" to "8" gets the generic title.
        when (mMsgType) {
            "3" -> appNavBar.title = getString(R.string.msg_type_title_subscription)
            "4" -> appNavBar.title = getString(R.string.msg_type_title_trade_remind)
            "5" -> appNavBar.title = getString(R.string.msg_type_title_acount_info)
            "6" -> appNavBar.title = getString(R.string.msg_type_title_new_stock_news)
            "7" -> appNavBar.title = getString(R.string.msg_type_title_notice)
            "8" -> appNavBar.title = getString(R.string.msg_type_title_market)
            else -> appNavBar.title = getString(R.string.msg_type_title_other)
        }

        // Only type "3" gets a right-hand button, which opens StockRemindListActivity.
        if ("3" == mMsgType){
            appNavBar.setRightTextButton(getString(R.string.remind_msg_list), object : View.OnClickListener{
                override fun onClick(v: View?) {
                    StockRemindListActivity.starter(this@MsgListActivity)
                }
            })
            appNavBar.setTvRightColor(R.color.ui_primary)
            appNavBar.setTvRightTextSize(15)
        }

        rvRemindMsg.layoutManager = LinearLayoutManager(this)

        // Load-more uses the current mPageNo, so it relies on onLoadData and the success callbacks
        // keeping that value in step.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter?.loadMoreMessages(this@MsgListActivity, mMsgType, mPageNo)
            }
        }, rvRemindMsg)

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The item may be absent, so each use is null-checked.
                val msg = mAdapter.getItem(position)
                // TextUtils.isEmpty also treats null as empty, so a missing item or a missing link
                // opens nothing.
                if (!TextUtils.isEmpty(msg?.msgLinkUrl)) {
                    AppHelper.openUrl(BaseApplication.getInstance().currentActivity, null, msg?.msgLinkUrl, msg?.msgLinkTitle)
                }

                // Only unread messages are handled: the item is marked and redrawn right away, and
                // the presenter is told by message id. Tapping a message that is already read
                // sends nothing.
                if (msg != null && !msg.isRead) {
                    msg.markRead()
                    mAdapter.notifyItemChanged(position)
                    presenter?.readMessages(
                        mMsgType,
                        msg.msgId
                    )
                }
            }
        })


        rvRemindMsg.adapter = mAdapter

        // Runs after the adapter is attached, because checkAccountLoginStatus calls onLoadData
        // when a session exists.
        checkAccountLoginStatus()

        appNavBar.title = getString(R.string.remind_msg_title)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        when (event.code) {
            // Both codes rerun the login check, which either loads page 1 or shows the login
            // fragment.
            101 -> checkAccountLoginStatus()
            102 -> checkAccountLoginStatus()
            else -> {
            }
        }
    }

    override fun onLoadData() {
        // Always restarts at page 1, dropping the current paging position.
        mPageNo = 1
        presenter?.loadNewMessages(this, mMsgType, 1)
    }

    companion object {
        private val MSG_TYPE = "MSG_TYPE"

        /**
         * Exposes the extra key so that callers can build the intent themselves.
         */
        fun getMsgTypeKey(): String {
            return MSG_TYPE
        }

        @JvmStatic
        fun startActivity(context: Context, msgType: String) {
            val intent = Intent(context, MsgListActivity::class.java)
            intent.putExtra(getMsgTypeKey(), msgType)
            context.startActivity(intent)
        }
    }
}
