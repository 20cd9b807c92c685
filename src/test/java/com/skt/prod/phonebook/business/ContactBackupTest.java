/*
 * Tests for ContactBackup against Robolectric's contacts provider. Each test creates the T
 * account, signs up, adds one device contact in that account and backs it up. The first test then
 * deletes the account's raw contacts and restores them, checking the progress callback, the
 * restored name and number, and that the backup cannot be restored a second time. The second test
 * puts in a provider that refuses every batch and checks that the backup is kept.
 * CoreTestSupport.reset runs after each test.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.provider.ContactsContract;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.FakeContactsProvider;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Before the T account is removed, its contacts that the server does not have yet are saved as
 * vCards; after the next first sync of the same user they are put back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void unsyncedContactsAreSavedAndPutBack() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		Account t = TAccountHelper.getTAccount();
		DeviceContacts.add(t, "Lee", "010-2222-3333");

		ContactBackup.getInstance().backup();
		assertEquals(1, ContactBackup.getBackupedContactsCount());
		assertTrue("same user: restorable", ContactBackup.isBackupRestoreCondition());

		// The account's contacts are gone (the account was destroyed and made again).
		RuntimeEnvironment.getApplication().getContentResolver().delete(
				ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
				null, null);
		assertTrue(DeviceContacts.ids(t).isEmpty());

		final List<Integer> progress = new ArrayList<Integer>();
		// The listener records each count it is given; one backed-up contact gives the list [1].
		ContactBackup.restoreBackupedContacts(new RestoreProgressListener() {
			public void doRestoreProgress(int restoreCount) {
				progress.add(restoreCount);
			}
		});

		assertEquals(java.util.Arrays.asList(1), progress);
		List<Long> restored = DeviceContacts.ids(t);
		assertEquals(1, restored.size());
		assertEquals("Lee", DeviceContacts.value(restored.get(0), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("010-2222-3333", DeviceContacts.value(restored.get(0), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertFalse("the backup is used once", ContactBackup.isBackupRestoreCondition());
	}

	/** A contacts provider that cannot apply a batch, as on a constraint failure. */
	public static final class RefusingContacts extends FakeContactsProvider {
		@Override
		public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
			throw new OperationApplicationException("refused");
		}
	}

	@Test
	public void aRestoreThatCannotWriteKeepsTheBackup() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		DeviceContacts.add(TAccountHelper.getTAccount(), "Lee", "010-2222-3333");
		ContactBackup.getInstance().backup();

		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Registering under ContactsContract.AUTHORITY makes every write to the contacts fail for
		// the rest of this test.
		Robolectric.buildContentProvider(RefusingContacts.class).create(info);
		ContactBackup.restoreBackupedContacts(null);

		assertTrue("kept for the next restore", ContactBackup.isBackupRestoreCondition());
		assertEquals(1, ContactBackup.getBackupedContactsCount());
		// The backup is cleared so that it is not left for later tests.
		ContactBackup.clearBackup();
	}
}
