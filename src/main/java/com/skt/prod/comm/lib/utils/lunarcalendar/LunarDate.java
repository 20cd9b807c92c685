/*
 * Converts between Korean lunar dates and Gregorian dates by counting days from one anchor: lunar
 * 1801-1-1 falls on solar 13 February 1801. Each lunar year's shape is packed into one int of
 * YEAR_INFO, which info, monthLength, leapMonthOf and leapMonthLength unpack and yearLength sums.
 * toSolarDate adds the lengths of all years and months before a date to the anchor. toLunaDate
 * subtracts them from a day count until the remainder falls inside one month. Every path into info
 * keeps the year within the table first.
 */
package com.skt.prod.comm.lib.utils.lunarcalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * A date of the Korean lunar calendar (lunar years 1801 to 2100) and its conversion to and from
 * the solar (Gregorian) calendar.
 * <p>
 * A lunar year has twelve months of 29 or 30 days, and some years a leap month of 29 or 30 days
 * after one of them. A date is (year, month 1..12, day, leap), where leap marks the day as one of
 * the leap month that follows the given month.
 */
public final class LunarDate {

    /**
     * Inclusive bounds; YEAR_INFO holds LAST_YEAR - FIRST_YEAR + 1 = 300 entries, one per year.
     */
    private static final int FIRST_YEAR = 1801;
    private static final int LAST_YEAR = 2100;

    /**
     * One entry per lunar year from 1801: bit (m - 1) set when regular month m has 30 days,
     * bit 12 set when the leap month has 30 days, bits 13 to 16 the regular month the leap month
     * follows (0: no leap month). Computed from the astronomical Korean (Dangi) calendar.
     */
    private static final int[] YEAR_INFO = {
            0x00ad6, 0x005d4, 0x046d5, 0x00ea5, 0x0f70a, 0x0068b, 0x00527, 0x0a4b7, 0x0095b, 0x00ada,  // 1801-1810
            0x06b6c, 0x00754, 0x16f45, 0x00b45, 0x00a8b, 0x0caab, 0x004ad, 0x0096d, 0x085ba, 0x00baa,  // 1811-1820
            0x00b94, 0x06da5, 0x00d45, 0x0fd15, 0x00a95, 0x0052d, 0x0c56d, 0x00ab5, 0x00daa, 0x08ed4,  // 1821-1830
            0x00ea2, 0x12f4a, 0x00d4a, 0x00a96, 0x0cab6, 0x0055a, 0x00ad5, 0x08b6a, 0x00752, 0x00ea5,  // 1831-1840
            0x07aa2, 0x0054b, 0x0f517, 0x00aab, 0x0055a, 0x0a5b5, 0x00ba9, 0x00752, 0x08d55, 0x00b25,  // 1841-1850
            0x10d4b, 0x0094d, 0x00aad, 0x0eaea, 0x005b4, 0x00ba9, 0x0aeb2, 0x00d92, 0x00d25, 0x07d25,  // 1851-1860
            0x00956, 0x109b5, 0x00ad6, 0x006d4, 0x0b6c9, 0x00ec9, 0x00e92, 0x08696, 0x00527, 0x14657,  // 1861-1870
            0x0095b, 0x00b5a, 0x0db54, 0x00754, 0x00749, 0x0ab53, 0x00a93, 0x0052b, 0x0752b, 0x0096d,  // 1871-1880
            0x0e5ea, 0x00daa, 0x00ba4, 0x0ada9, 0x00d49, 0x00a95, 0x08a9b, 0x0052d, 0x18aad, 0x00ab5,  // 1881-1890
            0x00daa, 0x0cee4, 0x00ea4, 0x00d4a, 0x0ad55, 0x00a96, 0x00556, 0x0655d, 0x00ad5, 0x10bd2,  // 1891-1900
            0x00752, 0x00ea5, 0x0ab2a, 0x0064b, 0x00a9b, 0x09aa6, 0x0056a, 0x00b59, 0x04baa, 0x00752,  // 1901-1910
            0x0cda5, 0x00b25, 0x00a4b, 0x0a95b, 0x00aad, 0x0056a, 0x045b5, 0x00ba9, 0x0edd2, 0x00d92,  // 1911-1920
            0x00d25, 0x0ad2d, 0x00956, 0x002b5, 0x08add, 0x006d4, 0x00da9, 0x04eca, 0x00e92, 0x0c6a6,  // 1921-1930
            0x00527, 0x00a57, 0x0b956, 0x00ada, 0x006d4, 0x07751, 0x00749, 0x0fb13, 0x00a93, 0x0052b,  // 1931-1940
            0x0d51b, 0x0096d, 0x00b6a, 0x09da4, 0x00ba4, 0x00b49, 0x04d4b, 0x00a95, 0x0eaab, 0x0052d,  // 1941-1950
            0x00aad, 0x0baaa, 0x00db2, 0x00da4, 0x07ea1, 0x00d4a, 0x10d95, 0x00a96, 0x00556, 0x0c575,  // 1951-1960
            0x00ad5, 0x006d2, 0x08755, 0x00ea5, 0x00e4a, 0x0664e, 0x00a9b, 0x0ead6, 0x0056a, 0x00b59,  // 1961-1970
            0x0abb2, 0x00752, 0x00725, 0x08b2b, 0x00a4b, 0x109ab, 0x002ad, 0x0056b, 0x0d5a9, 0x00da9,  // 1971-1980
            0x00d92, 0x08d95, 0x00d25, 0x14e4d, 0x00a56, 0x002b6, 0x0caed, 0x006d4, 0x00da9, 0x0aed2,  // 1981-1990
            0x00e92, 0x00d26, 0x0652e, 0x00a57, 0x109b6, 0x00b5a, 0x006d4, 0x0a769, 0x00749, 0x00693,  // 1991-2000
            0x08a97, 0x0052b, 0x00a5b, 0x04aae, 0x0036a, 0x0edd5, 0x00ba4, 0x00b49, 0x0ad53, 0x00a95,  // 2001-2010
            0x0052d, 0x0752d, 0x00aad, 0x12baa, 0x005d2, 0x00da5, 0x0aea9, 0x00d4a, 0x00a95, 0x08a9d,  // 2011-2020
            0x00556, 0x00ab5, 0x04ad6, 0x006d2, 0x0c765, 0x00ea5, 0x00e4a, 0x0a656, 0x00c9b, 0x0055a,  // 2021-2030
            0x0656d, 0x00b69, 0x16f52, 0x00752, 0x00b25, 0x0db0b, 0x00a4b, 0x004ab, 0x0a2bb, 0x0056d,  // 2031-2040
            0x00b69, 0x04daa, 0x00d92, 0x0eea5, 0x00d25, 0x00a4d, 0x0ba4d, 0x002b6, 0x005b5, 0x076d1,  // 2041-2050
            0x00dc9, 0x11e92, 0x00e92, 0x00d26, 0x0d516, 0x00a57, 0x004d6, 0x09355, 0x006d5, 0x00ec9,  // 2051-2060
            0x0674a, 0x00693, 0x0eaab, 0x0052b, 0x00a5b, 0x0aaba, 0x0056a, 0x00b55, 0x08ba9, 0x00b49,  // 2061-2070
            0x10d93, 0x00a95, 0x0052d, 0x0c56d, 0x00ab5, 0x005aa, 0x085d5, 0x00da5, 0x00d4a, 0x06d4d,  // 2071-2080
            0x00c95, 0x0eaae, 0x00556, 0x00ab5, 0x0bad2, 0x006d2, 0x00ea5, 0x08f2a, 0x0064a, 0x10697,  // 2081-2090
            0x00cab, 0x0055a, 0x0d555, 0x00b69, 0x00752, 0x08755, 0x00b25, 0x0064b, 0x06a4f, 0x004ab,  // 2091-2100
    };

    /** Day 1 of month 1 of lunar year 1801: 13 February 1801. */
    private static final int FIRST_NEW_YEAR_Y = 1801;
    /**
     * The month is 1-based here and is turned into Calendar's 0-based month where the anchor is
     * set.
     */
    private static final int FIRST_NEW_YEAR_M = 2;
    private static final int FIRST_NEW_YEAR_D = 13;

    /**
     * Fixed once built. The constructor has already proved that the combination exists, so
     * toSolarDate needs no checks.
     */
    private final int year;
    private final int month;
    private final int day;
    private final boolean leap;

    public LunarDate(int year, int month, int day, boolean leap) throws LunarCalendarOutOfRange {
        // The year is checked first because the later checks read YEAR_INFO, which would throw
        // ArrayIndexOutOfBoundsException for a year outside the table.
        checkYear(year);
        if (month < 1 || month > 12) {
            throw new LunarCalendarOutOfRange("No lunar month " + month);
        }
        // A leap date must name the month its leap month follows. In a year with no leap month,
        // leapMonthOf gives 0, which never equals 1..12, so every leap date in that year is
        // refused.
        if (leap && leapMonthOf(year) != month) {
            throw new LunarCalendarOutOfRange("Lunar year " + year + " has no leap month after month " + month);
        }
        // The day limit depends on which month is meant, because regular month m and its leap
        // month can differ, one with 29 days and the other with 30.
        int length = leap ? leapMonthLength(year) : monthLength(year, month);
        if (day < 1 || day > length) {
            throw new LunarCalendarOutOfRange("Lunar month " + year + "-" + month + (leap ? " (leap)" : "")
                    + " has no day " + day);
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.leap = leap;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Whether the date lies in a leap month. */
    public boolean isLeaf() {
        return leap;
    }

    /**
     * The solar date of this day, at midnight of the default time zone.
     */
    public Date toSolarDate() {
        // Day offset from the anchor; 0 is lunar 1801-1-1 itself.
        int days = 0;
        // Adds every whole lunar year before this one; by yearLength, each is 348 to 360 days, or
        // 377 to 390 with a leap month.
        for (int y = FIRST_YEAR; y < year; y++) {
            days += yearLength(y);
        }
        for (int m = 1; m < month; m++) {
            days += monthLength(year, m);
            // A leap month that follows m lies before month m + 1, so it is counted as soon as m
            // itself is passed.
            if (leapMonthOf(year) == m) {
                days += leapMonthLength(year);
            }
        }
        // A leap date comes after all of regular month m, so that month's length is added before
        // the day within the leap month.
        if (leap) {
            days += monthLength(year, month);
        }
        // Day 1 adds nothing. Example: lunar 1801-1-1, not leap, gives days 0 and so 13 February
        // 1801. Lunar 1801-2-1 gives monthLength(1801, 1), which is 29 or 30.
        days += day - 1;

        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so the result is midnight. add rolls over month and year
        // ends, so a count of tens of thousands of days is handled.
        calendar.clear();
        calendar.set(FIRST_NEW_YEAR_Y, FIRST_NEW_YEAR_M - 1, FIRST_NEW_YEAR_D);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * The lunar date of the solar day (in the default time zone) that holds the given moment.
     */
    public static LunarDate toLunaDate(Date date) throws LunarCalendarOutOfRange {
        Calendar solar = Calendar.getInstance();
        // The solar day is read in the default time zone, so a moment near midnight may map to a
        // different lunar day elsewhere.
        solar.setTime(date);
        // Days are counted through UTC epoch days, so a daylight-saving change between the two
        // dates cannot shorten or lengthen a day.
        long days = daysBetween(FIRST_NEW_YEAR_Y, FIRST_NEW_YEAR_M, FIRST_NEW_YEAR_D,
                solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
        // A date before 13 February 1801 gives a negative count.
        if (days < 0) {
            throw new LunarCalendarOutOfRange("Solar date before lunar year " + FIRST_YEAR);
        }

        int y = FIRST_YEAR;
        // Removes whole lunar years one at a time; when the loop ends, days is the offset inside
        // year y and is below yearLength(y).
        while (days >= yearLength(y)) {
            days -= yearLength(y);
            y++;
            // Checked after the step, so a date inside 2100 passes and only a count beyond its
            // last day throws, before info could read past the table.
            if (y > LAST_YEAR) {
                throw new LunarCalendarOutOfRange("Solar date after lunar year " + LAST_YEAR);
            }
        }
        // Same order as toSolarDate: month m, then its leap month if the year has one after m,
        // then month m + 1.
        for (int m = 1; m <= 12; m++) {
            int length = monthLength(y, m);
            if (days < length) {
                // Offset 0 is day 1, so the day is days + 1; the constructor checks the result
                // again.
                return new LunarDate(y, m, (int) days + 1, false);
            }
            days -= length;
            if (leapMonthOf(y) == m) {
                length = leapMonthLength(y);
                if (days < length) {
                    return new LunarDate(y, m, (int) days + 1, true);
                }
                days -= length;
            }
        }
        throw new LunarCalendarOutOfRange("Solar date outside lunar year " + y);
    }

    /**
     * The lengths of the given lunar month: one value, or two when a leap month follows it (the
     * regular month first, then the leap month).
     */
    public static int[] getDaysOfMonth(int year, int month) throws LunarCalendarOutOfRange {
        // Example: in a year whose leap month follows month 4, asking for month 4 gives two
        // lengths, and every other month gives one.
        checkYear(year);
        if (month < 1 || month > 12) {
            throw new LunarCalendarOutOfRange("No lunar month " + month);
        }
        if (leapMonthOf(year) == month) {
            return new int[] { monthLength(year, month), leapMonthLength(year) };
        }
        return new int[] { monthLength(year, month) };
    }

    @Override
    public String toString() {
        // Example: year 1900, month 8, day 3, not leap, prints 1900-8-3.
        return year + "-" + month + "-" + day + (leap ? " (leap)" : "");
    }

    private static void checkYear(int year) throws LunarCalendarOutOfRange {
        if (year < FIRST_YEAR || year > LAST_YEAR) {
            throw new LunarCalendarOutOfRange("Lunar year " + year + " is outside " + FIRST_YEAR + ".." + LAST_YEAR);
        }
    }

    private static int info(int year) {
        // There is no bounds check here: year 1801 reads index 0 and 2100 reads index 299, so
        // callers must check the year first.
        return YEAR_INFO[year - FIRST_YEAR];
    }

    private static int monthLength(int year, int month) {
        // Tests bit m - 1: month 1 tests 0x1, month 3 tests 1 << 2 = 0x4, and month 12 tests
        // 0x800.
        return (info(year) & (1 << (month - 1))) != 0 ? 30 : 29;
    }

    private static int leapMonthOf(int year) {
        // Four bits give 0..15; 0 means the year has no leap month.
        return (info(year) >> 13) & 0xf;
    }

    private static int leapMonthLength(int year) {
        // Bit 12, mask 0x1000, sits just above the twelve regular-month bits.
        return (info(year) & (1 << 12)) != 0 ? 30 : 29;
    }

    private static int yearLength(int year) {
        // Twelve months of 29 or 30 days make 348 to 360 days, and a leap month raises that to 377
        // to 390.
        int days = 0;
        for (int m = 1; m <= 12; m++) {
            days += monthLength(year, m);
        }
        if (leapMonthOf(year) != 0) {
            days += leapMonthLength(year);
        }
        return days;
    }

    /** Days from the first to the second Gregorian date, counted without time zones. */
    private static long daysBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
        // Negative when the second date is earlier than the first.
        return epochDay(y2, m2, d2) - epochDay(y1, m1, d1);
    }

    private static long epochDay(int y, int m, int d) {
        // UTC has no daylight saving, so every midnight is a whole number of days in milliseconds
        // and the division is exact, also for negative values before 1970: 1970-01-02 gives 1 and
        // 1969-12-31 gives -1.
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(y, m - 1, d);
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
