/*
 * Reformats a phone number field after every edit, using PhoneNumberHelper's format for the Korean
 * locale, and keeps the cursor beside the same characters. beforeTextChanged records whether the
 * edit removes one separator with no selection. afterTextChanged then also deletes the
 * neighbouring character, rewrites the whole text and restores the cursor. The updating flag stops
 * the watcher reacting to its own rewrite.
 */
package com.skt.prod.phonebook.activity.profile;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;

import java.util.Locale;

public final class PhoneNumberFormatWatcher implements TextWatcher {
    /**
     * Set while afterTextChanged rewrites the text, because that rewrite fires this watcher again.
     */
    private boolean updating;
    private boolean deleting;
    private boolean isBackspace;
    private int deletePosition;
    private Locale locale;
    private int formatType;
    final ContactInfoRowManager owner;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.updating) {
            int selectionPosition = Selection.getSelectionStart(s);
            int selectionEnd = Selection.getSelectionEnd(s);
            // Only a single-character delete of a separator with a collapsed cursor qualifies. A
            // cursor just after the separator means backspace; otherwise it is a forward delete.
            if (s.length() > 1 && count == 1 && after == 0 && !PhoneNumberUtils.isNonSeparator(s.charAt(start)) && selectionPosition == selectionEnd) {
                this.deleting = true;
                this.deletePosition = start;
                if (selectionPosition == start + 1) {
                    this.isBackspace = true;
                } else {
                    this.isBackspace = false;
                }
            } else {
                this.deleting = false;
            }

        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (!this.updating) {
            this.updating = true;
            // A lone separator was deleted: also delete the adjacent character.
            if (this.deleting && this.deletePosition > 0) {
                if (this.isBackspace) {
                    if (this.deletePosition - 1 < s.length()) {
                        s.delete(this.deletePosition - 1, this.deletePosition);
                    }
                } else if (this.deletePosition < s.length()) {
                    s.delete(this.deletePosition, this.deletePosition + 1);
                }
            }

            int curPos = Selection.getSelectionStart(s);
            String originalString = s.toString();
            // Only spaces are removed here; any other separators go through to formatNumber.
            String onlyDigitsString = originalString.replaceAll(" ", "");
            String newFormattedText = PhoneNumberHelper.formatNumber(onlyDigitsString, this.formatType);
            SpannableStringBuilder newFormatted = new SpannableStringBuilder(newFormattedText);
            // A cursor at the end stays at the end of the new text.
            if (originalString.length() == curPos) {
                curPos = newFormatted.length();
            } else {
                // countDigits counts separators, and the cursor shifts by how many more separators
                // precede it in the new text. For "0101234" with the cursor at 5 and new text
                // "010-1234", the prefix "010-1" holds one separator, so the cursor moves to 6 and
                // stays after "12".
                int selectionStart = countDigits(originalString.substring(0, curPos));
                String formattedStringFromBegin = newFormatted.toString().substring(0, curPos > newFormatted.length() ? newFormatted.length() : curPos);
                int formattedStartToSelectionDigitCount = countDigits(formattedStringFromBegin);
                if (selectionStart != formattedStartToSelectionDigitCount) {
                    curPos += formattedStartToSelectionDigitCount - selectionStart;
                }
            }

            s.replace(0, s.length(), newFormatted.toString());
            // The cursor position is capped at 100.
            Selection.setSelection(s, curPos > 100 ? 100 : curPos);
            this.updating = false;
        }
    }

    /**
     * Counts the characters for which PhoneNumberUtils.isNonSeparator is false; null or empty
     * input gives 0.
     */
    private static int countDigits(String phoneNumStr) {
        int digits = 0;
        if (phoneNumStr != null && phoneNumStr.length() != 0) {
            for(int start = 0; start < phoneNumStr.length(); ++start) {
                if (!PhoneNumberUtils.isNonSeparator(phoneNumStr.charAt(start))) {
                    ++digits;
                }
            }

            return digits;
        } else {
            return 0;
        }
    }

    public PhoneNumberFormatWatcher(ContactInfoRowManager owner) {
        this.owner = owner;
        // The locale field is still null here, so Locale.KOREA and its format type are always set.
        if (this.locale == null || this.locale != Locale.getDefault()) {
            this.locale = Locale.KOREA;
            this.formatType = PhoneNumberHelper.getFormatTypeForLocale(this.locale);
        }

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
