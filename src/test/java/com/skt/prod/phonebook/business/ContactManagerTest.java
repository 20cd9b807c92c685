/*
 * Walks one contact through ContactManager and the background tasks that change it.
 * makeAddContactDetailModel builds a model from a name and edit-screen items, and
 * addContactsToDatabase writes it, after which the model holds the raw contact id. The rows under
 * the account are then checked by MIME type. The same contact, read back from ContactCache, is
 * starred by FavoriteToggleTask and deleted by DeleteContactTask. Both tasks run from a
 * MandatoryPermissionActivity and report to one shared listener, so the test waits for the result
 * count to reach 1 and then 2.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract.CommonDataKinds;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.profile.ContactInfoItem;
import com.skt.prod.phonebook.business.task.DeleteContactTask;
import com.skt.prod.phonebook.business.task.FavoriteToggleTask;
import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.testing.DeviceContacts;
import com.skt.prod.phonebook.testing.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing contacts: a contact made from the edit screen's fields is written to the T account,
 * marked favourite and deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
	@After
	public void resetApp() {
		CoreTestSupport.reset();
	}

	@Test
	public void contactIsAddedMadeFavouriteAndDeleted() throws Exception {
		TestEnv.reset();
		TestEnv.createTAccount();
		TestEnv.signUp();
		TestEnv.setNetwork(false);
		TestEnv.grantMandatoryPermissions();

		ArrayList<ContactInfoItem> items = new ArrayList<ContactInfoItem>();
		items.add(new ContactInfoItem(ContactInfoItem.CATEGORY_PHONE_MOBILE, "010-7777-8888"));
		items.add(new ContactInfoItem(ContactInfoItem.CATEGORY_EMAIL_PERSONAL, "choi@example.com"));
		ContactDetailModel model = ContactManager.getInstance().makeAddContactDetailModel("Choi", null, items);
		ArrayList<ContactDetailModel> added = new ArrayList<ContactDetailModel>();
		added.add(model);
		ContactManager.getInstance().addContactsToDatabase(added);

		// The id is read from the model after the write, so addContactsToDatabase must have filled
		// it in.
		long id = model.getContact().getRawContactId();
		assertTrue(DeviceContacts.ids(TAccountHelper.getTAccount()).contains(id));
		assertEquals("Choi", DeviceContacts.value(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("010-7777-8888", DeviceContacts.value(id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals("choi@example.com", DeviceContacts.value(id, CommonDataKinds.Email.CONTENT_ITEM_TYPE));

		// The tasks take the cached ContactData, not the model, so the cache must already hold the
		// new contact.
		ContactData contact = ContactCache.getInstance().getContactById(id);
		assertNotNull(contact);
		MandatoryPermissionActivity screen = Robolectric.buildActivity(MandatoryPermissionActivity.class).setup().get();
		final List<Object> results = new ArrayList<Object>();
		// One listener serves both tasks, so results are told apart by position: index 0 is the
		// favourite toggle and index 1 is the delete.
		TaskListener listener = new TaskListener() {
			@Override
			public void onTaskFinished(Object result) {
				results.add(result);
			}
		};
		new FavoriteToggleTask(screen, contact, listener).execute();
		CoreTestSupport.waitFor(() -> results.size() == 1);
		// TRUE means the contact is now starred, and the raw row's starred column must read "1" to
		// match.
		assertEquals(Boolean.TRUE, results.get(0));
		assertEquals("1", DeviceContacts.raw(id, "starred"));

		new DeleteContactTask(screen, contact, false, listener, 0).execute();
		CoreTestSupport.waitFor(() -> results.size() == 2);
		// The row must still exist with its deleted column at "1", which is why DeviceContacts.raw
		// can read it after the delete.
		assertEquals("1", DeviceContacts.raw(id, "deleted"));
		assertEquals(screen.getString(com.skt.prod.phonebook.R.string.message_delete_contact_success), ShadowToast.getTextOfLatestToast());
	}
}
