/*
 * Checks how PhoneNumberHelper sorts numbers into call-log classes and rewrites them into the
 * normal form used for matching. getNumberType packs the class together with extra info flags into
 * one int. The class is therefore masked out before each comparison, while an extra flag is tested
 * with its own mask.
 */
package com.skt.prod.comm.lib.utils;

import static com.skt.prod.comm.lib.utils.PhoneNumberHelper.LOG_MASK_NUMBER_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Number classes of the call log (they pick the label and grouping of each row) and the normal
 * form numbers are matched in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberHelperTest {

    /**
     * Keeps only the class bits of the packed type. Without the mask, an extra info flag set on a
     * number would make two equal classes compare unequal.
     */
    private static int kind(String number) {
        return PhoneNumberHelper.getNumberType(number) & LOG_MASK_NUMBER_TYPE;
    }

    @Test
    public void numberClasses() {
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_NO_NUMBER, kind(""));
        // A negative value such as this one counts as no number, the same as the empty string.
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_NO_NUMBER, kind("-2"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_GROUP, kind("group:01011112222,01033334444"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_URGENT, kind("119"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_URGENT, kind("112"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_LOST_CENTER, kind("1521044"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_MOBILE, kind("01012345678"));
        // The country-code form of a domestic mobile number is still classed as mobile, not
        // international.
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_MOBILE, kind("+821012345678"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_NORMAL, kind("0212345678"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_INTERNATIONAL, kind("+14155550100"));
        // A leading 001 gives the same class as a leading plus sign.
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_INTERNATIONAL, kind("00114155550100"));
        assertEquals(PhoneNumberHelper.LOG_NUMBER_TYPE_SYSTEM, kind("*123"));
        // The emergency check is exact: an emergency number followed by one more digit is not an
        // emergency number.
        assertFalse(PhoneNumberHelper.isEmergencyNumber("1190"));
    }

    @Test
    public void normalFormDropsPrefixesAndRestoresTheZero() {
        // The country-code prefix is dropped in both its plus and its 00 forms, and the national
        // leading zero is put back; a leading star code ending in a hash is also removed.
        assertEquals("01012345678", PhoneNumberHelper.getNormalNumber("+821012345678"));
        assertEquals("01012345678", PhoneNumberHelper.getNormalNumber("00821012345678"));
        assertEquals("01012345678", PhoneNumberHelper.getNormalNumber("*23#01012345678"));
        // a national representative number dialled behind an area code
        assertEquals("15881234", PhoneNumberHelper.getNormalNumber("0215881234"));
        // Besides its class bits, this number's type carries the national-representative info
        // flag.
        assertEquals(PhoneNumberHelper.LOG_NUMBER_ADD_INFO_NATIONAL_REPRESENTATIVE,
                PhoneNumberHelper.getNumberType("0215881234") & PhoneNumberHelper.LOG_NUMBER_ADD_INFO_NATIONAL_REPRESENTATIVE);
        // a local 8-digit mobile number gets the device's mobile prefix (010 without a SIM number)
        assertEquals("01023456789", PhoneNumberHelper.getNormalNumber("23456789"));
        // Dashes and spaces are both removed.
        assertEquals("0212345678", PhoneNumberHelper.getNormalNumberWithoutDash("02-1234 5678"));
        // The number in plus-and-country-code form, paired with the same digits after that prefix,
        // is reported as a special roaming number.
        assertTrue(PhoneNumberHelper.isSpecialRoamingNumber("+82263439000", "263439000"));
    }
}
