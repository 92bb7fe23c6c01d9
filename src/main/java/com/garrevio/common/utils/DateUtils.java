/*
 * Formats, parses and compares dates, mostly in the device's zone, with fixed zones for the
 * markets. Every format and parse builds its own strict SimpleDateFormat through formatter. The
 * many public names are aliases that funnel into format2, parse, reformatDate, daysBetween and
 * getDateBefore. Day arithmetic works on local midnights from Calendar, and isWorkingHours
 * combines the Hong Kong weekday with bounds from timeOfDay.
 */
package com.garrevio.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times. The markets' clocks: Hong Kong/Shanghai (UTC+8) and New York (US Eastern,
 * with summer time). "Default" means the device's zone. Text that does not parse gives null
 * (a Date), 0 (millis) or "" (text); a reformat of such text gives it back unchanged.
 */
public final class DateUtils {

    public static final TimeZone shanghaiZone = TimeZone.getTimeZone("Asia/Shanghai");
    public static final TimeZone newYorkZone = TimeZone.getTimeZone("America/New_York");
    private static final TimeZone HK_ZONE = TimeZone.getTimeZone("Asia/Hong_Kong");
    /**
     * One day in milliseconds, 86,400,000, used to turn the gap between two midnights into days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    // ---- zones ----

    public static TimeZone getShanghaiZone() {
        return shanghaiZone;
    }

    public static TimeZone getNewYorkZone() {
        return newYorkZone;
    }

    public static TimeZone getUsTimeZone() {
        return newYorkZone;
    }

    public static TimeZone usTimeZone() {
        return newYorkZone;
    }

    public static TimeZone getHkTimeZone() {
        return HK_ZONE;
    }

    public static TimeZone hkTimeZone() {
        return HK_ZONE;
    }

    // ---- formatting ----

    private static SimpleDateFormat formatter(TimeZone zone, String pattern) {
        // A new formatter is built per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe. Locale.US keeps digits and month names the same on every device.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        return format;
    }

    /** The date in the given zone; "" for no date. */
    public static String format2(TimeZone zone, Date date, String pattern) {
        return date == null ? "" : formatter(zone, pattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return format2(null, date, pattern);
    }

    public static String formatDefault(Date date, String pattern) {
        return format2(null, date, pattern);
    }

    public static String formatDefault(long millis, String pattern) {
        return format2(null, new Date(millis), pattern);
    }

    public static String formatMillis(TimeZone zone, long millis, String pattern) {
        return format2(zone, new Date(millis), pattern);
    }

    public static String timeMillis2Str(TimeZone zone, long millis, String pattern) {
        return formatMillis(zone, millis, pattern);
    }

    public static String formatMillisDefault(long millis, String pattern) {
        return formatMillis(null, millis, pattern);
    }

    public static String formatNow(TimeZone zone, String pattern) {
        return format2(zone, new Date(), pattern);
    }

    public static String formatNowDefault(String pattern) {
        return formatNow(null, pattern);
    }

    /** "HH:mm" of the instant, device zone. */
    public static String formatHourMinute(long millis) {
        return formatMillis(null, millis, "HH:mm");
    }

    /** "yyyy/MM/dd" and the short weekday name in the locale (device locale when null). */
    public static String formatWeekday(long millis, Locale locale) {
        Date date = new Date(millis);
        // Only the weekday name follows the locale; the date part always uses US digits. Both
        // formatters use the device zone, so they agree on the day.
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", locale == null ? Locale.getDefault() : locale);
        return formatDefault(date, "yyyy/MM/dd") + " " + weekday.format(date);
    }

    // ---- parsing ----

    private static Date parse(TimeZone zone, String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The text is trimmed first. DateFormat.parse reads from the start and can leave
            // trailing text unread, so a shorter pattern may match longer text.
            return formatter(zone, pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date in the text, read in the device's zone; the current time when the text is empty or
     * does not parse (its callers use the date as it comes: a date picker starts on it, an IPO's
     * days left are counted to it).
     */
    public static Date parseWithDefaultZone(String text, String pattern) {
        Date date = parse(null, text, pattern);
        return date == null ? new Date() : date;
    }

    public static Date toDate(String text, String pattern) {
        return parse(null, text, pattern);
    }

    /** The instant in the text (device zone) as millis; 0 when it does not parse. */
    public static long parseMillis(String text, String pattern) {
        Date date = parse(null, text, pattern);
        return date == null ? 0L : date.getTime();
    }

    public static long parseMillisDefault(String text, String pattern) {
        return parseMillis(text, pattern);
    }

    /** A date given as millis text, or as "yyyy-MM-dd[ HH:mm:ss]", "yyyyMMdd" or "yyyy/MM/dd". */
    public static long toMillis(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        // Ten or more digits are taken as epoch millis as they stand. Eight-digit yyyyMMdd text
        // stays below that bound and goes on to the patterns.
        if (text.trim().matches("\\d{10,}")) {
            return Long.parseLong(text.trim());
        }
        // The date-time pattern must come first: because parsing may stop early, yyyy-MM-dd would
        // also accept text with a time and drop the time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd"}) {
            Date date = parse(null, text, pattern);
            if (date != null) {
                return date.getTime();
            }
        }
        return 0L;
    }

    /** The text's date rewritten from one pattern to another; unparsable text comes back as is. */
    public static String reformatDate(String text, String fromPattern, String toPattern) {
        Date date = parse(null, text, fromPattern);
        // Both parse and format use the device zone, so the clock fields carry over unchanged;
        // null text gives "".
        return date == null ? (text == null ? "" : text) : formatDefault(date, toPattern);
    }

    public static String str2Str(String text, String fromPattern, String toPattern) {
        return reformatDate(text, fromPattern, toPattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return reformatDate(text, fromPattern, toPattern);
    }

    // ---- days ----

    private static Calendar startOfDay(Date date) {
        // The Calendar is in the device zone, so zeroing the time fields gives that day's local
        // midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Whole calendar days from one date to the other (device zone); negative when to is before. */
    public static int daysBetween(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        // Adding each midnight's zone offset cancels summer-time shifts, and rounding absorbs a
        // 23- or 25-hour day. For example, 23:00 to 01:00 the next day gives 1 though only two
        // hours pass, and the reverse order gives -1.
        long offsetA = a.getTimeZone().getOffset(a.getTimeInMillis());
        long offsetB = b.getTimeZone().getOffset(b.getTimeInMillis());
        return (int) Math.round(((b.getTimeInMillis() + offsetB) - (a.getTimeInMillis() + offsetA)) / (double) DAY);
    }

    public static int daysBetween(long from, long to) {
        return daysBetween(new Date(from), new Date(to));
    }

    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && daysBetween(a, b) == 0;
    }

    public static boolean isToday(Date date) {
        return isSameDay(new Date(), date);
    }

    /** A day after today. */
    public static boolean isAfterToday(Date date) {
        // True for any time tomorrow or later; a later hour today gives false.
        return date != null && daysBetween(new Date(), date) > 0;
    }

    /** This time of day, days ago. */
    public static Date getDateBefore(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add keeps the time of day; a negative count gives a future date.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    public static Date getPastDate(int days) {
        return getDateBefore(days);
    }

    public static Date getYesterday() {
        return getDateBefore(1);
    }

    public static Date getDateMonthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        // When the target month is shorter, Calendar.add clamps the day, so the 31st one month
        // back becomes the last day of the month before.
        c.add(Calendar.MONTH, -months);
        return c.getTime();
    }

    /** The instant of hour:minute (zone's clock) on the zone's calendar day of the given instant. */
    public static long timeOfDay(TimeZone zone, long millis, int hour, int minute) {
        // The calendar is in the given zone, so hour and minute are that zone's clock wherever the
        // device is. Seconds and millis are zeroed, so the result falls exactly on the minute.
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether the Hong Kong market is in its trading day now: Monday to Friday, 09:00 to 16:10. */
    public static boolean isWorkingHours() {
        long now = System.currentTimeMillis();
        // The weekday is read on the Hong Kong calendar, not the device's, so every device gets
        // the same answer. Only weekday and clock time are checked.
        Calendar c = Calendar.getInstance(HK_ZONE);
        c.setTimeInMillis(now);
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return false;
        }
        // 09:00 is included and 16:10 excluded; both bounds come from the current Hong Kong day
        // through timeOfDay.
        return now >= timeOfDay(HK_ZONE, now, 9, 0) && now < timeOfDay(HK_ZONE, now, 16, 10);
    }
}
