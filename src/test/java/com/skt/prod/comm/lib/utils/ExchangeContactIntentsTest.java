/*
 * Builds the Intents used to save or edit a company-directory contact and checks their action,
 * target class and extras. The first test goes through CommunicationLauncher and reads the started
 * intent from the shadow of a plain activity. The second calls ExchangeContactIntents directly.
 * Both resolve the intent against the package manager, so the target activity must be declared in
 * the manifest.
 */
package com.skt.prod.comm.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.activity.contacts.SearchModeActivity;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CommunicationLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Saving a company-directory contact: the phonebook opens its add-profile screen (or the
 * edit-existing picker) with the contact's fields, the primary number first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeContactIntentsTest {

    /**
     * The work number is added before the mobile number, yet the expected extras put mobile first
     * and work second, so numbers are ordered by type, not by the order in which they were added.
     */
    private static ExchangeContactModel contact() {
        ExchangeContactModel model = new ExchangeContactModel();
        model.add(1036, "Kim");          // last name
        model.add(1035, "Minsu");        // first name
        model.add(1030, "0212345678");   // work
        model.add(1038, "01012345678");  // mobile, so the primary
        model.add(1037, "0311112222");   // home
        model.add(1039, "minsu@corp.example");
        model.add(1033, "Corp");
        model.add(1031, "Seoul 3F");
        // The id travels in the "exchangeID" extra, checked at the end of the first test.
        model.setId(42L);
        return model;
    }

    @Test
    public void savingOpensAddProfileWithTheContactFields() {
        // past the first-run contact sync, which would show a wait dialog instead
        AccountPreferences.getInstance().setOemSyncCompleted(true);
        // A plain activity is enough: its shadow records the intent and request code passed to
        // startActivityForResult.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunicationLauncher.getInstance().commSaveExchangeContactForResult(activity, contact(), 7);

        // The recorded intent is null when nothing was started, which is what happens when the
        // sync flag is not set.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(AddProfileActivity.class.getName(), intent.getComponent().getClassName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("AddProfileActivity is not in the manifest", target);

        // The last name comes before the first name, with no separator between them.
        assertEquals("KimMinsu", intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("01012345678", intent.getStringExtra("phone"));
        // The mobile number is the primary one, typed TYPE_MOBILE; the work number comes second,
        // typed TYPE_WORK, and the home number third, with no type checked.
        assertEquals(Phone.TYPE_MOBILE, intent.getIntExtra("phone_type", -1));
        assertTrue(intent.getBooleanExtra("phone_isprimary", false));
        assertEquals("0212345678", intent.getStringExtra("secondary_phone"));
        assertEquals(Phone.TYPE_WORK, intent.getIntExtra("secondary_phone_type", -1));
        assertEquals("0311112222", intent.getStringExtra("tertiary_phone"));
        assertEquals("minsu@corp.example", intent.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Corp", intent.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("Seoul 3F", intent.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals(42L, intent.getLongExtra("exchangeID", -1));
    }

    @Test
    public void editIntentTargetsTheContactPicker() {
        ExchangeContactModel model = new ExchangeContactModel();
        model.add(1029, "Directory Only");
        model.add(1030, "0212345678");
        // The model has only a name and one number, and null is passed as the second argument.
        Intent intent = ExchangeContactIntents.buildIntentForEditContact(model, null);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, intent.getAction());
        assertEquals(SearchModeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertEquals("Directory Only", intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0212345678", intent.getStringExtra("phone"));
        // With a single number no secondary extra is added, and no PHOTO extra is added either.
        assertFalse(intent.hasExtra("secondary_phone"));
        assertFalse(intent.hasExtra("PHOTO"));
    }
}
