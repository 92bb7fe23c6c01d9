/*
 * Shows the private-fund screen as a single child fragment in fl_private_fund, chosen from the
 * login state. The screen is built in initLayout and rebuilt on every TrackInfo login event. With
 * no session it shows a logged-out TradeStatusFragment; with a session it shows a status page or
 * FinancialMainFragment, depending on which TradeLoginManager callback runs.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.financial.view.fragment.privatefund.FinancialMainFragment
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.QuoteListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 私募主页
 * </pre>
 */
class PrivateFundFragment : BaseStateFragment<BasePresenter<*>>() {

    override fun isEventBusEnabled(): Boolean = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        setupPrivateFund()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_main_private_fund

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: TrackInfo) {
        setupPrivateFund()
    }

    /**
     * 设置私募
     */
    private fun setupPrivateFund() {
        // Whatever the branches add, only the first element of this list is placed in the
        // container.
        val mPrivateFragment = ArrayList<Fragment>()
        if (!AccountHelper.hasLoginSession()){
            mPrivateFragment.add(TradeStatusFragment.newInstance(false, false, false))
        }else{
            TradeLoginManager.create(context).dispatchLoginState(object : QuoteListener{
                override fun onStart() {
                    mPrivateFragment.add(TradeStatusFragment.newInstance(true, false, false))
                }

                override fun onResult(status: String, statusName: String) {
                    mPrivateFragment.add(TradeStatusFragment.newInstance(true, true, false))
                }

                override fun onEnd() {
                    mPrivateFragment.add(FinancialMainFragment.newInstance())
                }
            })
        }
        // replace swaps out the earlier page, so repeated login events leave one child in the
        // container. commitAllowingStateLoss lets the commit go through even after the fragment's
        // state has been saved, but then that change can be lost on restore.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_private_fund, mPrivateFragment[0])
        transaction.commitAllowingStateLoss()
    }

    companion object Factory {
        /**
         * 创建实例对象
         */
        @JvmStatic
        fun create(): PrivateFundFragment {
            return PrivateFundFragment()
        }
    }
}
