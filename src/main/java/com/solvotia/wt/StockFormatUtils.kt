/*
 * Turns raw stock numbers into display strings and maps asset ids, currency codes and chart
 * indices to colors and drawables. The amount formatters pick a magnitude bracket from largest to
 * smallest, divide by that bracket's base, then format with up to two decimals using DecimalFormat
 * instances held in the object. Locale-dependent unit labels come from LocaleUtils and from string
 * resources read through the BaseApplication instance, so those methods need the application to be
 * set up. Market checks depend on the ".HK" or ".US" suffix of the asset id. The view helpers
 * write text, color or images straight into the views passed in.
 */
package com.solvotia.wt

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.main.BaseApplication
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.widget.linkchart.model.IntradayChartData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.DecimalFormat
import org.jetbrains.anko.textColor

/**
 * 股票数据标准显示格式工具类
 */
object StockFormatUtils {

    /**
     * Always shows exactly two fraction digits, so 3 becomes "3.00"; grouping separators follow
     * the default locale.
     */
    private val decimalFormat = DecimalFormat().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
    }
    /**
     * Up to two fraction digits with trailing zeros dropped, so 12.50 gives "12.5" and 3.0 gives
     * "3"; the three amount formatters share it.
     */
    private val decimalFormat0 = DecimalFormat().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 0
    }

    /**
     * A grouping size of 0 means DecimalFormat inserts no separators, so 12345 prints as "12345"
     * rather than with a thousands mark.
     */
    private val noGroupingFormat = DecimalFormat().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 0
        groupingSize = 0
    }

    /**
     * Price type 5 bypasses the market check; any other type uses the HK formatter only for ids
     * ending in ".HK", so a null id or an unknown suffix is formatted as a US price.
     */
    fun formatPrice(priceObj: String, priceType: Int, assetId: String?): String {
        return when (priceType) {
            5 -> NumberFormatter.formatTwoDecimals(priceObj)
            else -> if (isHkStock(assetId)) {
                NumberFormatter.formatHkPrice(priceObj)
            } else NumberFormatter.formatUsPrice(priceObj)
        }
    }
    /**
     * replace removes every occurrence, not only a trailing one, and ".HK" is tested first; for
     * example "00700.HK" becomes "00700".
     */
    fun stripMarketSuffix(assetId: String): String {
        return when {
            assetId.contains(".HK") -> assetId.replace(".HK", "")
            assetId.contains(".US") -> assetId.replace(".US", "")
            else -> assetId
        }
    }
    /**
     * 格式化金额（带单位：WY/Y/W/K）
     */
    fun formatChineseAmount(amount: Long): String {
        // The Long is converted to Float, which keeps only about seven significant digits, before
        // any scaling is done.
        val value = amount.toFloat()
        val unit: String
        val formattedValue: Float

        // The first matching bracket wins, so 250,000,000 falls into the hundred-million case and
        // shows as 2.5 with that unit. Negative amounts match no bracket and print unscaled.
        when {
            // >= 1万亿（1,000,000,000,000）显示为 X万亿
            value>=1000000000000 -> {
                // English gets Latin letters for the Chinese units rather than million or billion,
                // so the value is still divided by powers of ten thousand.
                unit = if(LocaleUtils.isEnglish()){
                    "WY"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_wanyi)
                }
                formattedValue = value / 1000000000000
            }
            // >= 1亿（100,000,000）显示为 X亿
            value >= 100000000 -> {
                unit = if(LocaleUtils.isEnglish()){
                    "Y"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_yi)
                }
                formattedValue = value / 100000000
            }
            // >= 1万（10,000）显示为 X万
            value >= 10000 -> {
                unit = if(LocaleUtils.isEnglish()){
                    "W"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_wan)
                }
                formattedValue = value / 10000
            }
            // >= 1千（1,000）按千计，仅英文显示 K
            value >= 1000 -> {
                // Only English gets "K"; other locales get no unit and are not divided,
                // so 5,000 shows as "5,000".
                unit = if(LocaleUtils.isEnglish()){
                    "K"
                }else{
                  ""
                }
                formattedValue = if (LocaleUtils.isEnglish()) value / 1000 else value
            }
            else -> {
                unit = ""
                formattedValue = value
            }
        }

        // Number and unit are joined without a space; for example 12,345 in English gives 1.2345,
        // formatted as "1.23W".
        return "${decimalFormat0.format(formattedValue)}${unit}"
    }

    /**
     * 格式化金额（带单位：WY/Y/M/W/K）
     */
    fun formatShortAmount(amount: Long): String {
        // Units here are fixed Latin letters whatever the locale, and a million bracket sits
        // between Y and W, so 5,000,000 gives "5M" instead of "500W", and 2,500 always gives
        // "2.5K".
        val value = amount.toFloat()
        val unit: String
        val formattedValue: Float

        when {
            // >= 1万亿（1,000,000,000,000）显示为 X万亿
            value >= 1000000000000 -> {
                unit = "WY"
                formattedValue = value / 1000000000000
            }
            // >= 1亿（100,000,000）显示为 X亿
            value >= 100000000 -> {
                unit = "Y"
                formattedValue = value / 100000000
            }
            // >= 1百万（1,000,000）显示为 X百万
            value >= 1000000 -> {
                unit = "M"
                formattedValue = value / 1000000
            }
            // >= 1万（10,000）显示为 X万
            value >= 10000 -> {
                unit = "W"
                formattedValue = value / 10000
            }
            // >= 1千（1,000）显示为 X千
            value >= 1000 -> {
                unit = "K"
                formattedValue = value / 1000
            }
            else -> {
                unit = ""
                formattedValue = value
            }
        }

        return "${decimalFormat0.format(formattedValue)}${unit}"
    }


    /**
     * 格式化金额（带单位：万亿、亿、百万、万）
     */
    fun formatLargeAmount(amount: Long): String {
        // Uses the same brackets as formatShortAmount but with localized labels, and below 10,000
        // it follows formatChineseAmount's rule; 3,000,000 gives "3M" in English and the localized
        // million unit otherwise.
        val value = amount.toFloat()
        val unit: String
        val formattedValue: Float

        when {
            // >= 1万亿（1,000,000,000,000）显示为 X万亿
            value >= 1000000000000 -> {
                unit = if(LocaleUtils.isEnglish()){
                    "WY"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_wanyi)
                }
                formattedValue = value / 1000000000000
            }
            // >= 1亿（100,000,000）显示为 X亿
            value >= 100000000 -> {
                unit = if (LocaleUtils.isEnglish()){
                    "Y"
                }else{
                  BaseApplication.getInstance().getString(R.string.abbreviation_chinese_yi)
                }
                formattedValue = value / 100000000
            }
            // >= 1百万（1,000,000）显示为 X百万
            value >= 1000000 -> {
                unit = if(LocaleUtils.isEnglish()){
                    "M"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_baiwan)
                }
                formattedValue = value / 1000000
            }
            // >= 1万（10,000）显示为 X万
            value >= 10000 -> {
                unit = if(LocaleUtils.isEnglish()){
                    "W"
                }else{
                    BaseApplication.getInstance().getString(R.string.abbreviation_chinese_wan)
                }
                formattedValue = value / 10000
            }
            // >= 1千（1,000）按千计，仅英文显示 K
            value >= 1000 -> {
                // Same rule as formatChineseAmount: non-English locales show 1,000 to 9,999
                // undivided with no unit.
                unit = if(LocaleUtils.isEnglish()){
                    "K"
                }else{
                    ""
                }
                formattedValue = if (LocaleUtils.isEnglish()) value / 1000 else value
            }
            else -> {
                unit = ""
                formattedValue = value
            }
        }

        return "${decimalFormat0.format(formattedValue)}${unit}"
    }


    /**
     * 格式化股数（1万及以下以“股”为单位显示）
     */
    fun formatShareCount(amount: Long): String {
        // Uses the separator-free format, so even 1,000,000,000,000 shares print as "100000000"
        // followed by the unit. Negative counts fall through to the plain share branch.
        val value = amount.toFloat()
        val unit: String
        val formattedValue: Float

        // Every scaled branch appends the same ten-thousand-share unit and divides by 10,000,
        // so 2,000,000 shares show as "200" with that unit.
        when {
            // >= 1万亿
            value >= 1_000_000_000_000 -> {
                unit = BaseApplication.getInstance().getString(R.string.stock_unit_share_ten_thousand)
                formattedValue = value / 10_000
            }

            // >= 1亿
            value >= 100_000_000 -> {
                unit = BaseApplication.getInstance().getString(R.string.stock_unit_share_ten_thousand)
                formattedValue = value / 10_000
            }

            // >= 1百万
            value >= 1_000_000 -> {
                unit = BaseApplication.getInstance().getString(R.string.stock_unit_share_ten_thousand)
                formattedValue = value / 10_000
            }

            // < 1百万 且 > 1万
            value > 10_000 -> {
                unit = BaseApplication.getInstance().getString(R.string.stock_unit_share_ten_thousand)
                formattedValue = value / 10_000
            }

            // <= 1万 → 显示为 x股
            else -> {
                unit = BaseApplication.getInstance().getString(R.string.sing_gu)
                // This branch returns early with the plain share unit, so 9,999 prints as "9999"
                // followed by that unit.
                val formattedSharesValue = noGroupingFormat.format(value)
                return "${formattedSharesValue}${unit}"
            }
        }

        return "${noGroupingFormat.format(formattedValue)}${unit}"
    }


    /**
     * 获取图表颜色（10个颜色）
     */
    fun getChartColor(index: Int, context: Context): Int {
        // Only indices 0 to 9 get distinct palette entries; any other index, including a negative
        // one, gets the first color, so index 11 does not reuse the second color.
        return when (index) {
            0 -> context.getColor(R.color.chart_01)
            1 -> context.getColor(R.color.chart_02)
            2 -> context.getColor(R.color.chart_03)
            3 -> context.getColor(R.color.chart_04)
            4 -> context.getColor(R.color.chart_05)
            5 -> context.getColor(R.color.chart_06)
            6 -> context.getColor(R.color.chart_07)
            7 -> context.getColor(R.color.chart_08)
            8 -> context.getColor(R.color.chart_09)
            9 -> context.getColor(R.color.chart_10)
            else -> context.getColor(R.color.chart_01)
        }
    }

    /**
     * 获取市场 Logo 资源 ID
     */
    fun getMarketLogoRes(assetId: String): Int {
        // Any market type other than HK, whatever fromSymbolSuffix returns for the id, gets the US
        // logo.
        val marketType = MarketType.fromSymbolSuffix(assetId)
        return if (marketType == MarketType.HK) {
            R.drawable.ic_hk_logo
        } else {
            R.drawable.ic_us_logo
        }
    }

    /**
     * 获取货币图标资源 ID
     */
    fun getCurrencyIconRes(type: String, context: Context): Int {
        // Matching is exact and case-sensitive, so "usd" or any unlisted code gets the CNY icon.
        return when (type) {
            "HKD" -> R.drawable.hk_icon
            "USD" -> R.drawable.us_icon
            "EUR" -> R.drawable.eur_icon
            "JPY" -> R.drawable.jpy_icon
            "CAD" -> R.drawable.cad_icon
            "GBP" -> R.drawable.gbp_icon
            "AUD" -> R.drawable.aud_icon
            "SGD" -> R.drawable.sgd_icon
            else -> R.drawable.cny_icon
        }
    }

    /**
     * 格式化数字为最多4位小数，去除后导0
     * 例如：123.4567 -> 123.4567, 123.45670 -> 123.4567,123.00 -> 123
     */
    fun formatDecimalFloor4(number: Double): String {
        // FLOOR rounds toward negative infinity, so 1.23456 gives "1.2345" but -1.23456 gives
        // "-1.2346". A new formatter is built on each call.
        val df = java.text.DecimalFormat("0.####")
        df.roundingMode = java.math.RoundingMode.FLOOR // 向下取整
        return df.format(number)
    }

    /**
     * 格式化数字为最多2位小数，去除后导0
     * 例如：123.456 -> 123.45, 123.40 -> 123.4,123.00 -> 123
     */
    fun formatDecimalFloor2(number: Double): String {
        // Same FLOOR rule at two digits: 0.999 gives "0.99", and -0.001 gives "-0.01".
        val df = java.text.DecimalFormat("0.##")
        df.roundingMode = java.math.RoundingMode.FLOOR // 向下取整
        return df.format(number)
    }

    fun isHongKongMarket(mMarketType: MarketType): Boolean {
        // Compares by reference identity rather than with equals.
        return  MarketType.HK === mMarketType
    }
    /**
     * The suffix must end the string and the match is case-sensitive, so "00700.hk" or a null id
     * returns false; stripMarketSuffix, by contrast, matches ".HK" anywhere.
     */
    fun isHkStock(currentAssetId: String?) : Boolean {
        // 仅以 .HK 结尾的代码视为港股
        return if (currentAssetId != null && currentAssetId.endsWith(".HK")) {
            true
        } else if (currentAssetId != null && currentAssetId.endsWith(".US")) {
            false
        } else false
    }

    /**
     * Each inner list is read at index 1 for price and index 2 for average, and index 0 is
     * ignored. A row with fewer than three values throws IndexOutOfBoundsException. Points built
     * from data never get an X set.
     */
    fun buildLinkChartData(data : List<List<Double>>): IntradayChartData {
        val chartData = IntradayChartData()

        val labels= ArrayList<IntradayChartData.ChartPoint>()
        if (data.isNotEmpty()) {
            for (i in data.indices) {
                val label = IntradayChartData.ChartPoint()
                label.setPrice(data[i][1].toFloat())
                label.setAverage(data[i][2].toFloat())
                labels.add(label)
            }
            chartData.setPoints(labels)
        } else {
            // 无数据时补一个全 0 的点

                val label = IntradayChartData.ChartPoint()
                // An empty input still yields one point at x 0 with zero price and average, so the
                // chart is given a non-empty point list.
                label.setX(0.0f)
                label.setPrice(0.0f)
                label.setAverage(0.0f)
                labels.add(label)
            chartData.setPoints(labels)
        }
        return chartData
    }
    /**
     * 根据百分比变化设置TextView的颜色
     * @param string 要设置颜色的TextView
     */
    fun setTrendIndicator(string: TextView) {
        // Any minus sign anywhere in the text picks the down color. Everything else, including
        // "0.00%", gets the up color, and empty text leaves the color unchanged.
        val percent = "${string.text}"
        if(percent.isEmpty()){
            return
        }
        val color = if (percent.contains("-"))StockColors.getDownColor() else StockColors.getUpColor()
        string.textColor = color
    }

    fun loadImage(context : Context,url: String, mImagView : ImageView) {
        // One drawable covers the loading, failed and null-url states.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.icon_log) // 加载时占位图
            .error(R.drawable.icon_log)       // 加载失败占位图
            .fallback(R.drawable.icon_log)    // 如果 url 为空显示的图片

        // Glide.with(context) binds the request to that context's lifecycle before loading into
        // the view.
        Glide.with(context)
            .load(url)
            .apply(requestOptions) // 应用选项
            .into(mImagView)

    }
    // 开启隐藏金额时显示掩码文本并返回 true
    fun setMaskedText(context: Context, textView: TextView, value: String): Boolean {
        // The preference key string must match wherever the flag is written, and it defaults to
        // not hidden. A true result means the mask text was shown and value was not written.
        val isHide = UserPrefs.getCommonBoolean("hide_moeny",false)
        if (isHide) {
            textView.text = context.getString(R.string.keys_130)
            return true
        }
        textView.text = value
        return false
    }
}
