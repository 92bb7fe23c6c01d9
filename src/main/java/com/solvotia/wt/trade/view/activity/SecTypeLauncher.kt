/*
 * When onReady fires, opens TradeModifyActivity with trade_type "1" plus asset_id, stock_name and
 * sec_type.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

/**
 * All three values are nullable and go into the intent as they are, so the receiver must handle
 * null ones.
 */
internal class SecTypeLauncher(
    private val context: Context,
    private val assetId: String?,
    private val stockName: String?,
    private val secType: Int?,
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
            }
        )
    }
}
