/*
 * Shows one private fund order, either a subscription or a redemption, identified by the order
 * number and order flag that the companion's start methods put in the launch Intent. preInit reads
 * those extras, and initLayout checks them: if any is missing it closes the screen, otherwise it
 * asks the presenter to load the order. The outcome comes back through the OrderDetailView
 * callbacks. On success the header, the order fields and up to three progress steps are filled; on
 * error the error state and a toast are shown. Any IntPair event on the bus runs the same load
 * again.
 */
package com.solvotia.wt.financial.view.activity.privatefund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.solvotia.wt.R
import com.solvotia.wt.fund.presenter.PrivateOrderDetailPresenter
import com.solvotia.wt.mvp.view.OrderDetailView
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.financial.model.bean.FundPrivateOrderDetailBean
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.NumberUtils

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_private_order_detail_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateFundOrderDetailActivity : BaseActivity<PrivateOrderDetailPresenter>(), OrderDetailView, View.OnClickListener {

    /**
     * Order kind from the launch Intent: 1 from startApplyActivity, 2 from startRedeemActivity. It
     * is -1 after preInit when the extra was absent.
     */
    private var mFlag = 0
    /**
     * Controls the bottom buttons: 1 hides them, 2 shows them and wires their clicks. It is -1
     * when the extra was absent.
     */
    private var entrance = 0
    private var orderNo: String? = null

    override fun preInit(savedInstanceState: Bundle?) {
        // Missing extras fall back to -1, the value initLayout checks before it closes the screen.
        this.mFlag = intent.getIntExtra(FINANCIAL_ORDER_FLAG, -1)
        this.entrance = intent.getIntExtra(FINANCIAL_ENTRANCE, -1)
        this.orderNo = intent.getStringExtra(FINANCIAL_APPLY_ORDERNO)
        super.preInit(savedInstanceState)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_private_order_detail_layout
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Without a valid flag or entrance the screen closes at once, and no load is started.
        if (mFlag == -1 || entrance == -1) {
            finish()
        }else{
            // A null or empty order number also closes the screen before any request is made.
            if(TextUtils.isEmpty(orderNo)){
                finish()
                return
            }
            // 1: buttons hidden, 2: buttons shown
            when(entrance){
                // Values other than 1 and 2 match no branch, so ll_btn keeps its layout visibility
                // and no click listeners are attached.
                1->{
                    ll_btn.visibility = View.GONE
                }
                2->{
                    ll_btn.visibility = View.VISIBLE
                    view_order_tv.setOnClickListener(this)
                    finish_tv.setOnClickListener(this)
                }
            }
            // Loading starts only after validation has passed; event-driven refreshes reuse the
            // same call.
            onLoadData()
            appNavBar.title=getString(R.string.order_detail)
        }
    }

    override fun getStatisticsName(): String {
        // Tags analytics by order kind. For example, mFlag 2 gives
        // "PrivateFundOrderDetailActivity_REDEEM", and an unknown flag gives just the class name.
        val suffix= when(mFlag){
            1->"_APPLY"
            2->"_REDEEM"
            else->""
        }
        return PrivateFundOrderDetailActivity::class.java.simpleName+suffix
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Opens the trade record list and finishes this detail screen, so going back from the
            // list does not return here.
            R.id.view_order_tv->{
                PrivateFundTradeRecordActivity.startActivity(this)
                finish()
            }
            R.id.finish_tv->{
                finish()
            }
        }
    }

    /**
     * Any IntPair posted on the bus reloads the order on the main thread; the pair's values are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(intPair: IntPair) {
        onLoadData()
    }

    override fun onLoadData() {
        // Passes the order number and kind; the result is shown by the success and error callbacks
        // below.
        presenter.loadPrivateOrderDetail(this,orderNo,mFlag)
    }

    override fun onPrivateOrderDetailSuccess(fundOrderDetailBean: FundPrivateOrderDetailBean) {
        // The state switches to success before binding, so an exception during binding still
        // leaves the content shown.
        setState(IStateView.ViewState.SUCCESS)
        try {
            private_name_tv.text=fundOrderDetailBean.fundChName
            // The raw amount acts as a fallback headline; setOrderData replaces it with a
            // formatted value when orderType is 1 or 2.
            order_amount_tv.text=fundOrderDetailBean.amount
            //封装订单信息
            setOrderData(fundOrderDetailBean)
            //设置步骤信息
            setStepData(fundOrderDetailBean)
        }catch (e:Exception){
            // Binding exceptions are reported to Bugly instead of crashing, and fields already set
            // keep their values.
            CrashReport.postCatchedException(e)
        }

    }

    /**
     * Picks fields by orderType in the loaded bean, not by mFlag. Rows for that type are made
     * visible; other rows keep their layout visibility. Optional texts such as pay, fee and
     * shareNav are written only when non-empty, so otherwise the layout text stays.
     */
    private fun setOrderData(fundOrderDetailBean:FundPrivateOrderDetailBean){
        order_state_tv.text=fundOrderDetailBean.status
        val curName=TradeFormatter.getCurrencyDisplayName(fundOrderDetailBean.currency)
        when(fundOrderDetailBean.orderType){
            1->{
                //申购信息
                flag_title_iv.setImageResource(R.drawable.fund_flag_apply)
                // The subscription headline is the formatted amountNum with the currency's display
                // name as unit; the redemption branch shows shares instead.
                order_amount_tv.text=NumberFormatter.formatAmountText(this, fundOrderDetailBean.amountNum)
                unit_tv.text=curName
                amount_paid_rl.visibility=View.VISIBLE
                if(!TextUtils.isEmpty(fundOrderDetailBean.pay))amount_paid_tv.text=fundOrderDetailBean.pay
                fee_amount_rl.visibility=View.VISIBLE
                if(!TextUtils.isEmpty(fundOrderDetailBean.fee))fee_amount_tv.text=fundOrderDetailBean.fee
                share_subscription_rl.visibility=View.VISIBLE
                share_subscription_tv.text=NumberFormatter.formatAmountText(this, fundOrderDetailBean.share)
                apply_nav_rl.visibility=View.VISIBLE
                if(!TextUtils.isEmpty(fundOrderDetailBean.shareNav))apply_nav_tv.text=fundOrderDetailBean.shareNav
                redeem_serial_number_rl.visibility=View.VISIBLE
                redeem_serial_number_tv.text=fundOrderDetailBean.orderNo
            }
            2->{
                //赎回信息
                flag_title_iv.setImageResource(R.drawable.fund_flag_redeem)
                // The redemption headline is the share count with the redeem unit label; the money
                // amount goes to the separate redeem amount row.
                order_amount_tv.text=NumberFormatter.formatAmountText(this,fundOrderDetailBean.share)
                unit_tv.text=getString(R.string.redeem_order_unit)
                redeem_amount_rl.visibility=View.VISIBLE
                if(!TextUtils.isEmpty(fundOrderDetailBean.amount)){
                    redeem_amount_tv.text=fundOrderDetailBean.amount
                }
                share_redeem_rl.visibility=View.VISIBLE
                share_redeem_tv.text=NumberFormatter.formatAmountText(this,fundOrderDetailBean.share)
                redemption_nav_rl.visibility=View.VISIBLE
                if(!TextUtils.isEmpty(fundOrderDetailBean.shareNav)){
                    redemption_nav_tv.text=fundOrderDetailBean.shareNav
                }
                redeem_serial_number_rl.visibility=View.VISIBLE
                redeem_serial_number_tv.text=fundOrderDetailBean.orderNo
            }
        }
    }

    /**
     * Maps the first three items, in order, onto the accept, processed and success rows; any
     * further items are ignored. Style "1" shows the done icon, "2" the grey done icon and "3" the
     * close icon; any other value leaves that row's icon unchanged. For example, a list of two
     * items fills only the first two rows and leaves the third step and its connector at their
     * layout visibility.
     */
    private fun setStepData(fundOrderDetailBean: FundPrivateOrderDetailBean) {
        var index=0
        for (statusEntity in fundOrderDetailBean.items) {
            when (index) {
                0 -> {
                    tv_accept_tip.text = statusEntity.name
                    tv_accept_time.text = statusEntity.time
                    when (statusEntity.style) {
                        "1" -> {
                            iv_acceot.setImageResource(R.drawable.ic_process_done)
                        }
                        "2" -> {
                            iv_acceot.setImageResource(R.drawable.ic_process_done_gray)
                        }
                        "3" -> {
                            iv_acceot.setImageResource(R.drawable.ic_process_close)
                        }
                    }
                }
                1 -> {
                    tv_processed_tip.text = statusEntity.name
                    tv_processed_time.text = statusEntity.time
                    when (statusEntity.style) {
                        "1" -> {
                            // A second step with style "1" or "3" also colours the connector from
                            // the first step; style "2" leaves the connector as it is.
                            tv_processed_tip.setTextColor(ResourceUtil.getColor(R.color.ui_primary))
                            iv_processed.setImageResource(R.drawable.ic_process_done)
                            v_accept.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary))
                        }
                        "2" -> {
                            iv_processed.setImageResource(R.drawable.ic_process_done_gray)
                        }
                        "3" -> {
                            tv_processed_tip.setTextColor(ResourceUtil.getColor(R.color.ui_assist))
                            iv_processed.setImageResource(R.drawable.ic_process_close)
                            v_accept.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary))
                        }
                    }
                }
                2 -> {
                    // The third step and its connector become visible only when a third item
                    // exists.
                    v_processed.visibility=View.VISIBLE
                    cl_step_three.visibility=View.VISIBLE
                    tv_success_tip.text = statusEntity.name
                    tv_success_time.text = statusEntity.time
                    when (statusEntity.style) {
                        "1" -> {
                            tv_success_tip.setTextColor(ResourceUtil.getColor(R.color.ui_primary))
                            iv_success.setImageResource(R.drawable.ic_process_done)
                            v_processed.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary))
                        }
                        "2" -> {
                            iv_success.setImageResource(R.drawable.ic_process_done_gray)
                        }
                        "3" -> {
                            tv_success_tip.setTextColor(ResourceUtil.getColor(R.color.ui_assist))
                            iv_success.setImageResource(R.drawable.ic_process_close)
                            v_processed.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary))
                        }
                    }
                }
            }
            index++
        }
    }

    override fun onPrivateOrderDetailError(msg: String?) {
        setState(IStateView.ViewState.ERROR)
        // msg is shown as given, including when it is null.
        ToastHelper.showToastText(msg)
    }

    companion object {

        /**
         * This same key carries the order number for both subscription and redemption launches.
         */
        const val FINANCIAL_APPLY_ORDERNO="FINANCIAL_APPLY_ORDERNO"
        const val FINANCIAL_ORDER_FLAG = "FINANCIAL_ORDER_FLAG"
        const val FINANCIAL_ENTRANCE = "FINANCIAL_ENTRANCE"

        /**
         * Launches the detail with flag 1. A null context makes this do nothing, because of the
         * safe call.
         */
        @JvmStatic
        fun startApplyActivity(context: Context?, orderNo: String?, entrance: Int) {
            val intent = Intent(context, PrivateFundOrderDetailActivity::class.java)
            intent.putExtra(FINANCIAL_APPLY_ORDERNO, orderNo)
            intent.putExtra(FINANCIAL_ORDER_FLAG, 1)
            intent.putExtra(FINANCIAL_ENTRANCE, entrance)
            context?.startActivity(intent)
        }

        @JvmStatic
        fun startRedeemActivity(context: Context?, orderNo: String?, entrance: Int) {
            // Redemption counterpart of startApplyActivity; it differs only by setting flag 2.
            val intent = Intent(context, PrivateFundOrderDetailActivity::class.java)
            intent.putExtra(FINANCIAL_APPLY_ORDERNO, orderNo)
            intent.putExtra(FINANCIAL_ORDER_FLAG, 2)
            intent.putExtra(FINANCIAL_ENTRANCE, entrance)
            context?.startActivity(intent)
        }

    }

}
