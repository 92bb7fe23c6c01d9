/*
 * When onReady fires, opens TradeModifyActivity with only trade_type "1" and no other extras.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

internal class PlainTradeLauncher(private val context: Context) : ReadyListener {
    override fun onReady() {
        context.startActivity(
            Intent(
                context,
                TradeModifyActivity::class.java
            ).apply {
                // No asset, stock name or tab is sent, only the trade type.
                putExtra("trade_type", "1")
            }
        )
    }
}
