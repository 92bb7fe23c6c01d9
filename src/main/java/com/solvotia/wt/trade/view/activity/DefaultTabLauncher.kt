/*
 * When onReady fires, opens TradeModifyActivity with trade_type "1" and the given default_tab
 * index.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

internal class DefaultTabLauncher(
    private val context: Context,
    private val defaultTab: Int,
) : ReadyListener {
    override fun onReady() {
        context.startActivity(
            Intent(
                context,
                TradeModifyActivity::class.java
            ).apply {
                putExtra("trade_type", "1")
                // The int is passed as given; no range check is made here.
                putExtra("default_tab", defaultTab)
            }
        )
    }
}
