/*
 * Shows a stock profit-and-loss history screen with two pages in one container, switched by a
 * radio group. start() saves a market index and an asset-type index in companion fields rather
 * than the Intent, and initView later reads them. initView builds both fragments, puts the
 * selected one in the container, and checks the matching button. After that, each radio change
 * hides one fragment and adds or shows the other. The nav bar offers a back button and a page
 * explaining the calculation method.
 */
package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.trade.view.fragment.TradeHistoryProfitFragment
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.activity_trade_history_profit_layout.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class TradeHistoryProfitActivity : BaseActivity<BasePresenter<*>>(),
    RadioGroup.OnCheckedChangeListener {
    private var fm: FragmentManager? = null
    private var transaction: FragmentTransaction? = null
    private var fragment: Fragment? = null
    private var fragments = mutableListOf<Fragment>()
    private fun initFragment() {
        // Only the first page receives the stored asset type; the second is always created with
        // asset type 0.
        fragments.add(TradeHistoryProfitFragment.newInstance(0, assetsTypeIndex))
        fragments.add(TradeHistoryProfitFragment.newInstance(1, 0))
    }

    /**
     * 切换显示的fragment，并隐藏另一个
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        fm = supportFragmentManager
        transaction = fm?.beginTransaction()
        when (checkedId) {
            R.id.hk_title_rb -> {
                // The first page may not be attached yet if the screen opened on the second page,
                // so it is added rather than shown.
                if (!(fragments[0].isAdded)) {
                    transaction?.hide(fragments[1])?.add(
                        R.id.trade_history_profit_root,
                        fragments[0]
                    )
                        ?.commit()
                } else {
                    transaction?.hide(fragments[1])
                        ?.show(fragments[0])
                        ?.commit()
                }
            }
            R.id.us_title_rb -> {
                if (!(fragments[1].isAdded)) {
                    transaction?.hide(fragments[0])
                        ?.add(R.id.trade_history_profit_root, fragments[1])
                        ?.commit()
                } else {
                    transaction?.hide(fragments[0])
                        ?.show(fragments[1])
                        ?.commit()
                }
            }
        }
    }

    private fun initView() {
        initFragment()
        normalFragment()
        // Any nonzero market index checks the second button, but normalFragment has already
        // indexed the two-item list with it, so only 0 or 1 works.
        if (marketIdIndex == 0) {
            hk_title_rb.isChecked = true
        } else {
            us_title_rb.isChecked = true
        }
        // The listener is attached after the programmatic check, so that check does not start a
        // second transaction on top of normalFragment's.
        trade_history_title_rg.setOnCheckedChangeListener(this)
    }

    /**
     * 添加fragment
     */
    private fun normalFragment() {
        fm = supportFragmentManager
        transaction = fm?.beginTransaction()
        fragment = fragments[marketIdIndex]
        // Replace removes anything already in the container, leaving only the selected page.
        transaction?.replace(
            R.id.trade_history_profit_root,
            fragment!!
        )
        transaction?.commit()

    }

    companion object {
        /**
         * These fields are shared across all instances, so the most recent start call decides what
         * any later screen shows.
         */
        private var marketIdIndex: Int = 0
        private var assetsTypeIndex: Int = 0
        fun start(context: Context, marketId: Int, assetsType: Int) {
            context.startActivity(Intent(context, TradeHistoryProfitActivity::class.java))
            // The Intent has no extras, so the screen relies on these fields being set by the time
            // initLayout runs.
            marketIdIndex = marketId
            assetsTypeIndex = assetsType
        }
    }

    override fun getNavBar(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.topbar_trade_histoty_profit, null)
        val backIv: ImageView = view.findViewById(R.id.back_iv)
        val mTitle: TextView = view.findViewById(R.id.mTitle)
        mTitle.text = getString(R.string.stock_profit_and_loss)
        val formula: ImageView = view.findViewById(R.id.formula_mode_iv)
        backIv.onClick {
            finish()
        }
        formula.onClick {
            WebNavigator.openCalculationMethod(this@TradeHistoryProfitActivity, "")

        }
        return view
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_trade_history_profit_layout
    }


    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }


}
