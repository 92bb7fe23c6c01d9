/*
 * Shows the customer authorization page, where two check boxes must both be ticked before the
 * tv_empower button acts, and two agreement texts get colored tappable ranges that open web pages.
 * initLayout styles the status bar and nav bar, then builds the spans and wires the listeners. The
 * two boolean fields hold the check box states. Each box listener updates its field and redraws
 * the button background, and a tap with both set opens CustomerResultActivity and closes this
 * page. No data is loaded here.
 */
package com.solvotia.wt.power.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.NightModeUtils
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.WaitingView
import org.jetbrains.anko.backgroundResource

/**
 * 功能说明：客户授权页面
 * 里面有授权协议，并有协议条款
 *
 */
class CustomerAuthActivity : BaseActivity<BasePresenter<*>>(), WaitingView {

    /**
     * Mirrors cb_power_agree; starts false, so the button begins in its inactive look until the
     * box is ticked.
     */
    private var isAgreeDiscrem = false
    /**
     * Mirrors cb_customer_discerm, with the same false start as the field above.
     */
    private var isCustomerAuth = false

    override fun getLayoutResource(): Int {
       return R.layout.activity_customer_authorization
    }

    companion object {
        /**
         * 启动客户授权页面
         */
        @JvmStatic
        fun startActivity(context: Context) = context.startActivity(Intent().apply {
            setClass(context, CustomerAuthActivity::class.java)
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

        initPowerContent()
        initClick()
    }
    private fun initClick(){
        findViewById<CheckBox>(R.id.cb_power_agree).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                isAgreeDiscrem = isChecked
                initBtnStates(isAgreeDiscrem, isCustomerAuth)
            }
        })
        findViewById<CheckBox>(R.id.cb_customer_discerm).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                isCustomerAuth = isChecked
                initBtnStates(isAgreeDiscrem, isCustomerAuth)
            }
        })

        findViewById<TextView>(R.id.tv_empower).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are ignored unless both boxes are ticked. finish() after starting the
                // result page keeps this page from showing again on back.
                if(isAgreeDiscrem && isCustomerAuth){
                    CustomerResultActivity.startActivity(this@CustomerAuthActivity)
                    finish()
                }
            }
        })
    }
    /**
     * Changes only the drawable; the button stays clickable in both states, because the real check
     * happens in its click listener.
     */
    private fun initBtnStates(isAgreeDiscrem:Boolean , isCustomeAuth:Boolean){
        if (isAgreeDiscrem && isCustomeAuth){
            findViewById<TextView>(R.id.tv_empower).backgroundResource = R.drawable.shape_power_dicrem
        }else{
            findViewById<TextView>(R.id.tv_empower).backgroundResource = R.drawable.shape_power_dicrem_normal
        }
    }


    /**
     * 权限申请协议和协议同意提示条款处理
     */
    private fun initPowerContent(){
        // The link ranges below are fixed character offsets into whatever text the layout gives
        // these views, so changing those strings means updating the offsets too.
        val textView = findViewById<TextView>(R.id.tv_power_agree)
        val textDiscrem = findViewById<TextView>(R.id.tv_customer_discerm)
        val text = textView.text
        val discremText = textDiscrem.text
        val spannableString = SpannableStringBuilder(text)
        val discremSpannablestring = SpannableStringBuilder(discremText)

        // One color span object is attached to both builders, so both links get the same blue.
        val yColorSpan = ForegroundColorSpan(Color.parseColor("#FF2A63E4"))
         //授权协议点击
        val authorizeAgreeClick = object : ClickableSpan(){
            override fun onClick(widget: View) {
                WebNavigator.openAuthorizeAgree(this@CustomerAuthActivity)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default link underline while keeping the rest of the link styling from
                // super.
                ds.isUnderlineText = false
            }
        }
        //客户授权条款点击
        val customerPowerClick = object : ClickableSpan(){
            override fun onClick(widget: View) {
                WebNavigator.openCustomerPower(this@CustomerAuthActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // End-exclusive range: 4 to 9 covers five characters, at indexes 4 through 8. An end past
        // the text length makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(authorizeAgreeClick, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 4 to 16 covers twelve characters, at indexes 4 through 15, of the customer terms text.
        discremSpannablestring.setSpan(customerPowerClick, 4, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置颜色变化
        spannableString.setSpan(
            yColorSpan,
            4,
            9, //设置起始和结束位置
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE //不包含头和尾
        )
        discremSpannablestring.setSpan(
            yColorSpan,
            4,
            16, //设置起始和结束位置
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE //不包含头和尾
        )

        // 使链接可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        //去掉点击后的高亮背景
        textView.setHighlightColor(Color.TRANSPARENT)

        // Spans are all added to the builder before setText, and the movement method set above is
        // what lets the ClickableSpan receive taps.
        textView.setText(spannableString)


        // 使链接可点击
        textDiscrem.setMovementMethod(LinkMovementMethod.getInstance())
        //去掉点击后的高亮背景
        textDiscrem.setHighlightColor(Color.TRANSPARENT)

        textDiscrem.setText(discremSpannablestring)
    }

    /**
     * Nothing to fetch; the page is built entirely from layout text in initLayout.
     */
    override  fun onLoadData() {
    }
}
