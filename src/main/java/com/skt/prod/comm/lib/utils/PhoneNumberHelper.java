/*
 * Classifies phone number strings into a packed int type code, uses that code to rebuild a
 * normalized dial string, and adds helpers for roaming prefixes, group-call strings and thin
 * wrappers over android.telephony.PhoneNumberUtils. getNumberType strips recognised prefixes in a
 * fixed order, counts the stripped characters and packs a base type (bits 20-23), that count (bits
 * 12-15) and flag bits (0-11) into one value. getNormalNumber and the group-call filter read those
 * fields back to cut and re-prefix the original string, so a type must come from the same string
 * it is applied to. The device's own three-digit mobile prefix is read once through TelephonyUtils
 * and cached in a static field that getNumberType and getNormalNumber both depend on.
 */
package com.skt.prod.comm.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Has only static members; phoneNumberPrefix is its only non-final field.
 */
public final class PhoneNumberHelper {

    /**
     * Regular call type (local call, fixed phone, cell phone) mask
     */
    public static final int LOG_MASK_NUMBER_TYPE = 0xf00000;
    /**
     * Regular call (local call, fixed phone, cell phone)
     */
    public static final int LOG_NUMBER_TYPE_NORMAL = 0x100000;
    /**
     * Cellular call
     */
    public static final int LOG_NUMBER_TYPE_MOBILE = 0x200000;
    /**
     * Emergency number call
     */
    public static final int LOG_NUMBER_TYPE_URGENT = 0x300000;
    /**
     * Lost center call
     */
    public static final int LOG_NUMBER_TYPE_LOST_CENTER = 0x400000;
    /**
     * International call
     */
    public static final int LOG_NUMBER_TYPE_INTERNATIONAL = 0x500000;
    /**
     * System number call such as an application
     */
    public static final int LOG_NUMBER_TYPE_SYSTEM = 0x600000;
    /**
     * T Group Call
     */
    public static final int LOG_NUMBER_TYPE_TGROUP_ON = 0x700000;
    /**
     * Group call
     */
    public static final int LOG_NUMBER_TYPE_GROUP = 0x900000;
    /**
     * no number
     */
    public static final int LOG_NUMBER_TYPE_NO_NUMBER = 0x800000;
    /**
     * Prefix count (4 bits) mask
     */
    public static final int LOG_MASK_PREFIX_COUNT = 0xf000;
    /**
     * Prefix count (4 bits) shift value
     */
    public static final int LOG_SHIFT_PREFIX_COUNT = 12;
    /**
     * Additional information (12 bits) mask
     */
    public static final int LOG_MASK_NUMBER_ADD_INFO = 0xfff;
    /**
     * no prefix.
     */
    public static final int LOG_NUMBER_ADD_INFO_NO_PREFIX = 0x1;
    /**
     * Include international call prefix
     */
    public static final int LOG_NUMBER_ADD_INFO_WITH_PLUS = 0x2;
    /**
     * national representative number
     */
    public static final int LOG_NUMBER_ADD_INFO_NATIONAL_REPRESENTATIVE = 0x4;
    /**
     * Message call. (URL phone in case of call)
     */
    public static final int LOG_NUMBER_ADD_INFO_MESSAGE_CALL = 0x8;
    /**
     * CMF number
     */
    public static final int LOG_NUMBER_ADD_INFO_CMF = 0x10;
    /**
     * LOG_NUMBER_ADD_INFO_COLLECT_CALL
     */
    public static final int LOG_NUMBER_ADD_INFO_COLLECT_CALL = 0x20;
    /**
     * Number_Service_1#170, 1999, 160, etc.
     */
    public static final int LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_1 = 0x100;
    /**
     * Number_Service_2*23#111, etc.
     */
    public static final int LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_2 = 0x200;
    /**
     * Number_Service_3***101, 102, 131, etc.
     */
    public static final int LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_3 = 0x400;
    /**
     * Number_Service_4*281, etc.
     */
    public static final int LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_4 = 0x800;

    /**
     * Emergency Calling number.
     */
    public static boolean isEmergencyNumber(String number) {
        // Only strings of exactly three characters can match, so "112" qualifies but "0112" does
        // not; null returns false instead of throwing.
        if (number == null || number.length() != 3) {
            return false;
        }

        if (number.startsWith("11")) {
            switch (number.charAt(2)) {
                case '1': // 111
                case '2': // 112
                case '3': // 113
                case '7': // 117
                case '8': // 118
                case '9': // 119
                    return true;
                default:
                    break;
            }
        }

        if (number.startsWith("12")) {
            switch (number.charAt(2)) {
                case '2': // 122
                case '5': // 125
                    return true;
                default:
                    break;
            }
        }

        if (number.equals("911")) {
            return true;
        }

        return false;
    }

    /**
     * Compared whole against the entire number in getNumberType, and in getGroupCallableNumber
     * against the caller's unmodified string.
     */
    public static final String SPECIAL_NUMBER_LOST_PHONE_CENTER = "1521044";
    /**
     * getGroupCallableNumber rejects a normalized number equal to this value with a leading "0"
     * added.
     */
    public static final String SPECIAL_NUMBER_TROAMING_CS = "263439000";
    public static final String SPECIAL_NUMBER_MOFAT = "232100404";
    /**
     * Scanned in array order, and the loop stops at the first entry the number starts with, so a
     * number loses at most one of these; for "+821012345678" the entry "+82" matches first and 3
     * characters are counted.
     */
    private static final String[] internationalPrefixes = {
            "+82", "+0082", "0082", "+082", "082", "82", "00682", "+00682", "00182", "00282", "00582", "00882", "0032182", "0034582", "0036582", "0070082"
    };
    /**
     * Local area codes
     */
    private static final String[] localAreaCodes = new String[]{
            "02", "031", "032", "033", "041", "042", "043", "044", "051", "052", "053", "054", "055", "061", "062", "063", "064"
    };
    /**
     * Lookups use a number's first three characters, so the two-character "02" entry never matches
     * here; getNumberType handles that code separately by testing the second digit.
     */
    private static final HashSet<String> localAreaCodeSet = new HashSet<String>(Arrays.asList(localAreaCodes));
    private static final String[] specialServiceNumbers = {
            "1543", "1544", "1566", "1577", "1588", "1599", "1600", "1636", "1644", "1661", "1666", "1670", "1680", "1685", "1688", "1800", "1855", "1877", "1899"
    };
    /**
     * Looked up with the first four digits of a number, or of the part left after an area code.
     */
    private static final HashSet<String> specialServiceNumberSet = new HashSet<String>(Arrays.asList(specialServiceNumbers));
    /**
     * Cached mobile number prefix of the device
     */
    private static String phoneNumberPrefix = null;
    /**
     * isEmptyNumber treats an exact match of this string as no number.
     */
    public static final String SPECIAL_NUMBER_UNIDENTIFIED = "T_UNIDENTIFIED_NUMBER";
    /**
     * Read only by isContainsInternationalCallPrefix, which returns on the first entry the number
     * starts with.
     */
    private static final String[] internationalCallPrefixes = {
            "+", "001", "002", "005", "008", "00321", "00345", "00365", "00700",
    };
    /**
     * Same eight strings, in the same order, as the start of internationalPrefixes; the
     * roaming-prefix removal methods strip the first one that matches, so order decides the
     * result.
     */
    private static final String[] roamingPrefixes = {
            "+82", "+0082", "0082", "+082", "082", "82", "00682", "+00682"
    };

    /**
     * These match the type-of-address values from PhoneNumberUtils.toaFromString: 0x91 when the
     * string starts with '+', 0x81 otherwise.
     */
    public static final int TOA_UNKNOWN = 0x81;
    public static final int TOA_INTERNATIONAL = 0x91;

    /**
     * Empty number check
     */
    public static boolean isEmptyNumber(String number) {
        if (TextUtils2.isEmpty(number)) {
            return true;
        }
        // Any value starting with a dash counts as no number, whatever follows it.
        if (number.startsWith("-")) {
            return true;
        }
        if (SPECIAL_NUMBER_UNIDENTIFIED.equals(number)) {// Caller ID authentication is not consistent
            return true;
        }

        return false;
    }

    /**
     * Builds the result as base type + (flags | count << 12 masked to four bits); the three fields
     * never overlap, so the addition acts as a bitwise or. The early checks return bare base types
     * with no count or flags, and "group:" strings are caught before the emergency and lost-center
     * checks.
     */
    public static int getNumberType(String number) {
        if (isEmptyNumber(number)) {
            return LOG_NUMBER_TYPE_NO_NUMBER;
        }

        if (number.startsWith("group:")) {
            return LOG_NUMBER_TYPE_GROUP;
        }

        if (isEmergencyNumber(number)) {
            return LOG_NUMBER_TYPE_URGENT;
        }

        if (number.equals(SPECIAL_NUMBER_LOST_PHONE_CENTER)) {
            return LOG_NUMBER_TYPE_LOST_CENTER;
        }

        int addInfo = 0;
        int prefixCount = 0;

        // Get the international call prefix No.
        // (Remove international call prefix and international representative number)
        for (String prefix : internationalPrefixes) {
            if (number.startsWith(prefix)) {
                // prefixCount records how many characters were cut from the front of the caller's
                // string, so getNormalNumber can cut the same amount later.
                prefixCount += prefix.length();
                number = number.substring(prefix.length());
                addInfo |= LOG_NUMBER_ADD_INFO_WITH_PLUS;
                break;
            }
        }

        // A '+' that matched none of internationalPrefixes, such as "+14155550000", is returned as
        // international at once with no flags or count.
        if (prefixCount == 0 && number.startsWith("+")) {
            return LOG_NUMBER_TYPE_INTERNATIONAL;
        }

        // The '#', '***' and '*' branches assign addInfo with '=', discarding a WITH_PLUS flag set
        // above, so the leading-zero step after them does not run. For example, "#1234567" leaves
        // "1234567" (7 > 6) and gets MESSAGE_CALL, while "#170" leaves "170" and gets
        // NUMBER_SERVICE_1.
        if (number.startsWith("#")) {
            prefixCount += 1;
            number = number.substring(1);
            if (number.length() > 6) {
                addInfo = LOG_NUMBER_ADD_INFO_MESSAGE_CALL;
            } else {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_1;
            }
        } else if (number.startsWith("***")) {
            prefixCount += 3;
            number = number.substring(3);
            if (number.length() > 6) {
                addInfo = LOG_NUMBER_ADD_INFO_CMF;
            } else {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_3;
            }
        } else if (number.startsWith("*")) {
            if (number.contains("#")) {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_2;
                // Everything up to and including the first '#' is the prefix: for "*23#111",
                // indexOf gives 3, so 4 characters are cut, leaving "111" with NUMBER_SERVICE_2
                // and a count of 4.
                int prefixCount2 = number.indexOf("#") + 1;
                prefixCount += prefixCount2;
                number = number.substring(prefixCount2);
            } else if ((number.startsWith("*71") || number.startsWith("*72")) && number.length() > 3) {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_3;
                prefixCount += 3;
                number = number.substring(3);
            } else if (number.startsWith("*281")) {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_4;
                prefixCount += 4;
                number = number.substring(4);
            } else {
                // Any other '*' string is returned directly as a system number with
                // NUMBER_SERVICE_1, and its count holds only an international prefix cut earlier;
                // for example, "*123" gives 0x600000 + 0x100 = 0x600100.
                return LOG_NUMBER_TYPE_SYSTEM + (LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_1 | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
            }
        }

        // Restores the zero lost with the country prefix: "+821012345678" became "1012345678" and
        // now becomes "01012345678". Collect-call handling is an else branch, so it is skipped
        // whenever this zero is added.
        if ((addInfo & LOG_NUMBER_ADD_INFO_WITH_PLUS) != 0 && !number.startsWith("0")) {
            // A leading 0 is required
            number = "0" + number;
        } else if (TextUtils2.isCollectCallNumber(number)) {
            // A collect-call string of four characters or fewer is returned as a system number.
            // Longer ones have their first four characters counted as prefix, and classification
            // continues on the rest.
            if (number.length() <= 4) {
                addInfo = LOG_NUMBER_ADD_INFO_COLLECT_CALL;
                return LOG_NUMBER_TYPE_SYSTEM + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
            } else {
                addInfo = LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_4;
                prefixCount += 4;
                number = number.substring(4);
            }
        }

        // Taken once here, so after an area code is stripped below, the later length checks still
        // see the length from before the strip.
        final int numberLength = number.length();

        // For ten- or eleven-digit numbers, an area code followed by a listed four-digit service
        // number is stripped. When "0215881234" reaches here, its second digit is '2', so 2
        // characters go; "1588" is in the set, so the number becomes "15881234", addInfo becomes
        // NATIONAL_REPRESENTATIVE and the count grows by 2.
        if (number.startsWith("0") && (numberLength == 10 || numberLength == 11)) {
            int areaCodeLength = 0;
            if (number.charAt(1) == '2') {
                areaCodeLength = 2;
            } else if (localAreaCodeSet.contains(number.substring(0, 3))) {
                areaCodeLength = 3;
            }

            if (areaCodeLength > 0) {
                String subnumber = number.substring(areaCodeLength);
                // The sub-number has at least seven characters here (ten minus a three-digit
                // code), so taking four cannot fail.
                if (specialServiceNumberSet.contains(subnumber.substring(0, 4))) {
                    number = subnumber;
                    addInfo = LOG_NUMBER_ADD_INFO_NATIONAL_REPRESENTATIVE;
                    prefixCount += areaCodeLength;
                }
            }

        } else if (numberLength == 8) {
            // An eight-digit number whose first four digits are a listed service number is
            // flagged, but nothing is cut.
            if (specialServiceNumberSet.contains(number.substring(0, 4))) {
                addInfo = LOG_NUMBER_ADD_INFO_NATIONAL_REPRESENTATIVE;
            }
        }

        // A leading "00" is international. "01" with 10-11 digits is mobile only if
        // TextUtils2.isMobilePhoneNumber accepts it. Other '0' numbers are fixed lines when
        // TextUtils2.isLocalPhoneNumber accepts them. Anything rejected falls through to the
        // checks below.
        if (number.startsWith("0") && numberLength >= 2) {
            if (number.charAt(1) == '0') {
                // International call
                return LOG_NUMBER_TYPE_INTERNATIONAL + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
            } else if (numberLength >= 10 && numberLength <= 11 && number.charAt(1) == '1') {
                // 01X mobile phone
                if (TextUtils2.isMobilePhoneNumber(number)) {
                    return LOG_NUMBER_TYPE_MOBILE + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
                }
            }
            // Phone number
            else if (TextUtils2.isLocalPhoneNumber(number)) {
                // fixed phone
                return LOG_NUMBER_TYPE_NORMAL + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
            }
        } else if (number.startsWith("1") && numberLength >= 7) {
            // Numbers starting with '1' and at least seven characters long are tested for exact
            // membership in GroupNumberConstants.NUMBERS.
            if (isGroupOn(number)) {
                return LOG_NUMBER_TYPE_TGROUP_ON + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
            }
        }

        // Cellular call
        if (numberLength >= 7 && numberLength <= 8) {
            if ((number.startsWith("17") || number.charAt(0) >= '2')) {
                if (TextUtils2.isMobilePhoneNumber(getPhoneNumberPrefix() + number)) {
                    return LOG_NUMBER_TYPE_MOBILE + (addInfo | LOG_NUMBER_ADD_INFO_NO_PREFIX | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
                }
            }
        }

        // Everything unmatched, including numbers the TextUtils2 checks reject, ends as a system
        // number carrying whatever flags and count were gathered.
        return LOG_NUMBER_TYPE_SYSTEM + (addInfo | (prefixCount << LOG_SHIFT_PREFIX_COUNT & LOG_MASK_PREFIX_COUNT));
    }

    public static String getNormalNumber(String number) {
        return getNormalNumber(number, getNumberType(number));
    }

    public static String getNormalNumber(String number, int type) {
        if (number == null) {
            return null;
        }

        // Reads back the count packed by getNumberType; only four bits are stored, so a count of
        // 16 reads back as 0. A count of exactly 1, as from a lone leading '#', leaves the string
        // uncut. The count is applied to whatever string is passed, so type must come from
        // getNumberType on this same string.
        int prefixCount = (type & LOG_MASK_PREFIX_COUNT) >> LOG_SHIFT_PREFIX_COUNT;
        if (prefixCount > 1) {
            number = number.substring(prefixCount);
        }

        // With a type carrying count 3 and WITH_PLUS, "+821012345678" is cut to "1012345678" and
        // gains "0", giving "01012345678". With NO_PREFIX set instead, the cached device prefix is
        // prepended.
        if ((type & LOG_NUMBER_ADD_INFO_WITH_PLUS) != 0 && !number.startsWith("0")) {
            number = "0" + number;
        } else if ((type & LOG_NUMBER_ADD_INFO_NO_PREFIX) != 0) {
            number = getPhoneNumberPrefix() + number;
        }
        return number;
    }

    public static String getNormalNumberWithoutDash(String number) {
        return getNormalNumberWithoutDash(number, getNumberType(number));
    }

    public static String getNormalNumberWithoutDash(String number, int type) {
        String result = getNormalNumber(number, type);

        // Remove dashes and spaces
        if (!TextUtils2.isEmpty(result)) {
            // Runs after normalization, so the prefix count was applied to the string with its
            // dashes still in it.
            result = StringUtils.replaceEach(result, new String[]{"-", " "}, new String[]{"", ""});
        }
        return result;
    }


    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @param phoneNumber original phone number to format
     * @return beautified phone number text for display
     */
    public static String formatNumber(String phoneNumber) {
        return phoneNumber == null ? null : PhoneNumberUtils.formatNumber(phoneNumber);
    }

    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @param phoneNumber original phone number to format
     * @param defaultCountryIso formatting type to apply
     * @return beautified phone number text for display
     */
    public static String formatNumber(String phoneNumber, int defaultCountryIso) {
        if (phoneNumber == null) {
            return null;
        }
        // PhoneNumberUtils.formatNumber(Editable, int) formats in place and returns nothing, so
        // the text is wrapped in a SpannableStringBuilder and read back with toString.
        SpannableStringBuilder str = new SpannableStringBuilder(phoneNumber);
        PhoneNumberUtils.formatNumber(str, defaultCountryIso);
        return str.toString();
    }

    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @param text Editable to insert formatted phone number to format
     * @param defaultCountryIso formatting type to apply
     *
     * @see android.telephony.PhoneNumberUtils#formatNumber(android.text.Editable, int)
     */
    public static void formatNumber(Editable text, int defaultCountryIso) {
        PhoneNumberUtils.formatNumber(text, defaultCountryIso);
    }

    public static String stripSeparators(String number) {
        return PhoneNumberUtils.stripSeparators(number);
    }

    public static int toaFromString(String s) {
        return PhoneNumberUtils.toaFromString(s);
    }

    public static String extractNetworkPortion(String phoneNumber) {
        return PhoneNumberUtils.extractNetworkPortion(phoneNumber);
    }

    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @see android.telephony.PhoneNumberUtils#getFormatTypeForLocale(java.util.Locale)
     */
    public static int getFormatTypeForLocale(Locale locale) {
        return PhoneNumberUtils.getFormatTypeForLocale(locale);
    }

    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @see android.telephony.PhoneNumberUtils#getNumberFromIntent(Intent, Context)
     */
    public static String getNumberFromIntent(Intent intent, Context context) {
        return PhoneNumberUtils.getNumberFromIntent(intent, context);
    }

    /**
     * The phone wrapper to PhoneNumberUtils class
     *
     * @return true input number is 12 key
     * @see android.telephony.PhoneNumberUtils#is12Key(char)
     */
    public static final boolean is12Key(char c) {
        return PhoneNumberUtils.is12Key(c);
    }

    public static boolean isValidNumber(String number) {
        if (number == null) {
            return false;
        }

        // bypass the Group number
        boolean isGroupNumber = isGroupCall(number);
        // Group strings are accepted before any character filtering or length limit.
        if (isGroupNumber) {
            return true;
        }

        // Strips '*', '#', ',', '+' and ';' before the length check, so "*23#01012345678" is
        // measured as 13 characters. More than 20 remaining is rejected; otherwise TextUtils2
        // decides.
        number = number.replaceAll("[*#,+;]", ""); // remove suspicious character.
        if (number.length() > 20) {
            return false;
        }

        return (TextUtils2.isNumeric(number) || TextUtils2.isPhoneNumber(number));
    }

    /* ****************************** Group Call */

    // 그룹통화 중 선택된 번호가 유효하지 않은 번호인 경우 제외
    public static String getGroupCallableNumber(String number) {
        // Returns the normalized number only for mobile or fixed-line types; every rejection
        // returns null.
        int type = getNumberType(number);

        int groupType = type & LOG_MASK_NUMBER_TYPE;
        if (!(groupType == LOG_NUMBER_TYPE_MOBILE || groupType == LOG_NUMBER_TYPE_NORMAL)) {
            return null;
        }

        // Any service, message, CMF or collect-call flag rejects the number; WITH_PLUS, NO_PREFIX
        // and NATIONAL_REPRESENTATIVE do not.
        if ((type & (LOG_NUMBER_ADD_INFO_MESSAGE_CALL | LOG_NUMBER_ADD_INFO_CMF | LOG_NUMBER_ADD_INFO_COLLECT_CALL | LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_4 | LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_3 | LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_2
                | LOG_NUMBER_ADD_INFO_NUMBER_SERVICE_1)) != 0) {
            return null;
        }

        String groupCallNumber = getNormalNumber(number, type);

        if (TextUtils2.isSame(groupCallNumber, "0" + SPECIAL_NUMBER_TROAMING_CS)) {
            return null;
        }

        if (groupType == LOG_NUMBER_TYPE_MOBILE) {
            // These checks read the caller's original string, not groupCallNumber, so a "+82" form
            // never matches "0101". The first three characters are dropped, so "0101543" is
            // compared as "1543".
            if (number.startsWith("0101")) {
                number = number.substring(3);
                if (number.equals("114")) {
                    return null;
                }

                if (number.equals("1543")) {
                    return null;
                }
                if (number.equals("153411")) {
                    return null;
                }

                if (number.equals("153412")) {
                    return null;
                }

                if (number.equals("153413")) {
                    return null;
                }

                if (number.equals("153414")) {
                    return null;
                }

                if (number.equals("153415")) {
                    return null;
                }
            }
        } else if (groupType == LOG_NUMBER_TYPE_NORMAL) {
            // For fixed lines the area code is dropped, two characters for "02" and three
            // otherwise, and the remainder is screened. Emergency numbers and remainders starting
            // 10-16, 18 or 19 give null, so of the remainders starting with '1', only those
            // starting "17" reach the exact-match checks below.
            String originalNumber = number;
            if (number.startsWith("02")) // 02 2 digits
            {
                number = number.substring(2);
            } else {
                number = number.substring(3);
            }

            if (isEmergencyNumber(number)) {
                return null;
            }

            if (number.startsWith("1")) {
                if (number.startsWith("10") || number.startsWith("11") || number.startsWith("12") || number.startsWith("13") || number.startsWith("14") || number.startsWith("15")
                        || number.startsWith("16") || number.startsWith("18") || number.startsWith("19")) {
                    return null;
                }

                if (originalNumber.equals(SPECIAL_NUMBER_LOST_PHONE_CENTER)) {
                    return null;
                }

                if (number.equals("114")) {
                    return null;
                }

                if (number.equals("1543")) {
                    return null;
                }
                if (number.equals("153411")) {
                    return null;
                }

                if (number.equals("153412")) {
                    return null;
                }

                if (number.equals("153413")) {
                    return null;
                }

                if (number.equals("153414")) {
                    return null;
                }

                if (number.equals("153415")) {
                    return null;
                }
            }
        }
        return groupCallNumber;
    }

    /**
     * Returns the four-character "*22#" or "*281" prefix when present, and an empty string
     * otherwise, including for empty input.
     */
    public static String getNumberPlusPrefix(String number) {
        if (!TextUtils2.isEmpty(number)) {
            if (number.startsWith("*22#") || number.startsWith("*281")) {
                return number.substring(0, 4);
            }
        }

        return "";
    }

    /**
     * Computed on the first call and kept for the life of the process, so a later change of the
     * device number is not seen. "01012345678" gives "010", and "+821012345678" gives "0" + "10" =
     * "010". An empty number, a '+' number not starting "+82", or a number of three characters or
     * fewer falls back to "010".
     */
    public static String getPhoneNumberPrefix() {
        if (phoneNumberPrefix == null) {
            String phoneNumber = TelephonyUtils.getDevicePhoneNumber();
            if (!TextUtils2.isEmpty(phoneNumber)) {
                if (!phoneNumber.startsWith("+") && phoneNumber.length() > 3) {
                    phoneNumberPrefix = phoneNumber.substring(0, 3);
                } else {
                    if (phoneNumber.startsWith("+82") && phoneNumber.length() > 5) {
                        phoneNumberPrefix = "0" + phoneNumber.substring(3, 5);
                    } else {
                        phoneNumberPrefix = "010"; // fail-safe
                    }
                }
            } else {
                phoneNumberPrefix = "010"; // fail-safe
            }
        }
        return phoneNumberPrefix;
    }

    /**
     * True if TextUtils2 accepts the string as it is, or if getNumberType classifies it as mobile;
     * the second test also covers country-prefixed forms and 7-8 digit numbers without a prefix.
     */
    public static boolean isMobilePhoneNumber(String number) {
        return TextUtils2.isMobilePhoneNumber(number) || (getNumberType(number) & LOG_MASK_NUMBER_TYPE) == LOG_NUMBER_TYPE_MOBILE;
    }

    /**
     * Linear exact-match scan; getNumberType uses it to return LOG_NUMBER_TYPE_TGROUP_ON.
     */
    public static boolean isGroupOn(String number) {
        if (!TextUtils2.isEmpty(number)) {
            for (String n : GroupNumberConstants.NUMBERS) {
                if (n.equals(number)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Equality with the bare constant holds only for strings starting "group:", since that is the
     * one path in getNumberType returning 0x900000 with no count or flags.
     */
    public static boolean isGroupCall(String number) {
        return !TextUtils2.isEmpty(number) && getNumberType(number) == LOG_NUMBER_TYPE_GROUP;
    }

    /**
     * contains international call prefix in phone number
     *
     * @return true if contain prefix, or false
     */
    public static boolean isContainsInternationalCallPrefix(String originPhoneNumber) {
        // A "+82" number returns false before the list is consulted, even though it starts with
        // "+". The argument is dereferenced immediately, so it must not be null.
        if (originPhoneNumber.startsWith("+82")) {
            return false;
        }

        for (String prefix : internationalCallPrefixes) {
            if (originPhoneNumber.startsWith(prefix)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes a roaming prefix such as "+82" from the phone number.
     *
     * @param originPhoneNumber origin phone number
     * @param lengthCriterial check minimum length
     * @param isAddZero add zero in front of
     * @return Phone number ensuring mobile number like shape.
     */
    public static String removeRoamingPrefixPhoneNumber(String originPhoneNumber, int lengthCriterial, boolean isAddZero) {
        // Null, and strings shorter than lengthCriterial, come back unchanged. Only the first
        // matching roaming prefix is removed: ("+821012345678", 11, true) gives "01012345678", and
        // with isAddZero false it gives "1012345678".
        if (originPhoneNumber == null || originPhoneNumber.length() < lengthCriterial) {
            return originPhoneNumber;
        }
        String changednumber = originPhoneNumber;

        for (String prefix : roamingPrefixes) {
            if (changednumber.startsWith(prefix)) {
                String subNumber = changednumber.substring(prefix.length());
                if (isAddZero) {
                    changednumber = "0" + subNumber;
                } else {
                    changednumber = subNumber;
                }
                break;
            }
        }
        return changednumber;
    }

    /**
     * 로밍 중에 재발신이 실패하는 경우를 피하기 위해서 로밍시 전화번호 앞쪽에 붙는 "+82", "82","00682" 등을 떼어 낸다.
     *
     * @param originPhoneNumber 기존 전화 번호
     * @return changed 전화번호
     */
    public static String removeRoamingPrefixPhoneNumberForRedial(String originPhoneNumber) {
        if (originPhoneNumber == null) {
            return originPhoneNumber;
        }

        int orignumber_length = originPhoneNumber.length();
        // Strings of ten characters or fewer are returned unchanged.
        if (orignumber_length <= 10) {
            return originPhoneNumber;
        }

        String changednumber = originPhoneNumber;

        // Unlike removeRoamingPrefixPhoneNumber, a match that would leave fewer than eight
        // characters does not stop the loop, so later prefixes are still tried. "821012345678" (12
        // characters) matches "82", keeps 10 characters and becomes "01012345678".
        for (String prefix : roamingPrefixes) {
            if (changednumber.startsWith(prefix)) {
                int sub_len = orignumber_length - prefix.length();
                if (sub_len >= 8) { // 번호 길이가 8보다 작은 경우에는 국가번호로 한정해서 단축번호 가능성이 있으므로
                    // 제외
                    String subNumber = changednumber.substring(prefix.length());
                    changednumber = "0" + subNumber;
                    break;
                }
            }
        }
        return changednumber;
    }

    /**
     * 로밍 중에 발신 번호가 수신되는 경우에 address book에 있는 번호와 매칭이 되도록 하기 위해 발신자
     * 번호의 로밍 prefix를 없앤다.<br/>
     *
     * @param callingNumber 로밍중에 발신자의 전화번호
     * @param contactNumberList 발신이 걸려오는 전화번호에 대한 주소록에서의 전화번호 리스트
     * @return 로밍 중일때는 로밍시 나오는 prefix를 없애 준 전화번호
     */
    public static String getRoamingDisplayNumber(String callingNumber, ArrayList<String> contactNumberList) {
        // With no contact list, the method goes straight to roaming-prefix removal below. A single
        // contact is returned as it is, without comparing it to the caller's number.
        String result = callingNumber;
        boolean findCallingNumber = false;
        if (contactNumberList != null) {
            String validPhoneNumber = TextUtils2.getValidPhoneNumber(callingNumber);
            if (contactNumberList.size() == 1) {
                result = contactNumberList.get(0);
                findCallingNumber = true;
            } else {
                if (validPhoneNumber != null && validPhoneNumber.length() >= 9) {
                    // With several contacts, the last nine characters of the validated caller
                    // number form the key: an exact match wins at once, otherwise the last contact
                    // ending with the key wins. For a validated "01012345678" the key is
                    // "012345678", which "+821012345678" ends with but "010-1234-5678" does not.
                    int startIndex = validPhoneNumber.length() - 9;
                    int endIndex = validPhoneNumber.length();
                    String findKey = validPhoneNumber.substring(startIndex, endIndex);

                    result = "";
                    for (String number : contactNumberList) {
                        if (validPhoneNumber.equals(number)) {
                            result = number;
                            findCallingNumber = true;
                            break;
                        }

                        if (number != null) {
                            if (number.endsWith(findKey)) {
                                result = number;
                            }
                        }
                    }
                    if (findCallingNumber == false) {
                        // When nothing matched, a result TextUtils2.isTrimEmpty considers empty is
                        // replaced by the caller's number, which is then passed to
                        // removeRoamingPrefixPhoneNumber with an 11-character minimum and a
                        // leading zero.
                        if (TextUtils2.isTrimEmpty(result)) {
                            result = callingNumber;
                        } else {
                            findCallingNumber = true;
                        }
                    }
                } else {
                    // A validated number that is null or shorter than nine characters cannot form
                    // a key, so the caller's number goes on to prefix removal.
                    result = callingNumber;
                }
            }

        }

        if (findCallingNumber == false) {
            result = removeRoamingPrefixPhoneNumber(callingNumber, 11, true);
        }

        return result;
    }

    /**
     * Setting contactAddressBookNumber exist in
     * Check to determine whether changed when the contactAddressBookCallingNumber converting to contactAddressBookNumber
     */
    public static boolean isSpecialRoamingNumber(String contactAddressBookNumber, String convertDestNumber) {
        return isSpecialRoamingNumber(contactAddressBookNumber, convertDestNumber, false);
    }

    public static boolean isSpecialRoamingNumber(String contactAddressBookNumber, String convertDestNumber, boolean checkOriginalNumberChange) {
        if (contactAddressBookNumber == null || convertDestNumber == null) {
            return false;
        }

        // The contact number loses its first roaming prefix and gains a leading zero, but only at
        // 11 or more characters. If the result is longer than 7 characters, its leading zero is
        // dropped again before comparing: "+821012345678" becomes "01012345678" and matches a
        // convertDestNumber of "1012345678". With checkOriginalNumberChange set, an unconverted
        // number returns false.
        String convertedNumber = removeRoamingPrefixPhoneNumber(contactAddressBookNumber, 11, true);

        if (checkOriginalNumberChange) {
            if (contactAddressBookNumber.equals(convertedNumber)) {
                return false;
            }
        }

        if (convertedNumber.length() > 7) {
            if (convertDestNumber
                    .equals(convertedNumber.charAt(0) == '0' ? convertedNumber
                            .substring(1) : convertedNumber)) {
                return true;
            }
        }

        return false;
    }

    public static String getGroupMasterPhoneNumber(String groupNumber) {
        // Drops the first six characters, the length of the "group:" marker getNumberType looks
        // for, so the string must be at least that long. The first ':'-separated entry is returned
        // with separators stripped: "group:010-1234-5678:0109876543" gives "01012345678", and a
        // blank first entry gives null.
        groupNumber = groupNumber.substring(6);
        String[] split = groupNumber.split(":");
        if (split.length > 0 && !TextUtils2.isTrimEmpty(split[0])) {
            return PhoneNumberUtils.stripSeparators(split[0]);
        }

        return null;
    }

    public static int getGroupCallMemberCount(String groupNumber) {
        // Counts every ':'-separated entry after "group:", the first included. String.split drops
        // trailing empty entries, so "group:A:B:C" gives 3, "group:A:B:" gives 2, and "group:"
        // alone gives 1.
        groupNumber = groupNumber.substring(6);
        String[] split = groupNumber.split(":");
        return split.length;
    }
}
