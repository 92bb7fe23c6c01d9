/*
 * Shows a deposit screen whose three tappable views each open a web page through WebNavigator. Two
 * of them open the save-money page and one opens the stock-transfer page. Listeners are attached
 * once in initLayout, after the base class has set up the layout, and the event bus is turned off.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.navigation.WebNavigator
import com.garrevio.common.baseclass.BasePresenter

class TransactionDepositFragment : BaseStateFragment<BasePresenter<*>?>() {
    override fun getLayoutResource(): Int {
        return R.layout.fragment_transaction_deposit
    }

    override fun isEventBusEnabled(): Boolean {
        return false
    }

    /**
     * requireView throws if no view exists yet; the lookups use it rather than the nullable
     * parameter.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        requireView().findViewById<TextView>(R.id.tv_rj)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // context is nullable on a fragment and is passed on unchanged.
                    WebNavigator.openSaveMoney(context)
                }
            })
        requireView().findViewById<TextView>(R.id.tv_zrgp)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    WebNavigator.openTransferStock(context)
                }
            })
        // The whole card leads to the same page as the tv_rj text.
        requireView().findViewById<ConstraintLayout>(
            R.id.cl_002).setOnClickListener {
            WebNavigator.openSaveMoney(context)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TransactionDepositFragment {
            return TransactionDepositFragment()
        }
    }
}
