/*
 * Binds rows of a stock list from PanelBean and shows name, asset id and the formatted change
 * percent. The row background comes from the sign of the change together with the up/down colour
 * mode, which is read from the "common_info" preferences on each bind. Tapping a row opens
 * IndividualDetailActivity for that asset in the HK market.
 */
package com.solvotia.wt.ipo.view.adapter

import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.app.BstAppUtils
import com.garrevio.common.utils.DisplayUtil
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.PrefUtils

class TodayNewStockAdapter : CommonQuickAdapter<PanelBean>(R.layout.item_today_new_stock, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PanelBean) {
        val tvName = helper.getView<TextView>(R.id.stock_name)
        val tvStockId = helper.getView<TextView>(R.id.stock_id)
        val tvChangePct = helper.getView<TextView>(R.id.stock_change)
        val rlRoot = helper.getView<RelativeLayout>(R.id.rl_root)

        tvName.text = item.stkName
        tvStockId.text = item.assetId
        tvChangePct.text = NumberFormatter.formatPercent(item.changePct)
        // The value returned after colouring the text is compared with zero below to pick the
        // background.
        val change = QuoteColor.applyTextChange(tvChangePct,
            NumberUtils.toDouble(item.changePct), true)

        val application = BstAppUtils.getApp()
        // If nothing is stored, the default is the red-up mode. A value other than the three
        // handled below sets no background, so the row keeps its previous one.
        val updownMode:String? = PrefUtils.getValue(application,
            "COLOR_UP_DOWN", String::class.java, "COLOR_RED_UP_GREEN_DOWN", "common_info")

        when(updownMode){
            "COLOR_RED_UP_GREEN_DOWN"->{
                // For example, changePct "1.5" gives a red background, a negative change gives
                // green, and zero gives grey.
                if(change>0){
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_red)
                }else if(change<0){
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_green)
                }else{
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_gray)
                }
            }
            "COLOR_GREEN_UP_RED_DOWN"->{
                // The same test with red and green swapped.
                if(change>0){
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_green)
                }else if(change<0){
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_red)
                }else{
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_gray)
                }
            }
            "COLOR_UP_DOWN_COSTOMIZE"->{
                if(change>0){
                    // In custom mode a rise uses the stored colour, or "#F06C84" if none is saved.
                    // A fall and zero use the red and grey drawables.
                    val saveUpColor = PrefUtils.getValue(BstAppUtils.getApp(),
                        "SAVE_COLOR_UP_COSTOMIZE", Int::class.java, Color.parseColor("#F06C84"),
                        "common_info")
                    DisplayUtil.convertToRGB(saveUpColor as Int)
                    // A flat colour replaces the drawable background, so any shape in the other
                    // drawables is not used for this case.
                    rlRoot.setBackgroundColor(saveUpColor)
                }else if(change<0){
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_red)
                }else{
                    rlRoot.setBackgroundResource(R.drawable.market_index_bg_gray)
                }
            }
        }

        // The listener is set again on every bind and captures the current item, so a recycled row
        // opens the stock it now shows.
        helper.itemView.setOnClickListener {
            IndividualDetailActivity.startActivity(
                mContext,
                item.assetId,
                item.stkName,
                MarketType.HK,
                StockCodeHelper.getCodeType(NumberUtils.toStringOrEmpty(item.secSType))
            )
        }
    }

}
