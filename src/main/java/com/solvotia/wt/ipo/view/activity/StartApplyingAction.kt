/*
 * Defers opening IpoApplyingActivity until the ReadyListener callback fires, then passes the
 * stored stock code, action and apply count as string extras under stock_code, ACTION and
 * APPLY_COUNT.
 */
package com.solvotia.wt.ipo.view.activity

import android.content.Context
import android.content.Intent
import com.solvotia.wt.main.login.ReadyListener

class StartApplyingAction(private val context: Context,
                          private val stockCode: String,
                          private val action: String,
                          private val applyCount: String) : ReadyListener {

    override fun onReady() {
        val intent = Intent(context, IpoApplyingActivity::class.java)
        intent.putExtra("stock_code", stockCode)
        intent.putExtra("ACTION", action)
        intent.putExtra("APPLY_COUNT", applyCount)
        context.startActivity(intent)
    }
}
