/*
 * Checks that LunarCalendarUtils converts lunar dates to solar dates and back against fixed known
 * results, and that it validates dates, detects leap months and rejects years beyond its table.
 * Every test calls static methods only, so no state passes between them.
 */
package com.skt.prod.comm.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.skt.prod.comm.lib.utils.lunarcalendar.LunarCalendarOutOfRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lunar contact events: lunar dates are turned into the solar date the calendar sync writes, and
 * back (known Korean new year and Chuseok dates, and leap months).
 */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarUtilsTest {

    @Test
    public void lunarToSolarGivesKnownHolidays() throws Exception {
        assertEquals("2024-02-10", LunarCalendarUtils.getSolarFromLunar("2024-01-01", false));
        // The input without dashes still gives a dashed result, so the compact form is accepted
        // while the output keeps the dashed form.
        assertEquals("2023-01-22", LunarCalendarUtils.getSolarFromLunar("20230101", false));
        assertEquals("2023-09-29", LunarCalendarUtils.getSolarFromLunar("2023-08-15", false));
        assertEquals("2025-10-06", LunarCalendarUtils.getSolarFromLunar("2025-08-15", false));
        // leap 2nd month of 2023 began on 22 March
        assertEquals("2023-03-22", LunarCalendarUtils.getSolarFromLunar("2023-02-01", true));
    }

    @Test
    public void solarToLunarReportsLeapMonth() throws Exception {
        assertEquals(Pair.create("2022-01-01", false), LunarCalendarUtils.getLunarFromSolar("2022-02-01"));
        // Two neighbouring solar days fall on either side of a month boundary: the later one is
        // day 1 of the leap month (flag true), and the earlier one is day 30 of the ordinary month
        // with the same number, so only the Pair's second value tells the two months apart.
        assertEquals(Pair.create("2020-04-01", true), LunarCalendarUtils.getLunarFromSolar("2020-05-23"));
        assertEquals(Pair.create("2020-04-30", false), LunarCalendarUtils.getLunarFromSolar("2020-05-22"));
    }

    @Test
    public void validityAndLeapChecksOfTheEventEditor() {
        assertTrue(LunarCalendarUtils.isValidLunar("2023-08-15", false));
        assertFalse(LunarCalendarUtils.isValidLunar("2023-08-31", false)); // lunar months have 29 or 30 days
        assertFalse(LunarCalendarUtils.isValidLunar("2023-13-01", false));
        assertFalse(LunarCalendarUtils.isValidLunar("2024-02-01", true)); // 2024 has no leap month
        // A blank string is reported invalid rather than making the check throw.
        assertFalse(LunarCalendarUtils.isValidLunar("  ", false));
        // Only year and month matter here: the leap 2nd month exists in that year (see the first
        // test), and the 3rd month has no leap month.
        assertTrue(LunarCalendarUtils.isAvailableLeapFromLunar("2023-02-10"));
        assertFalse(LunarCalendarUtils.isAvailableLeapFromLunar("2023-03-10"));
    }

    /**
     * Past the last year of the table, the conversion throws LunarCalendarOutOfRange instead of
     * returning a date.
     */
    @Test(expected = LunarCalendarOutOfRange.class)
    public void yearsOutsideTheTableAreRefused() throws Exception {
        LunarCalendarUtils.getSolarFromLunar("2101-01-01", false);
    }
}
