/*
 * Shows one holding from an account's stock positions. A sticky OrderParams event supplies the
 * cash account and account type, and OrderPositionPresenter is then asked for that account's
 * positions. The presenter answers through populatePositionData or showPositionErrorStatus. Every
 * event handler funnels into onLazyLoad, whose guard alone decides whether a request is sent. The
 * result is matched against assetId and either written into eight text fields or replaced by
 * dashes.
 */
package com.solvotia.wt.trade.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.solvotia.wt.R
import com.solvotia.wt.asset.event.CodeHolder
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.asset.event.PlaceholderCode
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.mine.presenter.OrderPositionPresenter
import com.solvotia.wt.mine.view.PositionView
import com.solvotia.wt.trade.model.bean.AssetBean
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.ListUtils

import kotlinx.android.synthetic.main.fragment_newbase_stock_position.*

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
class StockPositionFragment : LazyLoadFragment<BasePresenter<*>>(), PositionView {

    /**
     * Set only by kind-1101 OrderParams events; while it is null or empty, onLazyLoad sends no
     * request.
     */
    private var cashAccount: String? = null
    private var cashAccountType: String? = null
    private var assetId: String? = null
    /**
     * Compared with OrderParams.mode, so events carrying another mode are ignored.
     */
    private var positionType: Int = 1
    private var positionPresenter: OrderPositionPresenter? = null

    override fun getLayoutResource(): Int = R.layout.fragment_newbase_stock_position

    override fun initLayout(view: View?) {
        assetId = arguments?.getString("assetId")
        val moneyType = arguments?.getString("moneyType")
        // The !! needs arguments to be present, as newInstance provides; without them this throws.
        positionType = arguments?.getInt("type")!!
        positionPresenter = OrderPositionPresenter(context, this)
        super.initLayout(view)
    }

    public override fun canLazyLoad(): Boolean = true

    public override fun onLazyLoad() {
        super.onLazyLoad()
        if ((!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType)) && viewCreated) { //资金账户和账户类型不空，且fragment已加载，才发起请求
            // Only the cash account is sent; the account type is checked but not passed on.
            positionPresenter?.loadAccountPositions(cashAccount!!)
        }
    }


    /**
     * Because the subscription is sticky, an OrderParams posted before this fragment registered is
     * still delivered on registration. Kind 1101 stores a new account and reloads; kind 1106 only
     * reloads, and only once an account is known.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams) {
        when (event.kind) {
            1101 -> {
                if (event.mode != positionType) {
                    return
                }
                // An event without fundAccount is dropped and keeps the previous account.
                val accountBean = event.fundAccount ?: return
                cashAccount = accountBean.cash_account
                cashAccountType = accountBean.cash_account_type
                onLazyLoad()
            }
            1106 -> {
                if (event.mode != positionType) {
                    return
                }
                if (cashAccount == null) {
                    return
                }
                onLazyLoad()
            }
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }


    override fun populatePositionData(itemList: MutableList<AssetBean.PositionsBean>?) {
        // A null or empty list shows dashes.
        if (!ListUtils.isNotEmpty(itemList)) {
            showEmptyValues()
            return
        }
        // Binds the first position whose stock_code equals assetId: with assetId "00700" and
        // positions for "00005" and "00700", the second is shown. No match, or a null assetId,
        // falls through to dashes.
        for (bean in itemList!!) {
            if (assetId != null && assetId == bean.stock_code) {
                bindPosition(bean)
                return
            }
        }
        showEmptyValues()
    }


    private fun bindPosition(bean: AssetBean.PositionsBean) {
        // Synthetic view properties are null while the fragment has no view, so a late callback
        // returns here; only tvValue1 is checked.
        if (tvValue1 == null) {
            return
        }
        //盈亏金额
        tvValue1.text = bean.income_balance
        // This field shows a dash even when data is present.
        tvValue2.text = "--"
        //当日盈亏
        tvValue3Top.text = bean.curr_day_income_balance
        tvValue4.text = bean.current_amount
        tvValue5.text = bean.market_value.toString()
        //可用
        tvValue6.text = bean.enable_amount
        tvValue7.text = bean.keep_cost_price
        // Appends a percent sign, so "12.5" is shown as "12.5%".
        tvValue8.text = bean.market_percent + "%"

    }

    override fun showPositionErrorStatus() {
        showEmptyValues()
    }

    private fun showEmptyValues() {
        if (tvValue1 == null) {
            return
        }
        //盈亏金额
        tvValue1.text = "--"
        tvValue2.text = "--"
        //当日盈亏
        tvValue3Top.text = "--"
        tvValue4.text = "--"
        tvValue5.text = "--"
        //可用
        tvValue6.text = "--"
        tvValue7.text = "--"
        tvValue8.text = "--"
    }

    /**
     * Reloads are still subject to the account and view checks in onLazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeHolder) {
        onLazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderCode) {
        onLazyLoad()
    }



    companion object {
        /**
         * Argument keys must match the ones read in initLayout.
         */
        @JvmStatic
        fun newInstance(type: Int, moneyType: String, assetId: String): StockPositionFragment {
            val fragment = StockPositionFragment()
            val bundle = Bundle()
            bundle.putString("moneyType", moneyType)
            bundle.putString("assetId", assetId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
