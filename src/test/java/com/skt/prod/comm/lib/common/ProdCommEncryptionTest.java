/*
 * Covers the case where the native encryption library is absent. Constructing TpdEncryption fails
 * with UnsatisfiedLinkError, ProdCommEncryption records that the library is not loaded, and after
 * resetEncryption the application has no encryptor. AccountPreferences then stores secrets as
 * plain text behind a marker prefix, and its getters strip the prefix again.
 */
package com.skt.prod.comm.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.TpdEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Local encryption without its native library (not in the tree): the encryptor refuses to be
 * built, the app gets none, and secrets are kept behind the plain-text prefix so they still read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdCommEncryptionTest {

    @Test
    public void withoutNativeLibrarySecretsAreStoredUnderThePlainPrefix() throws Exception {
        try {
            // Building the encryptor is what needs the native code, so the error must surface
            // here; fail() is reached only if it does not.
            new TpdEncryption();
            fail("the encryptor must not be built without its native library");
        } catch (UnsatisfiedLinkError expected) {
        }
        assertFalse(ProdCommEncryption.sEncryptionLibLoaded);

        TpdApplication app = TpdApplication.getInstance();
        // After the reset the application holds no encryptor, since none can be built.
        app.resetEncryption();
        assertNull(app.getEncryption());

        AccountPreferences prefs = AccountPreferences.getInstance();
        prefs.setAccountInfo(null, null, "s3cret", null, null, null, null, null, null);
        // The raw stored value is PREFIX_NON_ENCRYPTED followed by the plain secret, and
        // getAuthPassword returns it without the prefix.
        assertEquals(AccountPreferences.PREFIX_NON_ENCRYPTED + "s3cret", prefs.getAuthPasswordWithRawData());
        assertEquals("s3cret", prefs.getAuthPassword());

        prefs.setExchangeServerPreference("mail.example", "CORP", "kim", "pw1", true, false, "14.1", "dev", "");
        // The Exchange password, the fourth argument above, also reads back unchanged.
        assertEquals("pw1", prefs.getExchangeServerAccountPassword());
    }
}
