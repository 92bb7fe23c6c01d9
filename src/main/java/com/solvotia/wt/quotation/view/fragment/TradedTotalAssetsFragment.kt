/*
 * Shows one net asset total with a currency picker and a toggle that hides the amount.
 * bindAssetList stores the entry whose moneyType is "2", shows its net asset and then loads the
 * currency list, which fills the popup adapter with the base currency first. Picking a currency
 * multiplies the stored net asset by that entry's rate and relabels the picker. netAssetText
 * caches the shown text so refreshHideMoney can swap between it and a placeholder, driven by the
 * "hide_moeny" preference that the checkbox writes and onFragmentRefresh reads back.
 */
package com.solvotia.wt.quotation.view.fragment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.callback.ResultCallback
import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.data.api.impl.QuotationF10RepoImpl
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.model.bean.MineAssetResult
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.solvotia.wt.quotation.view.adapter.CurrencyReportTypeAdapter
import com.solvotia.wt.StockFormatUtils
import com.garrevio.common.baseclass.BasePresenter

class TradedTotalAssetsFragment : BaseStateFragment<BasePresenter<*>>() {
    /**
     * Created lazily, on the first loadCurrencies call.
     */
    private val mSelfStockRepo: QuotationF10Repo by lazy { QuotationF10RepoImpl() }
    /**
     * One adapter instance is shared by the popup's RecyclerView and loadCurrencies, so new data
     * lands in the open list.
     */
    private val mCoinTypePopAdapter: CurrencyReportTypeAdapter by lazy { CurrencyReportTypeAdapter() }

    private var listener: ResultCallback? = null
    /**
     * Last text read from tv_zcc_value; empty until bindAssetList or a pick sets it, so showing
     * money before then blanks the field.
     */
    private var netAssetText = ""
    /**
     * Stays null until bindAssetList sees a moneyType "2" entry, and the rate conversion is
     * skipped while it is null.
     */
    private var assetSumBean: MineAssetResult.AssetSumListBean? = null
    private var currencyBean: CurrencyBean? = null
    private var popup: com.zyyoona7.popup.EasyPopup? = null

    private fun loadCurrencies() {
        // Asks for rates from the HKD base; the base currency itself is not among the returned
        // targets, so it is added by hand below.
        addSubscription(mSelfStockRepo.getCurrency("HKD").subscribe(object : WaitingSubscriber<CurrencyBean?>(context) {
            override fun onSuccess(bean: CurrencyBean?) {
                currencyBean = bean
                // The base currency goes first in the list and starts selected
                val toCurrency = CurrencyBean.ToCurrenciesBean()
                toCurrency.setSelect(true)
                // The !! throws if the response has no fromCurrency, stopping onSuccess before the
                // adapter is filled.
                toCurrency.setName(currencyBean?.getFromCurrency()!!.getName())
                toCurrency.setCode(currencyBean?.getFromCurrency()!!.getCode())
                toCurrency.setRate(currencyBean?.getFromCurrency()!!.getRate())
                currencyBean?.getToCurrencies()?.add(0, toCurrency)

                mCoinTypePopAdapter.setNewData(currencyBean?.getToCurrencies())

                // English locales show the currency code, others its name, inside the keys_103
                // format.
                requireView().findViewById<TextView>(R.id.tv_b_type_pull_down_more).setText(String.format(getString(R.string.keys_103),
                        if (LocaleUtils.isEnglish()) bean?.getFromCurrency()?.getCode() else bean?.getFromCurrency()?.getName()))
            }

        }))
    }



    private fun initPopup() {
        // Built once per initLayout; focus and outside touches are enabled so a tap elsewhere
        // closes it.
        popup = com.zyyoona7.popup.EasyPopup.create().setContentView(context, R.layout.report_type_easypopup_layout).setFocusAndOutsideEnable(true).apply()
        val recyclerView = popup?.findViewById<RecyclerView?>(R.id.rv_market_list)
        recyclerView?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView?.setAdapter(mCoinTypePopAdapter)

        mCoinTypePopAdapter.setOnItemClickListener(com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            // The total is converted only once bindAssetList has found a moneyType "2" entry;
            // without one the total is left as it is and only the currency label changes.
            if (context != null && assetSumBean != null) {
                val tvZccValue = requireView().findViewById<TextView>(R.id.tv_zcc_value)
                // The rate arrives as a string and is parsed here; for example a rate of "0.128"
                // with a net asset of 1000 gives 128.0 below.
                val rate: Double = (mCoinTypePopAdapter.getData()[position] as CurrencyBean.ToCurrenciesBean).getRate().toDouble()
                // The currency list multiplies the raw net asset by the chosen rate.
                val netAssetValue = assetSumBean?.getNetAsset()?.toDouble()!!
                val newNetAsset = rate * netAssetValue
                setAssetText(requireContext(), tvZccValue, NumberFormatter.formatAmount(newNetAsset))
            }

            val tvBtypePullDownMore = requireView().findViewById<TextView>(R.id.tv_b_type_pull_down_more)
            val currencyText = String.format(getString(R.string.keys_103), if (LocaleUtils.isEnglish()) (mCoinTypePopAdapter.getData()[position] as CurrencyBean.ToCurrenciesBean).getCode() else (mCoinTypePopAdapter.getData()[position] as CurrencyBean.ToCurrenciesBean).getName())
            tvBtypePullDownMore.setText(currencyText)
            // Read back from the view so the cache holds exactly what is shown, whether or not it
            // was converted.
            netAssetText =requireView().findViewById<TextView>(R.id.tv_zcc_value).getText().toString()
            popup?.dismiss()
        })
    }

    private fun setAssetText(context: Context, tv: TextView, content: String) {
        StockFormatUtils.setMaskedText(context, tv, content)
    }

    fun bindAssetList(list: MutableList<MineAssetResult.AssetSumListBean>) {
        list.forEachIndexed { index, bean ->
            if (bean.getMoneyType() == "2") {
                assetSumBean = bean
                if (context != null) {
                    // Shows the raw net asset string formatted as an amount, before any currency
                    // is chosen.
                    setAssetText(requireContext(), requireView().findViewById<TextView>(R.id.tv_zcc_value), NumberFormatter.formatAmountString(bean.getNetAsset()))
                }
                // Sits outside the context check, so requireView throws if this runs before the
                // view exists.
                netAssetText = requireView().findViewById<TextView>(R.id.tv_zcc_value).getText().toString()
            }
        }
        // Runs after every bind, which rebuilds the list and resets the label to the base currency
        // even when the user picked another.
        loadCurrencies()
    }

    fun refreshHideMoney() {
        // Same key the checkbox listener writes, so both stay in step.
        val isHide = UserPrefs.getCommonBoolean("hide_moeny", false)
        if (isHide) {
            // The keys_130 placeholder replaces the amount; netAssetText is left untouched so the
            // amount can be restored.
            requireView().findViewById<TextView>(R.id.tv_zcc_value).setText(context?.getString(R.string.keys_130))
        } else {
            requireView().findViewById<TextView>(R.id.tv_zcc_value).setText(netAssetText)
        }
    }

    /**
     * The callback gets onResult(1, isChecked) each time the hide checkbox changes.
     */
    fun setListener(onClickListener: ResultCallback) {
        listener = onClickListener
    }

    companion object {
        @JvmStatic
        fun newInstance(): TradedTotalAssetsFragment = TradedTotalAssetsFragment()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_traded_total_assets
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initPopup()
        requireView().findViewById<TextView>(R.id.tv_b_type_pull_down_more).setOnClickListener(View.OnClickListener {
            // The popup opens anchored to the currency label that was tapped.
            popup?.showAtAnchorView(requireView().findViewById(R.id.tv_b_type_pull_down_more), 2, 0, 0, 0)
        })

        // Setting isChecked in onFragmentRefresh also fires this listener, which rewrites the
        // preference and notifies the callback with the same value.
        requireView().findViewById<CheckBox>(R.id.iv_hide_moeny).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            UserPrefs.putCommonBoolean("hide_moeny", isChecked)
            if (listener != null) {
                // The listener was checked just above and no other line clears it, so !! does not
                // throw here.
                listener!!.onResult(1, isChecked)
            }
            refreshHideMoney()
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return false
    }

    override fun onFragmentRefresh() {
        super.onFragmentRefresh()
        val isHide = UserPrefs.getCommonBoolean("hide_moeny", false)
        // Aligns the checkbox with the stored preference before the text is refreshed.
        requireView().findViewById<CheckBox>(R.id.iv_hide_moeny).isChecked =
            isHide
        refreshHideMoney()
    }
}
