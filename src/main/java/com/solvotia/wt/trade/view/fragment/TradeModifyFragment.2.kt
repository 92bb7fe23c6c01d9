package com.solvotia.wt.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.jakewharton.rxbinding.widget.RxTextView
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.LongClickButton
import java.util.Objects
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class TradeModifyFragment : LazyLoadFragment<TradeEntrustPresenter?>(), OrderView,
    OrderAmountPopup.AmountSelectListener {
    private var panelBean: PanelBean? = null
    private var orderAmount: OrderAmountBean? = null
    private var buyLocked = false

    companion object {
        @JvmStatic
        fun newInstance(
            assetId: String?, stockName: String?,
            secType: Int, tradeMode: Boolean
        ): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val bundle = Bundle()
            // The trade type argument is always "1", so outside loop trading this fragment starts
            // on the buy side.
            bundle.putString("trade_type", "1")
            bundle.putString("asset_id", assetId)
            bundle.putString("stock_name", stockName)
            bundle.putInt("sec_type", secType)
            bundle.putBoolean("trade_mode", tradeMode)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    // Reloads the buyable amount whenever the price input settles.
    private fun watchPriceInput() {
        addSubscription(
            RxTextView.textChanges(findCachedView<EditText>(R.id.etPrice))
                .i(250L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .S(AndroidSchedulers.mainThread())
                .q(object : Func1<CharSequence?, Boolean> {
                    // This runs on every settled text change, even when no request follows, so the
                    // error reset, limit refresh, order money and minus button stay in step with
                    // the typed price.
                    override fun call(sequence: CharSequence?): Boolean {
                        // Clears the previous buyable amount before the new price is checked, so
                        // an empty or zero price never shows a figure computed for an older price.
                        onEnableAmountBuyError()

                        refreshLimits(this@TradeModifyFragment)
                        val presenter: TradeEntrustPresenter? = this@TradeModifyFragment.presenter
                        if (presenter != null) {
                            presenter.refreshOrderMoney()
                        }

                        refreshPriceMinus(this@TradeModifyFragment)
                        // A request goes out only when the order cannot already be submitted and
                        // the price is non-empty and greater than zero; for example "0" or ""
                        // stops here, while "12.5" passes.
                        return !isCanSubmit(this@TradeModifyFragment) && !TextUtils.isEmpty(sequence) && StringUtils2.isGreaterThan(
                            sequence.toString(),
                            "0"
                        )
                    }
                })
                .U(object : Func1<CharSequence?, Observable<out EnableAmountBuyBean?>?> {
                    override fun call(sequence: CharSequence?): Observable<out EnableAmountBuyBean?>? {
                        val presenter: TradeEntrustPresenter? = this@TradeModifyFragment.presenter
                        // A missing presenter or fund account still sends the request, with null
                        // cash account and account type.
                        var bean: FundAccountBean?
                        if (presenter != null) {
                            bean = presenter.getFundAccount()
                        } else {
                            bean = null
                        }
                        return TradeApi.getInstance().getEnableAmountBuy(
                            if (bean != null) bean.getCash_account() else null, getEntrustText(
                                this@TradeModifyFragment
                            ), getStockCode(
                                this@TradeModifyFragment
                            ), if (bean != null) bean.getCash_account_type() else null, getFormattedInfo(
                                this@TradeModifyFragment
                            ), ""
                        )
                    }
                })
                .O(object : TradeRequest<EnableAmountBuyBean?>(requireContext()) {
                    // A failed lookup resets the amount display the same way a new price does, so
                    // a stale amount is not left on screen.
                    override fun onErrorHandled(e: Throwable) {
                        onEnableAmountBuyError()
                    }

                    override fun onNext(enableAmountBuyBean: EnableAmountBuyBean?) {
                        // A null reply is ignored and leaves the display as the filter step reset
                        // it.
                        if (enableAmountBuyBean == null) {
                            return
                        }
                        populateEnableAmountBuy(enableAmountBuyBean)
                    }
                })
        )
    }

    private fun showOrderAmounts(
        bean: OrderAmountBean,
        tradeType: String, isLoopTrade: Boolean
    ) {
        // Stored before the views are filled, so the latest bean is kept even when only one side
        // is shown.
        orderAmount = bean
        // Loop trading shows both the buy and the sell groups and fills all eight quick-amount
        // labels from the same bean.
        if (isLoopTrade) {
            findCachedView<Group>(R.id.group_available).setVisibility(View.VISIBLE)
            findCachedView<Group>(R.id.group_saleable).setVisibility(View.VISIBLE)

            // Every label uses the same format string with an amount and the bean's unit, so all
            // eight labels share one unit.
            findCachedView<TextView>(R.id.tv_all_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyQuarter(), bean.getUnit()
                    )
                )

            findCachedView<TextView>(R.id.tv_all_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellQuarter(), bean.getUnit()
                    )
                )
            return
        }
        // Outside loop trading only one side is visible: trade type "1" shows the available (buy)
        // group, and any other value, including null, shows the saleable group.
        findCachedView<Group>(R.id.group_available).setVisibility(if (Objects.equals(tradeType, "1")) View.VISIBLE else View.GONE)
        findCachedView<Group>(R.id.group_saleable).setVisibility(if (Objects.equals(tradeType, "1")) View.GONE else View.VISIBLE)

        if (Objects.equals(tradeType, "1")) {
            findCachedView<TextView>(R.id.tv_all_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyQuarter(), bean.getUnit()
                    )
                )
        } else {
            findCachedView<TextView>(R.id.tv_all_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellQuarter(), bean.getUnit()
                    )
                )
        }
    }

    private fun applyViewState() {
        // While buying is locked, the quick-amount button is disabled and the dark order-type
        // label replaces the normal one.
        findCachedView<ImageView>(R.id.ivQuickAmount).setEnabled(!buyLocked)
        findCachedView<TextView>(R.id.tvOrderType).setVisibility(if (buyLocked) View.GONE else View.VISIBLE)
        findCachedView<TextView>(R.id.tvDarkOrderType).setVisibility(if (buyLocked) View.VISIBLE else View.GONE)
        // Moves focus to the price title so no input field holds focus when the view state is
        // applied.
        findCachedView<TextView>(R.id.tvPriceTitle).requestFocus()
        // Night mode uses the plain minus and plus drawables, and day mode uses the "_drak"
        // variants; both branches set all four long-click buttons and the order-type text color.
        if (NightModeUtils.isNightMode()) {
            findCachedView<LongClickButton>(R.id.ivPriceMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button))
            findCachedView<LongClickButton>(R.id.ivAmountMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button))
            findCachedView<LongClickButton>(R.id.ivPricePlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button))
            findCachedView<LongClickButton>(R.id.ivAmountPlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button))
            findCachedView<TextView>(R.id.tvOrderType).setTextColor(getResources().getColor(R.color.ui_text_shares))
        } else {
            findCachedView<LongClickButton>(R.id.ivPriceMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button_drak))
            findCachedView<LongClickButton>(R.id.ivAmountMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button_drak))
            findCachedView<LongClickButton>(R.id.ivPricePlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button_drak))
            findCachedView<LongClickButton>(R.id.ivAmountPlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button_drak))
            findCachedView<TextView>(R.id.tvOrderType).setTextColor(getResources().getColor(R.color.ui_text_de000000))
        }


        val llPageEnable = findCachedView<ConstraintLayout>(R.id.llPageEnable)
        llPageEnable.setVisibility(View.VISIBLE)
        findCachedView<ImageView>(R.id.ivCheckAll).setVisibility(View.VISIBLE)
        findCachedView<TextView>(R.id.tv_type_title).setVisibility(View.VISIBLE)
        // This makes the order-type label visible in every case, overriding the GONE set above
        // when buying is locked; tvDarkOrderType keeps its own visibility.
        findCachedView<TextView>(R.id.tvOrderType).setVisibility(View.VISIBLE)

        resetCashLabels()

        // The drawable is tinted before it becomes the background, so the buy button follows the
        // current up color and the sell button the current down color.
        val bg = requireContext().getDrawable(R.drawable.shape_ff2a63e4_18)!!
        bg.setTint(StockColors.getUpColor())
        findCachedView<LinearLayout>(R.id.llBuy).setBackground(bg)

        val bg2 = requireContext().getDrawable(R.drawable.shape_fff29530_18)!!
        bg2.setTint(StockColors.getDownColor())
        findCachedView<TextView>(R.id.tvSell).setBackground(bg2)

        // The popup is created with this fragment as its amount listener, and dismissing it always
        // turns the window dim off again.
        OrderAmountPopup(
            requireContext(),
            this, object : OrderAmountPopup.DismissCallback {
                override fun onDismiss() {
                    setWindowDim(false)
                }
            })
    }
}
