/*
 * Parses group-call strings made of "group:" followed by phone numbers joined with ':', such as
 * "group:111:222". It picks the first number, counts members, builds a display name from the first
 * number's contact, and can move the first number that has a named contact to the front.
 * Subclasses supply the contact lookup through getContactByPhoneNumber, which may return null.
 */
package com.skt.prod.comm.lib.calllog;

import android.text.TextUtils;

import com.skt.prod.comm.lib.database.model.ContactInfo;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

public abstract class GroupCallHelper {
    private static String empty = "";

    protected abstract ContactInfo getContactByPhoneNumber(String phoneNumber);

    public GroupCallHelper() {

    }

    public String getDisplayName(String groupCall) {
        String name = null;
        // substring(6) strips the six-character "group:" prefix; an input shorter than that throws
        // StringIndexOutOfBoundsException.
        String number = groupCall.substring(6);// group:
        String[] nums = number.split(":");
        ContactInfo contact = getContactByPhoneNumber(nums[0]);
        if (null != contact) {
            String contactName = contact.getDisplayName(false);
            if (!TextUtils2.isTrimEmpty(contactName)) {
                name = contactName;
            }
        }

        // Falls back to the formatted first number when there is no contact or the contact's name
        // is blank.
        if (name == null) {// 이름이 빈값이면 전화번호로 보여준다
            name = PhoneNumberHelper.formatNumber(nums[0]);
        }

        return name;
    }

    // 그룹콜 번호 목록 중 앞 하나만 취한다.
    public static String getFirstPhoneNumber(String groupCall) {
        String firstNumber = null;

        // Searching from index 7 skips the prefix's own colon at index 5 and the first character
        // of the number. "group:111:222" finds index 9 and returns "111"; with no later colon the
        // whole remainder is returned.
        int secondNumberSeparatorIndex = groupCall.indexOf(":", 7);
        if (secondNumberSeparatorIndex == -1) {
            firstNumber = groupCall.substring(6);
        } else {
            firstNumber = groupCall.substring(6, secondNumberSeparatorIndex);
        }

        return firstNumber;
    }

    public static int getMemberCount(String groupCall) {
        String numberPart = groupCall.substring(6); // group:
        String[] phones = numberPart.split(":");
        // Returns one more than the count of listed numbers, so "group:111:222" gives 3. split
        // drops trailing empty parts, so "group:111:" counts as one number.
        return phones.length + 1;
    }

    /*
     * Moves the first number that has a contact name to the front of the group call number.
     */
    public String convertToBestGroupCallNumber(String table_linked_number) {

        String new_number = table_linked_number;
        String numbers = table_linked_number.substring(6);
        String[] arrRecipient = numbers.split(":");
        int idx = 0;
        // Stops at the first number whose contact has a non-blank name. If that number is already
        // first, or no number has a name, the input is returned unchanged. Otherwise it trades
        // places with the first number, so "group:111:222:333" with only 333 named becomes
        // "group:333:222:111".
        for (String phone_number : arrRecipient) {
            ContactInfo displayName = getContactByPhoneNumber(phone_number);
            if (displayName != null && !TextUtils2.isTrimEmpty(displayName.getDisplayName(false))) {
                if (idx != 0) {
                    // swap
                    arrRecipient[idx] = arrRecipient[0];
                    arrRecipient[0] = phone_number;
                    new_number = "group:" + TextUtils.join(":", arrRecipient);
                }
                break;
            }
            idx++;
        }
        return new_number;
    }
}
