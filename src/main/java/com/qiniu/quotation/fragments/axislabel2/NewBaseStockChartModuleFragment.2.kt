package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.IndexFragment
import com.solvotia.wt.trade.view.activity.TradeModifyActivity
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartPoint
import com.solvotia.wt.widget.stockChartViewAll.index.config.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.index.config.MacdIndexModel
import com.solvotia.wt.widget.stockChartViewAll.index.config.VolumeIndexModel
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.flyco.tablayout.SlidingTabLayout
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.ChartDataView
import com.garrevio.common.ui.DismissCallback
import com.garrevio.common.view.TabPagerAdapter

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback, ChartDataView, StockAttentionView {
	private val TAG: String = ""

	private var stockType: Int = 0

	private var marketType: MarketType? = null

	private var stockBean: StockBaseBean? = null

	private var isAllGroup = false

	private lateinit var stockChartConfig: StockChartConfig

	private lateinit var myChartViewConfig: KChartConfig

	private var mDialog: DialogFundAddFocusInfo? = null

	companion object Factory {
		fun newInstance(market: MarketType?, type: Int?, stockBean: StockBaseBean?, isShowPanel: Boolean, jumpToBigStock: Boolean): NewBaseStockChartModuleFragment {
			val fragment = NewBaseStockChartModuleFragment()
			val bundle = Bundle().apply {
				putSerializable("STOCK_TYPE", type)
				putSerializable("MARKET_TYPE", market)
				putSerializable("STOCK_BASE_BEAN", stockBean)
				putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
				putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
			}
			fragment.arguments = bundle
			return fragment
		}
	}

	private fun createRightLabelConfig(): KChartConfig.RightLabelConfig {
		val myConfig = myChartViewConfig
		// A missing reference price becomes 0. Then the label lambda below shows plain prices
		// instead of percentages, since it only divides when referencePrice is above zero.
		val referencePrice = myConfig.referencePrice ?: 0f
		return KChartConfig.RightLabelConfig(
			5,
			{ value: Float ->
				// Percentage change against the reference price when one is set
				if (referencePrice > 0f) {
					// Example: with referencePrice 10 and value 11, (11 - 10) / 10 * 100 gives
					// "10.00%".
					String.format("%.2f%%", (value - referencePrice) / referencePrice * 100f)
				} else {
					String.format("%.2f", value)
				}
			},
			getScaleFactor(),
			{ value: Float ->
				when {
					// referencePrice is already non-null here, so these checks always pass. Values
					// above the reference pick one result, values below pick another, and only an
					// equal value reaches the else branch.
					referencePrice != null && value > referencePrice -> getChartMinCount()
					referencePrice != null && value < referencePrice -> getBottomPadding()
					else -> getLeftPadding()
				}
			},
			0f,
			0f,
			0f
		)
	}

	private fun createVolumeIndexConfig(): VolumeIndexModel {
		// This replaces the shared config's cycles. Whichever create*Config call ran last decides
		// the cycles that are kept.
		myChartViewConfig.cycles = getVolumeMaCycles()
		return VolumeIndexModel()
	}

	private fun createMaIndexConfig(): ChartDataHolder {
		myChartViewConfig.cycles = getMaCycles()

		val maCycleText = "5,10,20"
		return ChartDataHolder().apply {
			cycleText = maCycleText
			// Index 0 maps to "MA5". An index past the cycle list yields just "MA".
			labelFormatter = { index: Int -> "MA" + maCycleText.split(",").getOrElse(index) { "" } }
		}
	}

	private fun createMacdIndexConfig(): MacdIndexModel {
		myChartViewConfig.cycles = getRsiCycles()
		return MacdIndexModel()
	}

	private fun isHkSupported(): Boolean {
		// This is true only for the HK market with stock types 1, 3, 4 or 5.
		return marketType == MarketType.HK && (stockType == 5 || stockType == 3 || stockType == 1 || stockType == 4)
	}

	private fun setupIndicatorToggles() {
		(findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				// The checkbox state decides whether this sub-chart is in the config. The chart is
				// refreshed after each add or remove so the layout matches.
				stockChartConfig.addChart(volumeChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(volumeChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(kdjChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(kdjChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpMACD) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(macdChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(macdChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpRSI) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(rsiChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(rsiChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
	}

	private fun setupViewPager() {
		val fragments = mutableListOf<Fragment>(IndexFragment.factory.create(IndexFragment.hkTypeKey))
		val titles = mutableListOf(getString(R.string.type_hk))
		val adapter = TabPagerAdapter(childFragmentManager, fragments).apply {
			setTitles(titles)
		}
		(findCachedView(R.id.vpExpandedIndex) as ViewPager).adapter = adapter
		(findCachedView(R.id.tlSelfIndex) as SlidingTabLayout)
			.setViewPager(findCachedView(R.id.vpExpandedIndex) as ViewPager)
	}

	private fun addToFocusGroup() {
		if (!isAllGroup) {
			val selectedCodes = ArrayList<String>()
			// If there is no bean or asset id, the list stays empty and is still passed on to the
			// presenter.
			stockBean?.assetId?.let { selectedCodes.add(it) }
			if (AccountHelper.hasLoginSession()) {
				mDialog = DialogFundAddFocusInfo()
				mDialog!!.setListener(object : DismissCallback {
					override fun onConfirm() {
						val dialogAdapter = mDialog!!.adapter
						val footerLayout = dialogAdapter.footerLayout
						val erGroupName = footerLayout.findViewById<EditText>(R.id.et_group_name)
						val cb = footerLayout.findViewById<CheckBox>(R.id.footer_cb)
						// A checked footer box means a new group is created from the typed name.
						// The selected existing groups are then ignored.
						if (cb.isChecked) {
							applyName(erGroupName.text.toString())
							return
						}
						val selectedGroups = dialogAdapter.getSelectedGroupIds()
						// This is reached only when the checkbox is unchecked, because the checked
						// case returned above. So an empty selection adds the codes without naming
						// groups.
						if (selectedGroups.isEmpty() && !cb.isChecked) {
							presenter.addStocksByCodes(activity, selectedCodes)
						} else if (selectedGroups.isNotEmpty()) {
							presenter.addStocks(activity, selectedGroups, selectedCodes)
						}
					}

					override fun onCancel() {
					}
				})

				// This needs the fragment to be attached. fragmentManager is force-unwrapped.
				mDialog!!.v2(fragmentManager!!, "DialogFundAddFocusInfo")
			} else {
				// Without a login session, the codes are added directly and no group dialog is
				// shown.
				presenter.addStocksByCodes(activity, selectedCodes)
			}
		} else {
			// When in the all-group view, the action removes the stock from that group instead of
			// adding it. The stored id defaults to -1 when none has been saved.
			val allGroupId = UserPrefs.getUserInt("group_all_id", -1)
			val codes = ArrayList<String>()
			stockBean?.assetId?.let { codes.add(it) }
			presenter.cancelAttention(activity, allGroupId.toString(), codes)
		}
	}

	private fun openTradeModify() {
		TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
			override fun onReady() {
				// This runs only after the trade login check reports ready, and it needs the
				// fragment to still have an activity.
				TradeModifyActivity.startActivityWithStock(activity!!, stockBean?.assetId, stockBean?.stkName, stockType, false)
			}
		})
	}

	private fun updateLastPoint(price: Float, vol: Long, amount: Long, avg: Float) {
		val points = stockChartConfig.getPoints()
		// Searches from the end for the last point that is not an EmptyChartPoint. If every point
		// is empty, or the list is empty, index is -1. getOrNull then gives null and nothing is
		// changed.
		val index = points.indexOfLast { it !is EmptyChartPoint }
		val point = points.getOrNull(index)
		point?.apply {
			// High, low, open and close all collapse to the one price, so the updated point draws
			// as a flat bar at that price.
			setHigh(price)
			setLow(price)
			setOpen(price)
			setClose(price)
			setVolume(vol)
			setAverage(avg)
			setAmount(amount)
			// The mutated point is written back at the same index, and then the chart is redrawn
			// so the change shows.
			stockChartConfig.replacePoint(index, this)
			(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
		}
	}

}
