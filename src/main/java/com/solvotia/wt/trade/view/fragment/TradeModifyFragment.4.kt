package com.solvotia.wt.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.ConfirmDialog
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.main.view.widget.popup.OrderTypeDescriptionPopup
import com.solvotia.wt.main.view.widget.OrderTypePopup
import com.solvotia.wt.main.view.widget.slid.OrderTypeDialog
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.AutoHeightViewPager
import com.garrevio.common.view.LongClickButton
import com.garrevio.common.view.SoftInputRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange

class TradeModifyFragment : LazyLoadFragment<TradeEntrustPresenter>(), OrderView,
    OrderAmountPopup.AmountSelectListener {

    private var panelBean: PanelBean? = null
    private var orderTypeList: ArrayList<CurrencyOrderTypeBean>? = null
    private var marketType: MarketType? = null
    /**
     * -1 is the initial value before a security type is known.
     */
    private var secType = -1
    private var entrustPrice: String = ""
    private var entrustAmountText: String = ""
    private var stockCodeText: String = ""

    companion object {
        /**
         * Arguments are fixed at creation: trade type is always "1", and asset id and stock name
         * may be null.
         */
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val args = Bundle()
            args.putString("trade_type", "1")
            args.putString("asset_id", assetId)
            args.putString("stock_name", stockName)
            args.putInt("sec_type", secType)
            args.putBoolean("trade_mode", tradeMode)
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tv_all_available).onClick {
            applyAmount(orderAmount?.buyAll)
        }
        requireView().findViewById<FontTextView>(R.id.tvCashEnable).onClick {
            applyAmount(orderAmount?.buyAll)
        }
        requireView().findViewById<FontTextView>(R.id.tvSellEnable).onClick {
            // Quick fill from the max amount is skipped for blank, "-" and "0", so a placeholder
            // is never written into the amount field.
            if (!getMaxBuyAmount().isNullOrBlank() && getMaxBuyAmount() != "-" && getMaxBuyAmount() != "0") {
                applyAmount(getMaxBuyAmount())
            }
        }
        requireView().findViewById<TextView>(R.id.tv_half_available).onClick {
            applyAmount(orderAmount?.buyHalf)
        }
        requireView().findViewById<TextView>(R.id.tv_one_thrid_available).onClick {
            applyAmount(orderAmount?.buyThird)
        }
        requireView().findViewById<TextView>(R.id.tv_one_fourth_available).onClick {
            applyAmount(orderAmount?.buyQuarter)
        }
        requireView().findViewById<TextView>(R.id.tv_all_saleable).onClick {
            applyAmount(orderAmount?.sellAll)
        }
        requireView().findViewById<TextView>(R.id.tv_half_saleable).onClick {
            applyAmount(orderAmount?.sellHalf)
        }
        requireView().findViewById<TextView>(R.id.tv_one_thrid_saleable).onClick {
            applyAmount(orderAmount?.sellThird)
        }
        requireView().findViewById<TextView>(R.id.tv_one_fourth_saleable).onClick {
            applyAmount(orderAmount?.sellQuarter)
        }
        requireView().findViewById<TextView>(R.id.tv_type_title).setOnClickListener {
            if (isSell()){
                // The description popup is created on first use and cached, so its title and mode
                // stay as they were when it was first built. Inside this branch isSell() is
                // already true, so the HK text and mode 2 are always chosen.
                if (popupDialog == null) popupDialog= OrderTypeDescriptionPopup(requireActivity(),if (isSell()){getString(R.string.order_type_hk_stock)}else{getString(R.string.order_type_us_stock)},if (isSell()){2}else{1})
                popupDialog?.show()
            }else{
                OrderTypePopup(requireActivity()).show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvOrderType).onClick {
            // The current order type's entry is flagged selected before the dialog opens so the
            // dialog can mark it; this assumes getOrderType() is a valid index into the list.
            val bean = getOrderTypeList()[getOrderType()]
            bean.isSelect = true
            getOrderTypeList()[getOrderType()] = bean
            val dialog = OrderTypeDialog(requireContext(),getOrderTypeList())
            dialog.show()
            dialog.setListener(object :OrderTypeDialog.OrderTypeListener{
                override fun onOrderTypeSelected(orderTypeBean: CurrencyOrderTypeBean?) {
                    requireView().findViewById<TextView>(R.id.tvOrderType).text=orderTypeBean?.orderType
                    // indexOf returns -1 when the chosen bean is not in the list, for example a
                    // null selection, so applyOrderType and setTabIndex would receive -1.
                    applyOrderType(getOrderTypeList().indexOf(orderTypeBean))
                    val bean = getOrderTypeList()[getOrderType()]
                    // This toggles rather than sets the flag on the newly chosen entry; the entry
                    // flagged before the dialog opened is not cleared here.
                    bean.isSelect = !bean.isSelect
                    getOrderTypeList()[getOrderType()] = bean
                    setTabIndex(getOrderTypeList().indexOf(orderTypeBean))
                    // Order type index 1 with an empty price fills the price with "0" so a price
                    // is present before onOrderTypeChanged runs.
                    if (TextUtils.isEmpty(getEntrustPrice()) && getOrderType() == 1) {
                        requireView().findViewById<EditText>(R.id.etPrice).setText("0")
                    }
                    onOrderTypeChanged()
                    dialog.dismiss()
                }
                override fun onDescriptionClick() {
                    dialog.dismiss()
                    // This shares the cache above, so whichever path builds the popup first fixes
                    // its content for both.
                    if (popupDialog == null) popupDialog= OrderTypeDescriptionPopup(requireActivity(),if (isSell()){getString(R.string.order_type_hk_stock)}else{getString(R.string.order_type_us_stock)},if (isSell()){2}else{1})
                    popupDialog?.show()
                }

            })
        }
        // Leaving the price field normalizes its text; entering it refreshes the cash balance
        // shown.
        requireView().findViewById<EditText>(R.id.etPrice).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizePrice()
            } else {
                refreshCashBalance()
            }
        }
        requireView().findViewById<EditText>(R.id.etAmount).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeAmount()
            }
        }
        // Showing or hiding the soft keyboard normalizes both fields, covering the case where the
        // keyboard closes without a focus change.
        requireView().findViewById<SoftInputRelativeLayout>(R.id.rlRoot).setOnSoftInputChangedListener(object : SoftInputRelativeLayout.OnSoftInputChangedListener {
            override fun onSoftInputChanged() {
                presenter?.normalizePrice()
                presenter?.normalizeAmount()
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivPriceMinus).setLongClickRepeatListener(object : LongClickButton.LongClickRepeatListener{
            override fun repeatAction() {
                // Stepping the price down needs an existing price; stepping up does not, so plus
                // works from an empty field.
                if (isInputValid() && !TextUtils.isEmpty(getEntrustPrice())) {
                    presenter?.stepEntrustPrice(false)
                    refreshCashBalance()
                }
            }
        })
        // The tap handler repeats the long-press guard so a single tap and a held button behave
        // the same.
        requireView().findViewById<LongClickButton>(R.id.ivPriceMinus).onClick {
            if (isInputValid() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                refreshCashBalance()
            }
        }

        requireView().findViewById<LongClickButton>(R.id.ivPricePlus).setLongClickRepeatListener(object : LongClickButton.LongClickRepeatListener{
            override fun repeatAction() {
                if (isInputValid()) {
                    presenter?.stepEntrustPrice(true)
                    refreshCashBalance()
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivPricePlus).onClick {
            if (isInputValid()) {
                presenter?.stepEntrustPrice(true)
                refreshCashBalance()
            }
        }

        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).setLongClickRepeatListener(object : LongClickButton.LongClickRepeatListener{
            override fun repeatAction() {
                // Stepping the amount down also needs an existing amount, while plus can start
                // from empty.
                if (isInputValid() && !TextUtils.isEmpty(getEntrustAmount())) {
                    presenter?.stepEntrustAmount(false)
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).onClick {
            if (isInputValid() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }


        requireView().findViewById<LongClickButton>(R.id.ivAmountPlus).setLongClickRepeatListener(object : LongClickButton.LongClickRepeatListener{
            override fun repeatAction() {
                if (isInputValid()) {
                    presenter?.stepEntrustAmount(true)
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivAmountPlus).onClick {
            if (isInputValid()) {
                presenter?.stepEntrustAmount(true)
            }    }

        watchPriceInput()
        bindAmountInput()
        requireView().findViewById<ImageView>(R.id.ivQuickAmount).onClick {
            if (!isInputValid()) {
                return@onClick
            }
            // The selected state of the quick amount icon decides whether the percentage row is
            // visible; the keyboard is hidden and data refreshed on every toggle.
            requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected = !requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected
            requireView().findViewById<ConstraintLayout>(R.id.constrain_percent).visibility =
                if (requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected) View.VISIBLE else View.GONE
            hideInput()
            refreshData()
        }
        requireView().findViewById<ImageView>(R.id.ivCheckAll).onClick {
            requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected = !requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected
            if (requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected){
                requireView().findViewById<LinearLayout>(R.id.llTab).visibility = View.VISIBLE
                requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).visibility = View.VISIBLE
                // Showing the asset tabs jumps the pager to the current amount step without
                // animation.
                requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).setCurrentItem(getAmountStep(), false)
            }else{
                requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llTab).visibility = View.GONE
            }
        }
        requireView().findViewById<ImageView>(R.id.ivQuickPrice).onClick {
            if (!isInputValid()) {
                return@onClick
            }
            // The price popup is built once and reused; its item list comes from
            // getQuickPriceList() at first build and is not refreshed on later taps.
            if (priceTypeSelector == null) {
                val builder = TradePopup.Builder(requireContext())
                builder.setItems(getQuickPriceList())
                builder.setArrowOffset(16)
                builder.setAnchor(requireView().findViewById<ImageView>(R.id.ivQuickPrice))
                builder.setOffset(-60, 0)
                builder.setItemListener(object : TradePopup.ItemSelectListener {
                    override fun onItemSelected(position: Int) {
                        // The quote mode is stored before the title and price change, so it
                        // follows the chosen row even when no usable price is applied.
                        setQuoteMode(position)
                        // 0: manual, 1: latest price, 2: mid price, 3: bid one, 4: ask one
                        when (position) {
                            0 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price)
                                h.a.a.a.b(requireView().findViewById<TextView>(R.id.tvPriceTitle), R.color.ui_text_little_title)
                            }
                            1 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_current)
                                h.a.a.a.b(requireView().findViewById<TextView>(R.id.tvPriceTitle), R.color.ui_text_little_title)
                                if (!TextUtils.isEmpty(getLatestPrice())) {
                                    applyPrice(getLatestPrice())
                                }
                            }
                            2 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.middle_price)
                                h.a.a.a.b(requireView().findViewById<TextView>(R.id.tvPriceTitle), R.color.ui_text_little_title)
                                // Mid price is (bid one + ask one) / 2 rounded half up to two
                                // decimals, e.g. bid 10.01 and ask 10.04 give 10.025, shown as
                                // 10.03. Exact division by 2 cannot throw here, but a blank or
                                // non-numeric bid or ask makes the BigDecimal constructor throw
                                // before the emptiness check below.
                                val value = (BigDecimal(getBuyAndSellFragment().getBidOne()).add(BigDecimal(getBuyAndSellFragment().getAskOne()))).divide(BigDecimal(2)).setScale(2,
                                    RoundingMode.HALF_UP).toPlainString()
                                // A zero or negative result leaves the price field unchanged while
                                // the title still switches to mid price.
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    applyPrice(value)
                                }
                            }
                            3 -> {
                                val value = getBuyAndSellFragment().getBidOne()
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_bidone)
                                h.a.a.b.c(requireView().findViewById<TextView>(R.id.tvPriceTitle), StockColors.getUpColor())
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    applyPrice(value)
                                }
                            }
                            4 -> {
                                val value = getBuyAndSellFragment().getAskOne()
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_askone)
                                h.a.a.b.c(requireView().findViewById<TextView>(R.id.tvPriceTitle), StockColors.getDownColor())
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    applyPrice(value)
                                }
                            }
                        }
                        setPopupShowing(false)
                    }
                })
                builder.setDismissListener(object : TradePopup.DismissListener {
                    override fun onDismiss() {
                        setPopupShowing(false)
                    }
                })
                setPanelView(builder.build())
            }
            priceTypeSelector?.show()
            // The popup is marked as showing after show(); both item selection and dismissal clear
            // the flag.
            setPopupShowing((true))
            hideInput()
            // Focus moves to the title so the price field loses focus, which runs price
            // normalization through its focus listener.
            requireView().findViewById<TextView>(R.id.tvPriceTitle).requestFocus()
        }
        requireView().findViewById<TextView>(R.id.tvBuy).onClick {
            // A warrant selection stops the order and offers a confirm dialog that leads to
            // customer service instead.
            if (isWarrantSelected()) {
                val dialog = ConfirmDialog(requireContext())
                dialog.setConfirmListener(View.OnClickListener { WebNavigator.openCustomerService(requireContext(), false) })
                dialog.show()
                return@onClick
            }
            presenter.checkClientRestriction(requireActivity(), object : TriggerListener() {
                override fun onTrigger() {
                    // The fund account is read only after the client restriction check triggers;
                    // if it is still null nothing is shown and the tap has no visible effect.
                    if (presenter?.getFundAccount() == null) {
                        return
                    }
                    presenter?.showEntrustNotice("1")
                }
            })
        }
        requireView().findViewById<LinearLayout>(R.id.llBuy).onClick {
            if (isWarrantSelected()) {
                val dialog = ConfirmDialog(requireContext())
                dialog.setConfirmListener(View.OnClickListener { WebNavigator.openCustomerService(requireContext(), false) })
                dialog.show()
                return@onClick
            }
            presenter.checkClientRestriction(requireActivity(), object : TriggerListener() {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() == null) {
                        return
                    }
                    presenter?.showEntrustNotice("1")
                }
            })
        }
        // The sell tap goes through a one-second throttle on the main thread, so repeated taps
        // inside that window open at most one entrust notice; the buy views have no such throttle.
        addSubscription(
            com.jakewharton.rxbinding.b.a.a(requireView().findViewById<TextView>(R.id.tvSell))
                .X(1, TimeUnit.SECONDS).S(rx.android.c.a.b()).Q(object :
                    rx.k.b<Void> {
                    // The sell path skips the warrant check that both buy views run first, and
                    // passes "2" instead of "1" to the entrust notice.
                    override fun call(aVoid: Void?) {
                        presenter.checkClientRestriction(requireActivity(), object : TriggerListener() {
                            override fun onTrigger() {
                                if (presenter?.getFundAccount() == null) {
                                    return
                                }
                                presenter?.showEntrustNotice("2")


                            }
                        })


                    }
                }))
    }

}
