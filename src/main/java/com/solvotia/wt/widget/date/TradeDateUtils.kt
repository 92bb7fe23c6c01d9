/*
 * Both the parse and the today test use one format set to the market's zone. A date near midnight
 * is therefore judged by the market's calendar, not the device's.
 */
package com.solvotia.wt.widget.date

import com.solvotia.wt.main.constant.MarketType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Weekday labels of trade dates ("yyyy/MM/dd"), counted in the market's own time zone: "isToday"
 * for the market's current day, else "(周一)" ... "(周日)"; a date that does not parse gives "".
 */
object TradeDateUtils {

    private val WEEKDAYS = arrayOf("(周日)", "(周一)", "(周二)", "(周三)", "(周四)", "(周五)", "(周六)")

    private fun zoneOf(marketType: MarketType): TimeZone = when (marketType) {
        MarketType.US -> TimeZone.getTimeZone("America/New_York")
        MarketType.HK -> TimeZone.getTimeZone("Asia/Hong_Kong")
        else -> TimeZone.getTimeZone("Asia/Shanghai")
    }

    @JvmStatic
    fun getWeekdayLabel(tradeDate: String, marketType: MarketType): String {
        val zone = zoneOf(marketType)
        // Built on every call because SimpleDateFormat holds state and is not safe to share across
        // threads. It is non-lenient, so an impossible month or day fails instead of rolling over.
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.US).apply {
            timeZone = zone
            isLenient = false
        }
        val date = try {
            format.parse(tradeDate.trim())
        } catch (e: Exception) {
            null
        } ?: return ""
        val calendar = Calendar.getInstance(zone).apply { time = date }
        if (format.format(Calendar.getInstance(zone).time) == format.format(date)) {
            return "isToday"
        }
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes the table, which starts
        // at Sunday.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
