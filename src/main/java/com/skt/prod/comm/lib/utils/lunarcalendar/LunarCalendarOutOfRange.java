/*
 * Checked exception that LunarDate throws for years outside 1801..2100 and for dates that cannot
 * exist, with a message naming the bad value.
 */
package com.skt.prod.comm.lib.utils.lunarcalendar;

/**
 * A lunar date (or a solar date to convert) that the lunar calendar table does not cover, or
 * that does not exist: a month outside 1..12, a leap month in a year without it, a day past the
 * month's end.
 */
public class LunarCalendarOutOfRange extends Exception {

    /**
     * Fixed version number for Java serialization of the exception.
     */
    private static final long serialVersionUID = 1L;

    public LunarCalendarOutOfRange(String message) {
        super(message);
    }
}
