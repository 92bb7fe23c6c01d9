/*
 * Shows the result of the customer authorization. initLayout puts the page into the loading state
 * and wires the single tv_states button, and onLoadData asks PowerDiscountPresenter to run the
 * query. The presenter answers through the two PowerDiscountView callbacks, which rewrite the
 * image, the two texts and the button. The button sends the query again while the presenter
 * reports not done, and closes the page otherwise. On success a sticky EventBus event is posted,
 * so subscribers that register later still receive it.
 */
package com.solvotia.wt.power.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.j.constant.Constants
import com.solvotia.wt.j.presenter.PowerDiscountPresenter
import com.solvotia.wt.j.view.PowerDiscountView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.NightModeUtils
import com.garrevio.common.ui.stateview.IStateView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

/**
 * 功能说明：客户授权结果页面
 *
 */
class CustomerResultActivity : BaseActivity<PowerDiscountPresenter>() , PowerDiscountView{

    override fun getLayoutResource(): Int {
       return R.layout.activity_customer_result
    }

    companion object {
        /**
         * 启动授权结果页面
         */
        @JvmStatic
        fun startActivity(context: Context) = context.startActivity(Intent().apply {
            setClass(context, CustomerResultActivity::class.java)
        })

    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }
    override  fun useNewArchitecture(): Boolean = true
    override  fun initLayout(view: View) {
        super.initLayout(view)
        // 设置状态栏背景色
        if (NightModeUtils.isNightMode()) {
            window.statusBarColor = resources.getColor(R.color.ui_bg_exchange)
        } else {
            window.statusBarColor =
                resources.getColor(R.color.ui_text_white)
        }



        appNavBar.setBackground(R.color.ui_bg_exchange)
        appNavBar.setTitle(getString(R.string.customer_power))
        // The page shows the loading state until the presenter calls one of the callbacks.
        setState(IStateView.ViewState.LOADING)
        initClick()
    }

    override  fun onLoadData() {
        super.onLoadData()
        // Runs after super.onLoadData(); the answer comes back through onPowerDiscremSuccess or
        // onPowerDiscremFial.
        presenter.queryPowerDiscount()
    }
    // 初始化按钮点击
    private fun initClick() {
        findViewById<TextView>(R.id.tv_states).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A retry is sent only while isPowerDiscounted() is false. After that, tv_states
                // is the finish button and closes the page.
                if (!presenter.isPowerDiscounted()){
                    presenter.queryPowerDiscount()
                } else {
                    finish()
                }


            }
        })
    }

    /**
     * Turns tv_states into the finish button. The click handler decides by asking the presenter,
     * not by reading this label.
     */
    override fun onPowerDiscremSuccess() {
        findViewById<ImageView>(R.id.image_result).imageResource = R.drawable.ic_customer_athu_result_success
        findViewById<TextView>(R.id.tv_result).text = getString(R.string.customer_power_success)
        findViewById<TextView>(R.id.tv_result_desc).text = getString(R.string.you_have_compeleted_auth)
        findViewById<TextView>(R.id.tv_states).text = getString(R.string.finish)
        findViewById<TextView>(R.id.tv_states).backgroundResource = R.drawable.shape_0f_21_bg
        //发送授权成功事件
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(Constants())
    }

    override fun onPowerDiscremFial() {
        findViewById<ImageView>(R.id.image_result).imageResource = R.drawable.ic_customer_athu_result_success
        findViewById<TextView>(R.id.tv_result).text = getString(R.string.commit_fail)
        findViewById<TextView>(R.id.tv_result_desc).text = getString(R.string.try_again_please)
        // Relabels tv_states as submit with the active background, so a tap sends the query again.
        findViewById<TextView>(R.id.tv_states).text = getString(R.string.submit)
        findViewById<TextView>(R.id.tv_states).backgroundResource = R.drawable.shape_power_dicrem
    }
}
