/*
 * When onReady fires, opens TradeModifyActivity with trade_type "1", asset_id, stock_name,
 * sec_type and a trade_mode flag.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

/**
 * Sends the same extras as SecTypeLauncher plus the Boolean trade_mode, which is never null,
 * unlike the other three values.
 */
internal class TradeModeLauncher(
    private val context: Context,
    private val assetId: String?,
    private val stockName: String?,
    private val secType: Int?,
    private val tradeMode: Boolean,
) : ReadyListener {
    override fun onReady() {
        context.startActivity(
            Intent(
                context,
                TradeModifyActivity::class.java
            ).apply {
                putExtra("trade_type", "1")
                putExtra("asset_id", assetId)
                putExtra("stock_name", stockName)
                putExtra("sec_type", secType)
                // The flag is stored as a boolean extra under "trade_mode".
                putExtra("trade_mode", tradeMode)
            }
        )
    }
}
