/*
 * Calls ErrorMessages.getErrorCodeMessage with server codes and compares each result to the string
 * the app's own resources return. Equal results show that each id in StringResourceIds resolves to
 * the intended string. Some codes share one text, some take the receiver's name as a format
 * argument, and an unmapped code gives null.
 */
package com.skt.prod.comm.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.skt.prod.phonebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Data-gift server codes become the texts DataGiftActivity shows. The lib names the strings by
 * fixed numeric ids (StringResourceIds), so each must land on the string of the same name in R.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    @Test
    public void serverCodesMapToTheirGiftTexts() {
        // Expected texts come from the same application context and locale, so the test holds for
        // whatever language the resources resolve to.
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.gift_data_fail_need_to_update), ErrorMessages.getErrorCodeMessage(15000, null));
        // Several codes share one text: 24001 and 24018 both map to gift_data_fail0_dialog.
        assertEquals(c.getString(R.string.gift_data_fail0_dialog), ErrorMessages.getErrorCodeMessage(24001, null));
        assertEquals(c.getString(R.string.gift_data_fail0_dialog), ErrorMessages.getErrorCodeMessage(24018, null));
        assertEquals(c.getString(R.string.gift_data_fail13_dialog), ErrorMessages.getErrorCodeMessage(24014, null));
        assertEquals(c.getString(R.string.gift_data_fail17_dialog), ErrorMessages.getErrorCodeMessage(24016, null));
        assertEquals(c.getString(R.string.gift_data_fail10_dialog), ErrorMessages.getErrorCodeMessage(24030, null));
        // Codes from the 23000 range map as well, not only 24xxx codes.
        assertEquals(c.getString(R.string.gift_data_fail11_dialog), ErrorMessages.getErrorCodeMessage(23000, null));
    }

    @Test
    public void receiverNameGoesIntoTheFormattedTexts() {
        Context c = RuntimeEnvironment.getApplication();
        // The name fills the format argument; 24008 and 23001 share the same text.
        assertEquals(c.getString(R.string.gift_data_fail7_dialog, "Kim"), ErrorMessages.getErrorCodeMessage(24008, "Kim"));
        assertEquals(c.getString(R.string.gift_data_fail7_dialog, "Kim"), ErrorMessages.getErrorCodeMessage(23001, "Kim"));
        assertEquals(c.getString(R.string.gift_data_fail9_dialog, "Lee"), ErrorMessages.getErrorCodeMessage(24010, "Lee"));
        // a missing name is formatted as empty, never as "null"
        assertEquals(c.getString(R.string.gift_data_fail8_dialog, ""), ErrorMessages.getErrorCodeMessage(24009, null));
        // A code with no mapping returns null even when a name is given, so callers need their own
        // fallback text.
        assertNull(ErrorMessages.getErrorCodeMessage(24021, "x"));
    }
}
