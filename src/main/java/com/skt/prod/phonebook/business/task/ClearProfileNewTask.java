/*
 * Clears the new-profile flag on contacts in group -300 off the UI thread, then calls the listener
 * with a null result. Matching contacts are collected first, their flags are cleared on the cached
 * ContactData objects, then in storage through ProfileQueries, and finally their profile ids are
 * marked dirty in CachedContactDao.
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;

import java.util.ArrayList;

public final class ClearProfileNewTask extends SafeAsyncTask {
	private TaskListener listener;

	public ClearProfileNewTask(TaskListener listener) {
		this.listener = listener;
	}

	protected final Object doInBackground(Object[] params) {
		return clearProfileNewFlags();
	}

	protected final void onPostExecute(Object result) {
		Void voidResult = (Void) result;
		super.onPostExecute(voidResult);
		if (listener != null) {
			listener.onTaskFinished(voidResult);
		}
	}

	private static Void clearProfileNewFlags() {
		ArrayList<ContactData> profiles = new ArrayList();
		// Only members of this group that are currently flagged new are collected; others are left
		// untouched.
		for (ContactData contact : ContactCache.getInstance().getContactListByGroupId(-300L)) {
			if (contact.isProfileNew()) {
				profiles.add(contact);
			}
		}
		ArrayList<Long> profileIdList = new ArrayList();
		for (ContactData profile : profiles) {
			profile.setIsProfileNew(false);
			profile.setIsProfileNewForDisplay(false);
			// The profile id list feeds both the storage update and the dirty marking below.
			profileIdList.add(Long.valueOf(profile.getProfileId()));
		}
		// Runs even with an empty list when no contact was flagged new.
		ProfileQueries.clearProfileNew(profileIdList);
		try {
			// A failure to mark the ids dirty is ignored; the flags stay cleared in memory and in
			// storage.
			CachedContactDao.getInstance().setDirtyProfileIdList(profileIdList);
		} catch (Exception e) {
		}
		return null;
	}
}
