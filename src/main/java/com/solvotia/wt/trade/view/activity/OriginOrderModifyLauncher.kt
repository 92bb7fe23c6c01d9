/*
 * When onReady fires, opens TradeModifyActivity for an existing order. It sends trade_type "2"
 * instead of the "1" every other launcher here sends, plus the order's details.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

/**
 * Every field is a non-null String and goes into the intent unchanged, so price and amount stay
 * text and are not numbers.
 */
internal class OriginOrderModifyLauncher(
    private val context: Context,
    private val assetId: String,
    private val stockName: String,
    private val originOrderPrice: String,
    private val originOrderAmount: String,
    private val originOrderProp: String,
    private val originOrderBs: String,
    private val originOrderNo: String,
) : ReadyListener {
    override fun onReady() {
        context.startActivity(
            Intent(
                context,
                TradeModifyActivity::class.java
            ).apply {
                // The receiving screen reads these keys by name, so renaming one here breaks the
                // hand-off.
                putExtra("trade_type", "2")
                putExtra("asset_id", assetId)
                putExtra("stock_name", stockName)
                putExtra("origin_order_price", originOrderPrice)
                putExtra("origin_order_amount", originOrderAmount)
                putExtra("origin_order_prop", originOrderProp)
                putExtra("origin_order_bs", originOrderBs)
                putExtra("origin_order_no", originOrderNo)
            }
        )
    }
}
