/*
 * Checks DateUtils' parsing, reformatting and day arithmetic with the default time zone fixed to
 * Asia/Shanghai, so that results which depend on the local clock are the same on any machine.
 * setUp saves the machine's zone and tearDown restores it, so other tests in the same JVM see no
 * change. The market-clock test passes explicit zones and does not depend on the default.
 */
package com.garrevio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {

    /**
     * The default zone from before each test, put back in tearDown.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /** Server dates are rewritten for display; text that does not parse is shown as it came. */
    @Test
    public void reformatsServerDates() {
        assertEquals("05-06 09:30:00", DateUtils.reformatDate("2024-05-06 09:30:00", "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss"));
        assertEquals("24-05-06", DateUtils.str2Str("2024-05-06", "yyyy-MM-dd", "yy-MM-dd"));
        assertEquals("--", DateUtils.reformatDate("--", "yyyy-MM-dd", "MM-dd"));
        // a date that does not parse is taken as now, as its callers (date pickers, days left) use it
        assertTrue(Math.abs(DateUtils.parseWithDefaultZone("2024-13-45", "yyyy-MM-dd").getTime() - System.currentTimeMillis()) < 60_000);
        // Empty text gives 0 millis, unlike parseWithDefaultZone, which falls back to now.
        assertEquals(0L, DateUtils.parseMillis("", "yyyy.MM.dd HH:mm:ss"));
    }

    /** A quote time shows on its market's clock: New York keeps summer time, Hong Kong is UTC+8. */
    @Test
    public void formatsOnMarketClocks() {
        // Date.UTC counts years from 1900 and months from 0, so 124, 6 means July 2024.
        long summer = Date.UTC(124, 6, 1, 14, 0, 0); // 2024-07-01 14:00 UTC
        long winter = Date.UTC(124, 0, 2, 15, 0, 0); // 2024-01-02 15:00 UTC
        // 14:00 UTC minus four hours of daylight time is 10:00 in New York; on the next line,
        // 15:00 UTC minus five hours of standard time is also 10:00.
        assertEquals("07/01 10:00:00", DateUtils.formatMillis(DateUtils.getNewYorkZone(), summer, "MM/dd HH:mm:ss"));
        assertEquals("01/02 10:00:00", DateUtils.formatMillis(DateUtils.newYorkZone, winter, "MM/dd HH:mm:ss"));
        // Shanghai is UTC+8 all year, so 14:00 UTC is 22:00.
        assertEquals("07/01 22:00:00", DateUtils.formatMillis(DateUtils.getShanghaiZone(), summer, "MM/dd HH:mm:ss"));
        // 09:30 New York on that day is 13:30 UTC in summer.
        assertEquals(Date.UTC(124, 6, 1, 13, 30, 0), DateUtils.timeOfDay(DateUtils.getNewYorkZone(), summer, 9, 30));
    }

    /** Day counts go by calendar days, not by 24-hour spans. */
    @Test
    public void countsCalendarDays() {
        Calendar late = Calendar.getInstance();
        late.set(2024, Calendar.MAY, 6, 23, 50, 0);
        Calendar early = Calendar.getInstance();
        early.set(2024, Calendar.MAY, 7, 0, 10, 0);
        // Two times only twenty minutes apart but on either side of midnight still count as one
        // day, and the reverse order gives -1.
        assertEquals(1, DateUtils.daysBetween(late.getTime(), early.getTime()));
        assertEquals(-1, DateUtils.daysBetween(early.getTime(), late.getTime()));
        assertTrue(DateUtils.isToday(new Date()));
        assertFalse(DateUtils.isAfterToday(new Date()));
        // Now plus 86400000 ms, which is one day, falls on tomorrow.
        assertTrue(DateUtils.isAfterToday(new Date(System.currentTimeMillis() + 86400000L)));
    }
}
