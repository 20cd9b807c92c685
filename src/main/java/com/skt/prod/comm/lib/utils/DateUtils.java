/*
 * Date and time helpers: millisecond constants, formatting of Date or epoch-millisecond values
 * into strings, parsing strings back into Date, ISO 8601 and timestamp-filename builders, and
 * Calendar-based construction and differences. Every pattern-based format or parse goes through
 * getCachedFormat. It keeps one SimpleDateFormat per thread, pattern and locale country in a
 * shared map of soft references, and creates a new one when the garbage collector has cleared it.
 * The convertDateToString overloads return null for a null pattern, date or format, and the
 * parsing helpers return null on a ParseException.
 */
package com.skt.prod.comm.lib.utils;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public final class DateUtils {


    /**
     * The number of milliseconds in a second.
     */
    public static final long MILLIS_PER_SECOND = 1000;

    /**
     * The number of milliseconds in a minute.
     */
    public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;

    /**
     * The number of milliseconds in an hour.
     */
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;

    /**
     * The number of milliseconds in a day.
     */
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * The key is thread id, pattern and ISO3 country; soft references let unused formats be
     * reclaimed when memory runs low, and the concurrent map allows lookups from several threads.
     */
    private static Map<String, SoftReference<SimpleDateFormat>> formatCache = new ConcurrentHashMap<String, SoftReference<SimpleDateFormat>>();
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // convert Date meta to String
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static long getCurrentTimeMilliSecond()
    {
        // Calendar.getInstance is set to the current time, so this gives the same epoch
        // milliseconds as getCurrentTimeMilliSecondBySystem.
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    public static long getCurrentTimeMilliSecondBySystem()
    {
        return System.currentTimeMillis();
    }

    public static String convertDateToString(Date date, String pattern)
    {
        String value = null;
        if (pattern!=null)
        {
            SimpleDateFormat sf = getCachedFormat(pattern, null);
            value = convertDateToString(date, sf);
        }
        return value;
    }

    public static String convertDateToString(Date date, String pattern, Locale locale)
    {
        String value = null;
        if (pattern != null) {

            SimpleDateFormat format = getCachedFormat(pattern, locale);
            value = convertDateToString(date, format);
        }

        return value;
    }

    public static String convertDateToString(Date date, DateFormat sf)
    {
        String value = null;
        if(sf!=null && date!=null)
            value = sf.format(date);
        return value;
    }

    public static String convertDateToString(long date, String pattern)
    {
        String value = null;
        if (pattern!=null)
        {
            SimpleDateFormat sf = getCachedFormat(pattern, null);
            value = convertDateToString(date, sf);
        }
        return value;
    }

    public static String convertDateToString(long date, DateFormat sf)
    {
        String value = null;
        if(sf!=null)
            value = sf.format(new Date(date));
        return value;
    }

    public static String getFilenameWithTimeStamp(String extension) {

        Calendar cal = Calendar.getInstance();
        // The name is 17 digits, from the year down to the milliseconds, followed by "." and the
        // extension when one is given.
        String result = convertDateToString(cal.getTime(), DateUtils.getCachedFormat("yyyyMMddHHmmssSSS", Locale.US));

        if (!TextUtils2.isEmpty(extension))
        {
            result += "." + extension;
        }

        return result;
    }


    public static String getISO8601TimeStamp(long date, boolean milliseconds) {
        // A value of 0 means now; the Z pattern letter writes the numeric zone offset, for example
        // +0900.
        if (date == 0) {
            date = System.currentTimeMillis();
        }

        if (milliseconds) {
            return convertDateToString(date, DateUtils.getCachedFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US));
        } else {
            return convertDateToString(date, DateUtils.getCachedFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US));
        }

    }

    private static SimpleDateFormat getCachedFormat(String pattern, Locale locale)
    {
        StringBuilder sb = new StringBuilder();
        // Example: thread 12, pattern "yyyyMMdd" and Locale.US give the key "12/yyyyMMdd/USA"; a
        // null locale gives "12/yyyyMMdd/" and the format uses the default locale. The thread id
        // gives each thread its own instance, since a SimpleDateFormat holds mutable state while
        // formatting and parsing.
        sb.append(Thread.currentThread().getId()).append("/").append(pattern).append("/");
        if (locale == null)
        {
            sb.append("");
        }
        else
        {
            sb.append(locale.getISO3Country());
        }

        String formatKey = sb.toString();
        SimpleDateFormat format = null;

        SoftReference<SimpleDateFormat> ref = formatCache.get(formatKey);
        if (ref != null)
        {
            format = ref.get();
            // The garbage collector cleared the reference, so a new format is created and replaces
            // the entry.
            if (format == null)
            {
                format = createFormat(formatKey, pattern, locale);
            }
        }
        else
        {
            format = createFormat(formatKey, pattern, locale);
        }

        return format;
    }

    private static SimpleDateFormat createFormat(String key, String pattern, Locale locale)
    {
        SimpleDateFormat format = null;
        if (locale == null)
        {
            format = new SimpleDateFormat(pattern);
        }
        else
        {

            format = new SimpleDateFormat(pattern, locale);
        }

        SoftReference<SimpleDateFormat> ref = new SoftReference<SimpleDateFormat>(format);
        // put overwrites any cleared entry stored under the same key.
        formatCache.put(key, ref);

        return format;
    }

    public static Date getDateFromISO8601TimeStamp(String iso8601time)
    {
        String pattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        // Parses only the second-precision form; text with milliseconds, as written by
        // getISO8601TimeStamp with milliseconds set, does not match the pattern and gives null.
        return getDate(pattern, iso8601time, Locale.US);
    }

    public static Date getDate(String pattern, String dateString)
    {
        Date date = null;
        SimpleDateFormat sf = DateUtils.getCachedFormat(pattern, null);
        try
        {
            date = sf.parse(dateString);
        }
        catch (ParseException e)
        {
        }
        return date;
    }

    public static Date getDate(String pattern, String dateString, Locale locale)
    {
        Date date = null;
        try
        {
            SimpleDateFormat sf = DateUtils.getCachedFormat(pattern, locale);
            date = sf.parse(dateString);
        }
        catch (ParseException e)
        {
        }
        return date;

    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // date utils
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static Calendar toCalendar(Date date)
    {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static Date toDate(int year, int month, int day, int hour, int minute, int second)
    {
        final Calendar c = Calendar.getInstance();
        // The month is 1-based here and becomes Calendar's 0-based field, so toDate(y, 3, 5) is 5
        // March; milliseconds are cleared because set leaves them at the current time's value.
        c.set(year, month - 1, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date toDate(int year, int month, int day)
    {
        return DateUtils.toDate(year, month, day, 0, 0, 0);
    }

    public static String toString(Date date, String pattern)
    {
        return DateUtils.getCachedFormat(pattern, Locale.getDefault()).format(date);
    }

    public static int getYear(Date date)
    {
        return DateUtils.toCalendar(date).get(Calendar.YEAR);
    }

    public static long getBetween(Date start, Date end)
    {
        if (start == null || end == null)
        {
            return 0;
        }
        // Returns 0 when either date is null, and a negative value when end comes before start.
        return end.getTime() - start.getTime();
    }

    public static int getDaysBetween(Date start, Date end)
    {
        // The division truncates toward zero: 36 hours gives 1 and -36 hours gives -1.
        return (int) (getBetween(start, end) / DateUtils.MILLIS_PER_DAY);
    }

}
