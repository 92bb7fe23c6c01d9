/*
 * Provides a collapsed index ticker that keeps a list of index beans and shows one at a time
 * across four VerticalTextView rows: name, price, change and percent. setList stores the beans and
 * pushes formatted text and colours to all four rows. updateIndexes patches rows in place, but
 * only for asset ids that are already stored, so setList must come first. startAutoScroll and
 * highlightAsset choose the row shown, and a five-second interval advances it until stopAutoScroll
 * or detach. applySkin runs the stored list back through updateIndexes so colours follow the
 * current skin.
 */
package com.solvotia.wt.quotation.view.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.garrevio.common.utils.NumberUtils
import rx.Subscription
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatBackgroundHelper
import skin.support.widget.SkinCompatHelper
import skin.support.widget.SkinCompatSupportable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

/**
 * 底部缩略指数tab
 */
class BottomCollapsedIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), SkinCompatSupportable {

    /**
     * Grows on every tick without wrapping; readers use it modulo the list size, except setText in
     * startAutoScroll, which ignores it when it is out of range.
     */
    private var currentIndex = 0
    private val indexList: MutableList<IndexBean> = ArrayList()
    private var refreshSubscription: Subscription? = null

    /**
     * After init this holds a colour resource id, not a colour; each use resolves it through
     * SkinCompatResources.getColor so the active skin decides the actual colour.
     */
    private var textColor = Color.WHITE
    private var skinHelper: SkinCompatBackgroundHelper? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_collapsed_index_view, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BottomCollapsedIndexView)
        skinHelper = SkinCompatBackgroundHelper(this)
        skinHelper?.loadFromAttributes(attrs, 0)
        textColor = R.color.ui_text_2
        textColor = SkinCompatHelper.checkResourceId(R.color.ui_text_2)
        ta.recycle()
    }

    /**
     * A null or empty change gives the tertiary text colour; otherwise the parsed change is
     * compared against 0.0, so "-1.2" gets the falling trend colour.
     */
    private fun getChangeColor(changeStr: String?): Int {
        return if (TextUtils.isEmpty(changeStr)) StockColors.getTertiaryTextColor() else StockColors.getTrendColorFor(
            NumberUtils.toDouble(changeStr),
            0.0
        )
    }

    /**
     * Builds a new bean and leaves the input untouched. Empty fields become "--", and change and
     * percent get a leading "+" unless the formatted text contains "-", so a formatted "1.50"
     * becomes "+1.50" and a zero also gets "+".
     */
    private fun formatIndexBean(indexBean: IndexBean): IndexBean {
        val index = IndexBean()
        index.assetId = indexBean.assetId
        index.stype = indexBean.stype
        index.stkName = indexBean.stkName
        index.price =
            if (TextUtils.isEmpty(indexBean.price)) "--" else NumberFormatter.formatTwoDecimals(
                indexBean.price
            )
        index.change =
            if (TextUtils.isEmpty(indexBean.change)) "--" else {
                var change = NumberFormatter.formatTwoDecimals(indexBean.change)
                if (change.contains("-")) change else "+$change"
            }
        index.changePct =
            if (TextUtils.isEmpty(indexBean.changePct)) "--" else {
                var changePct = NumberFormatter.formatPercent(indexBean.changePct)
                if (changePct.contains("-")) changePct else "+$changePct"
            }
        return index
    }

    /**
     * The same index goes to all four rows so they stay aligned, and an out-of-range index changes
     * nothing.
     */
    private fun setText(index:Int){
        val size = indexList.size
        if (index in 0 until size) {
            findViewById<VerticalTextView>(R.id.tvStockName).setText(index)
            findViewById<VerticalTextView>(R.id.tvPrice).setText(index)
            findViewById<VerticalTextView>(R.id.tvChange).setText(index)
            findViewById<VerticalTextView>(R.id.tvChangePct).setText(index)
        }
    }

    /**
     * Only the first bean with that id is used; if none matches, the ticker keeps its current
     * state.
     */
    fun highlightAsset(assetId: String) {
        for ((i, indexBean) in indexList.withIndex()) {
            if (assetId == indexBean.assetId) {
                currentIndex = i
                startAutoScroll()
                break
            }
        }
    }

    fun startAutoScroll() {
        // Stopping first keeps repeated calls from stacking several intervals.
        stopAutoScroll()
        setText(currentIndex)
        // The first tick comes after five seconds, so the row is set immediately above; ticks
        // arrive on the main thread because they touch views.
        refreshSubscription = rx.Observable.interval(5, TimeUnit.SECONDS)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ReportingSubscriber<Long?>() {
                override fun onNext(aLong: Long?) {
                    super.onNext(aLong)
                    if (indexList.isEmpty()) {
                        return
                    }
                    // With three beans and currentIndex 2, the tick makes it 3 and shows row 3 % 3
                    // = 0.
                    currentIndex++
                    setText(currentIndex % indexList.size)
                }
            })
    }

    fun stopAutoScroll() {
        if (refreshSubscription != null && !refreshSubscription!!.isUnsubscribed()) {
            refreshSubscription?.unsubscribe()
            refreshSubscription = null
        }
    }

    /**
     * Never adds or removes rows: incoming beans with an unknown asset id are ignored, rows
     * without a match keep their text, and an empty list returns at once. Among duplicate ids the
     * last bean wins.
     */
    fun updateIndexes(list:List<IndexBean>){
        val beanMap: ConcurrentMap<String?, IndexBean> = ConcurrentHashMap()
        if (list.isEmpty()) {
            return
        }
        val beanList: MutableList<IndexBean> = ArrayList()
        for (bean in list) {
            // Filtering out null ids also matters because ConcurrentHashMap rejects null keys.
            if (!TextUtils.isEmpty(bean.assetId)) {
                beanList.add(bean)
            }
        }
        for (bean in beanList) {
            beanMap[bean.assetId] = bean
        }
        val indexSize = indexList.size
        for (i in 0 until indexSize) {
            val storedBean = indexList[i]
            val assetId = indexList[i].assetId
            if (beanMap.containsKey(assetId)) {
                var incomingBean: IndexBean?
                if (assetId != null) {
                    incomingBean = beanMap.get(assetId)
                    if (incomingBean != null) {
                        val index = formatIndexBean(incomingBean)
                        // The stored bean keeps the raw price, change and percent (a skin change
                        // formats them again); the views below receive the formatted ones.
                        storedBean.stkName = incomingBean.stkName
                        storedBean.price = incomingBean.price
                        storedBean.change = incomingBean.change
                        storedBean.changePct = incomingBean.changePct
                        // The name row uses the skin text colour, while the other three rows share
                        // a colour derived from the raw incoming change.
                        if (textColor != 0 && incomingBean.stkName != null) {
                            val name = incomingBean.stkName
                            findViewById<VerticalTextView>(R.id.tvStockName).updateTitle(
                                i,
                                name,
                                SkinCompatResources.getInstance().getColor(textColor)
                            )
                        }
                        val changeColor = getChangeColor(incomingBean.change)
                        val price = index.price
                        findViewById<VerticalTextView>(R.id.tvPrice).updateTitle(i, price, changeColor)
                        val change = index.change
                        findViewById<VerticalTextView>(R.id.tvChange).updateTitle(
                            i,
                            change,
                            changeColor
                        )
                        val changePct = index.changePct
                        findViewById<VerticalTextView>(R.id.tvChangePct).updateTitle(
                            i,
                            changePct,
                            changeColor
                        )
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * Each stored bean matches itself in updateIndexes, so every row is redrawn with colours from
     * the new skin.
     */
    override fun applySkin() {
        updateIndexes(indexList);
        skinHelper?.applySkin()
    }

    /**
     * Lets the skin helper reapply this background when the skin changes.
     */
    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        skinHelper?.onSetBackgroundResource(resid)
    }

    /**
     * An empty list is ignored and the previous rows stay. The caller's bean objects are stored by
     * reference, so later updateIndexes calls change them. currentIndex is not reset here.
     */
    fun setList(beans:List<IndexBean>){
        if (beans.isEmpty()) {
            return
        }
        indexList.clear()
        indexList.addAll(beans)
        val names: MutableList<String> = ArrayList()
        val prices: MutableList<String> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        val changes: MutableList<String> = ArrayList()
        val changeColors: MutableList<Int> = ArrayList()
        val changePcts: MutableList<String> = ArrayList()
        val changePctColors: MutableList<Int> = ArrayList()
        for (indexBean in beans){
            val formatBean = formatIndexBean(indexBean)
            names.add(formatBean.stkName)
            prices.add(formatBean.price)
            changes.add(formatBean.change)
            changePcts.add(formatBean.changePct)
            // One colour is added to three lists because each row's setTitles takes its own list
            // of colours.
            val changeColor = getChangeColor(indexBean.change)
            colors.add(changeColor)
            changeColors.add(changeColor)
            changePctColors.add(changeColor)
        }
        // The name row gets the same skin text colour for every entry, one per name.
        val themedColors: MutableList<Int> = ArrayList()
        for (temp in names){
            themedColors.add(SkinCompatResources.getInstance().getColor(textColor))
        }
        findViewById<VerticalTextView>(R.id.tvStockName).setTitles(names, themedColors)
        findViewById<VerticalTextView>(R.id.tvPrice).setTitles(prices, colors)
        findViewById<VerticalTextView>(R.id.tvChange).setTitles(changes, changeColors)
        findViewById<VerticalTextView>(R.id.tvChangePct).setTitles(changePcts, changePctColors)
    }
}
