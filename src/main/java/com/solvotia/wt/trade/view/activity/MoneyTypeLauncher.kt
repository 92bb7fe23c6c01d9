/*
 * When onReady fires, opens TradeModifyActivity with trade_type "1" and the money type under the
 * key "moneyType".
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

internal class MoneyTypeLauncher(
    private val context: Context,
    private val moneyType: String,
) : ReadyListener {
    override fun onReady() {
        context.startActivity(
            Intent(
                context,
                TradeModifyActivity::class.java
            ).apply {
                putExtra("trade_type", "1")
                // This key is camelCase, unlike the snake_case keys the other launchers use, so
                // the receiver must read this exact name.
                putExtra("moneyType", moneyType)
            }
        )
    }
}
