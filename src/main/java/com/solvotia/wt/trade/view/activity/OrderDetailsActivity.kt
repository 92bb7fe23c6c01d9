/*
 * Shows the details of one order. A caller starts it with an order number, a fund account and an
 * optional today flag. initLayout reads those extras, attaches the two list adapters and wires the
 * click handlers, then calls onLoadData. onLoadData asks TradeQueryManager for the details, and
 * initView fills the labels, the fill list and the fee list on the main thread. setListener makes
 * three section headers collapsible through boolean flags and lets the user copy the order number.
 * The extras must be read before onLoadData, because the query uses orderNo, fundAccount and
 * isCurrDay.
 */
package com.solvotia.wt.trade.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.OrderDetails
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.order.query.TradeQueryManager
import com.solvotia.wt.position.adapter.BargainDetailAdapter
import com.solvotia.wt.position.adapter.FareAdapter
import com.solvotia.wt.trade.net.TradeRequest
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.activity_order_detail.*
import rx.android.schedulers.AndroidSchedulers

import java.math.BigDecimal

/**
 * @Description: 委托 详细信息
 */
class OrderDetailsActivity:BaseActivity<BasePresenter<*>>() {
    /**
     * Both adapters are created with the activity, attached to their RecyclerViews in initLayout
     * and given data later in initView.
     */
    private var mbAdapter:BargainDetailAdapter = BargainDetailAdapter()
    private var mFAdapter:FareAdapter = FareAdapter()
    /**
     * initLayout assigns orderNo and fundAccount before onLoadData runs. Reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var orderNo:String
    private lateinit var fundAccount:String
    /**
     * This stays false unless the caller used the four-argument starter, because only that starter
     * puts the "isToDay" extra.
     */
    private var isCurrDay = false
    private var isShow = false

    /**
     * These flags record whether the order, trade and fee sections are expanded. All three start
     * expanded, and each header click flips its own flag.
     */
    private var isShowOrder = true
    private var isShowTrade = true
    private var isShowFree = true


    companion object {
        /**
         * This starter omits "isToDay", so initLayout falls back to false and the query is not
         * limited to the current day.
         */
        @JvmStatic
        fun startActivity(context: Context, orderNo: String, fundAccount: String) {

            val intent = Intent(context,OrderDetailsActivity::class.java)
            intent.putExtra("order_no", orderNo)
            intent.putExtra("fundAccount", fundAccount)
            context.startActivity(intent)

        }

        /**
         * Same as the overload above, but it also passes isToday through the "isToDay" extra.
         */
        @JvmStatic
        fun startActivity(context: Context, orderNo: String, isToday: Boolean, fundAccount: String) {

            val intent = Intent(context,OrderDetailsActivity::class.java)
            intent.putExtra("order_no", orderNo)
            intent.putExtra("fundAccount", fundAccount)
            intent.putExtra("isToDay", isToday)
            context.startActivity(intent)

        }

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_detail
    }

    override fun initLayout(container: View?) {
        super.initLayout(container)
        ButterKnife.bind(this)


        // getStringExtra returns null when an extra is missing. Kotlin's toString on a nullable
        // value then yields the text "null" instead of throwing, and that text is sent to the
        // query.
        orderNo = intent.getStringExtra("order_no").toString()
        fundAccount = intent.getStringExtra("fundAccount").toString()
        isCurrDay = intent.getBooleanExtra("isToDay",false)

        appNavBar.setTitle(getString(R.string.order_detail))
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        mySetStatusBarColor()
        setListener()
        // The adapters are attached before onLoadData, so the data that initView later gives them
        // appears in lists that are already bound.
        findViewById<RecyclerView>(R.id.listB).adapter = mbAdapter
        findViewById<RecyclerView>(R.id.listFare).adapter = mFAdapter

        onLoadData()
    }

    override fun onLoadData() {
        super.onLoadData()

        val queryManager = TradeQueryManager.getInstance()
        // observeOn moves the result to the Android main thread, which initView needs because it
        // changes views. The subscription goes through addSubscription, like the other calls made
        // from this base activity.
        addSubscription(queryManager.queryOrderDetails(orderNo, fundAccount,isCurrDay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:TradeRequest<OrderDetails>(this){
                override fun onSuccess(t: OrderDetails?) {
                    initView(t)
                }

                override fun onFailure(e: Throwable) {

                }

            })
        )

    }

    /**
     * A null result leaves the screen as the layout drew it. Otherwise each field is written once,
     * in order: side, status, stock, amounts, dates, order type, fills and fees.
     */
    private fun initView(details: OrderDetails?) {
        if(details == null) return
           // Only "1" counts as buy and gets the up colour. Any other value, null included, shows
           // sell in the down colour.
           if (details.getEntrustBs() == "1"){
               findViewById<TextView>(R.id.tvValue1).setText(getString(R.string.normal_buy))
               findViewById<TextView>(R.id.tvValue1).setTextColor(StockColors.getUpColor())
            }else{
               findViewById<TextView>(R.id.tvValue1).setText(getString(R.string.normal_sell))
               findViewById<TextView>(R.id.tvValue1).setTextColor(StockColors.getDownColor())
            }
          //委托状态
        if( !details.getStatusName().isNullOrBlank())
            // A status name from the server takes priority. When it is null or blank, the else
            // branch maps the single-character status code to a local string, and an unlisted code
            // leaves the text as it was.
            findViewById<TextView>(R.id.tvValue2).setText(details.getStatusName())
        else
            when(details.getEntrustStatus())
            {
                "0",
                "B"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.not_reported))}
                "1"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_161))}
                "2",
                "G",
                "X",
                "W",
                "J",
                "H"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_162))}
                "3"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_163))}
                "4"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_164))}
                "5"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_165))}
                "6"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_166))}
                "7"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_167))}
                "8"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_168))}
                "9"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.waste))}
                "A"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_169))}
                "C"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_170))}
                "D"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_171))}
                "E"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_172))}
                "F"->{findViewById<TextView>(R.id.tvValue2).setText(getString(R.string.key_173))}
                else -> {

                }
            }

        when{
            // The icon is chosen apart from the text: "9" gets the fail icon, "8" the success
            // icon, and "0" or "1" the wait icon. For example, status "B" shows the same
            // not-reported text as "0" but gets no wait icon, because this check covers only "0"
            // and "1".
            details.getEntrustStatus() == "9"-> findViewById<TextView>(R.id.tvValue2).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_detail_fail,0,0,0)
            details.getEntrustStatus() == "8"-> findViewById<TextView>(R.id.tvValue2).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_detail_success,0,0,0)
            details.getEntrustStatus() == "0"||details.getEntrustStatus() == "1"-> findViewById<TextView>(R.id.tvValue2).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_detail_wait,0,0,0)
            else ->{

            }
        }


        findViewById<TextView>(R.id.tvValue3Top).setText(details.getStockName())
        findViewById<TextView>(R.id.tvValue3Bottom).setText(details.getStockCode())
        findViewById<TextView>(R.id.tvValue4Top).setText(details.getEntrustAmount())
        findViewById<TextView>(R.id.tvValue4Bottom).setText(details.getEntrustPrice())
        findViewById<TextView>(R.id.tvValue5).setText(details.getEntrustBalance())
        findViewById<TextView>(R.id.tvValue6Top).setText(details.getBusinessAmount())
        findViewById<TextView>(R.id.tvValue6Bottom).setText(details.getBusinessPrice())
        findViewById<TextView>(R.id.tvValue7).setText(details.getBusinessBalance())
        findViewById<TextView>(R.id.tvValue8Top).setText(details.getEntrustDate())
        // Only money type "USD" appends keys_126 to the entrust time. Every other value, null
        // included, appends keys_125.
        if (details.getMoneyType() == "USD"){
            findViewById<TextView>(R.id.tvValue8Bottom).setText(details.getEntrustTime()+getString(R.string.keys_126))
        }else{
            findViewById<TextView>(R.id.tvValue8Bottom).setText(details.getEntrustTime()+getString(R.string.keys_125))
        }


          // "MO" gives the market label and icon, and "LO" the limit ones. Any other value, null
          // included, falls to the bidding-limit label and icon.
          when(details.getEntrustProp()){// 委托类型 下单类型
            "MO" ->{ //市价
                 findViewById<TextView>(R.id.tvValue9).setText(getString(R.string.key032))
                 findViewById<TextView>(R.id.tvValue9).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_trade_order_type_sj,0,0,0)
              }
              "LO" ->{ //限价
                 findViewById<TextView>(R.id.tvValue9).setText(getString(R.string.trade_order_type_limit))
                 findViewById<TextView>(R.id.tvValue9).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_trade_order_type_xj,0,0,0)
              }
              else ->{    //竞价限价
                 findViewById<TextView>(R.id.tvValue9).setText(getString(R.string.trade_order_type_bidding_limit))
                 findViewById<TextView>(R.id.tvValue9).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_trade_order_type_sjxj,0,0,0)
              }
          }

        findViewById<TextView>(R.id.tvValue10).setText(details.getOrderNo())
        // A null or empty fill list makes the adapter show emptyView and hides the four column
        // titles and the view14 divider. A non-empty list shows them again and hands the rows to
        // the adapter.
        if (details.getBargaindetailList() == null || details.getBargaindetailList()!!.isEmpty()){
            mbAdapter.setEmptyView(emptyView)
            listTiltle1.visibility = View.GONE
            listTiltle2.visibility = View.GONE
            listTiltle3.visibility = View.GONE
            listTiltle4.visibility = View.GONE
            view14.visibility = View.GONE
        }else {
            listTiltle1.visibility = View.VISIBLE
            listTiltle2.visibility = View.VISIBLE
            listTiltle3.visibility = View.VISIBLE
            listTiltle4.visibility = View.VISIBLE
            view14.visibility = View.VISIBLE
            mbAdapter.setNewData(details.getBargaindetailList())
        }

        // A non-empty fee list shows the list, its title, the total and the view17 divider, and
        // hides tv_icon_msg. An empty list does the reverse.
        if (!details.getFareList().isEmpty()){
            mFAdapter.setNewData(details.getFareList())

            findViewById<RecyclerView>(R.id.listFare).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle21).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvValue18).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_icon_msg).visibility =View.GONE
            findViewById<View>(R.id.view17).visibility = View.VISIBLE
            // Fees are summed as BigDecimal built from each fare string, so decimal amounts add
            // exactly. For example, "1.20" plus "0.35" gives 1.55, and toPlainString prints it
            // without exponent notation. A null entry throws through the !!, and a non-numeric
            // fare makes BigDecimal throw NumberFormatException.
            var fareValue = BigDecimal(0)
            details.getFareList().forEach{
                 fareValue =  fareValue.add(BigDecimal(it!!.getFare()))
            }
            findViewById<TextView>(R.id.tvValue18).setText(fareValue.toPlainString())

        }else {
            findViewById<RecyclerView>(R.id.listFare).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle21).visibility = View.GONE
            findViewById<TextView>(R.id.tvValue18).visibility = View.GONE
            findViewById<View>(R.id.view17).visibility = View.GONE
            findViewById<TextView>(R.id.tv_icon_msg).visibility =View.VISIBLE

        }

    }



    /**
     * Returning false turns off the base activity's refresh for this screen, so data loads only
     * through the onLoadData call in initLayout.
     */
    override fun isRefreshEnable(): Boolean {
        return false
    }

    /**
     * Each header handler flips its flag and then sets the arrow and the visibility together, so
     * the arrow always matches the section's state. On collapse the arrow is ic_assent_up and the
     * container is GONE. On expand the arrow is ic_assent_down and the container is VISIBLE.
     */
    private fun  setListener() {
        findViewById<TextView>(R.id.tvTitle1).setOnClickListener {
            if (isShowOrder){
                isShowOrder = false
                tvTitle1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_up,0)
                cons1.visibility = View.GONE
            }else{
                isShowOrder = true
                tvTitle1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_down,0)
                cons1.visibility = View.VISIBLE

            }
        }

        // The trade section also hides and shows the view13 divider along with cons2.
        findViewById<TextView>(R.id.tvTitle12).setOnClickListener {
            if (isShowTrade){
                isShowTrade = false
                tvTitle12.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_up,0)
                cons2.visibility = View.GONE
                view13.visibility = View.GONE
            }else{
                isShowTrade = true
                tvTitle12.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_down,0)
                cons2.visibility = View.VISIBLE
                view13.visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvTitle13).setOnClickListener {
            if (isShowFree){
                isShowFree = false
                tvTitle13.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_up,0)
                cons3.visibility = View.GONE
            }else{
                isShowFree = true
                tvTitle13.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_assent_down,0)
                cons3.visibility = View.VISIBLE
            }
        }
        // The copied value is whatever tvValue10 shows at tap time. After initView that is the
        // order number; before data arrives it is the layout's own text.
        findViewById<TextView>(R.id.tvValue10).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val orderNoCopy = tvValue10.text.toString()
            val clip = ClipData.newPlainText("Label", orderNoCopy)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this@OrderDetailsActivity, getString(R.string.copyed), Toast.LENGTH_SHORT).show()
        }
    }


    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * This matches the colour given to the nav bar in initLayout, so the bar and the page share
     * one background.
     */
    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }


}
