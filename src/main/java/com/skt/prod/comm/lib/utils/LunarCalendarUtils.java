package com.skt.prod.comm.lib.utils;

import android.util.Pair;

import com.skt.prod.comm.lib.utils.lunarcalendar.LunarCalendarOutOfRange;
import com.skt.prod.comm.lib.utils.lunarcalendar.LunarDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 음력 Utility
 */
public final class LunarCalendarUtils {
    private static String emptyValue = "";

    /**
     * 날짜 문자열을 split 한다.
     *
     * @param date 날짜 문자열
     * @return 연-월-일
     */
    private static String[] splitDate(String date) {
        // Accepts "YYYY-MM-DD" or eight digits "YYYYMMDD". For example, "20230105" splits to
        // "2023", "01", "05". A shorter string without a hyphen throws
        // StringIndexOutOfBoundsException.
        if (date.contains("-")) {
            return date.split("-");
        } else {
            return new String[]{
                    date.substring(0, 4),
                    date.substring(4, 6),
                    date.substring(6, 8)
            };
        }
    }

    /**
     * 한자리수 앞에 0 을 붙여 두자리수로 변환한다.
     *
     * @param num 숫자
     * @return 두자리 숫자
     */
    private static String padTwoDigits(int num) {
        // For example, 7 becomes "07" and 12 stays "12".
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /**
     * 음력 날짜와 윤달여부를 이용해 양력 날짜를 얻는다.
     *
     * @param lunarDate   YYYY-MM-DD 형식의 음력날자(하이픈 포함)
     * @param codeOfLeap true 이면 윤달
     * @return YYYY-MM-DD 형식의 양력날자(하이픈 포함)
     */
    public static String getSolarFromLunar(String lunarDate, boolean codeOfLeap) throws LunarCalendarOutOfRange {
        // Input may be hyphenated or not, but the result is always "yyyy-MM-dd".
        String[] dateTokens = splitDate(lunarDate);

        int year = Integer.parseInt(dateTokens[0]);
        int month = Integer.parseInt(dateTokens[1]);
        int day = Integer.parseInt(dateTokens[2]);

        LunarDate lunarDate1 = new LunarDate(year, month, day, codeOfLeap);
        Date solarDate = lunarDate1.toSolarDate();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        return formatter.format(solarDate);
    }

    /**
     * 양력날짜를 이용해 음력날짜를 얻는다.
     *
     * @param solarDate YYYY-MM-DD 형식의 양력날짜(하이픈 포함)
     * @return 음력날짜(하이픈 포함) + 윤달여부
     */
    public static Pair<String, Boolean> getLunarFromSolar(String solarDate) throws LunarCalendarOutOfRange {
        String[] dateTokens = splitDate(solarDate);

        int year = Integer.parseInt(dateTokens[0]);
        int month = Integer.parseInt(dateTokens[1]);
        int day = Integer.parseInt(dateTokens[2]);

        Date date = DateUtils.toDate(year, month, day, 3, 0, 0);
        LunarDate luna = LunarDate.toLunaDate(date);

        StringBuilder lunarStr = new StringBuilder();
        lunarStr
                .append(luna.getYear())
                .append('-')
                .append(padTwoDigits(luna.getMonth()))
                .append('-')
                .append(padTwoDigits(luna.getDay()));

        return new Pair<String, Boolean>(lunarStr.toString(), luna.isLeaf());
    }

    /**
     * 유효한 음력 날짜인지 확인한다.
     *
     * @param lunarDate 음력 날짜 YYYYMMDD (하이픈 포함)
     * @param isLeapMonth 윤달 여부
     * @return 유효한 음력 날짜인지 여부
     */
    public static boolean isValidLunar(String lunarDate, boolean isLeapMonth) {
        // Null, empty or whitespace-only input is invalid. Every exception below also yields
        // false.
        if (TextUtils2.isTrimEmpty(lunarDate)) {
            return false;
        }

        boolean isValidLunar = false;

        try {
            String[] lunar = splitDate(lunarDate);

            int year = Integer.parseInt(lunar[0]);
            int month = Integer.parseInt(lunar[1]);
            int date = Integer.parseInt(lunar[2]);

            // Constructed only so that its checks can throw for an out-of-range date. The object
            // itself is discarded.
            new LunarDate(year, month, date, isLeapMonth);

            int[] days = LunarDate.getDaysOfMonth(year, month);

            // The day must not exceed days[0].
            if (days[0] >= date) {
                isValidLunar = true;
            }
        } catch (LunarCalendarOutOfRange e) {

        } catch (NumberFormatException e){

        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {

        } catch (Exception e) {

        }

        return isValidLunar;
    }

    /**
     * 선택한 음력이 윤달 날짜인지 확인
     *
     * @param lunar 음력
     * @return 윤달 날짜인지 여부
     */
    public static boolean isAvailableLeapFromLunar(String lunar) {
        // Round trip: converts as a leap month to solar, then back. The result is true only if the
        // back-conversion reports a leap month and gives exactly the same string. Because of that,
        // input must be hyphenated with two-digit month and day to match.
        boolean isAvailable = false;

        try {
            if (TextUtils2.isTrimEmpty(lunar)) {
                return isAvailable;
            }

            String solarDate = LunarCalendarUtils.getSolarFromLunar(lunar, true);
            Pair<String, Boolean> lunarPair = LunarCalendarUtils.getLunarFromSolar(solarDate);

            if (lunarPair != null) {
                String convertedLunar = lunarPair.first;
                boolean isAvailableLeap = lunarPair.second;

                if (isAvailableLeap) {
                    if (lunar.equals(convertedLunar)) {
                        isAvailable = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return isAvailable;
    }
}
