/*
 * Deletes one or several contacts off the UI thread behind a dim progress dialog, then shows a
 * toast, broadcasts the deleted raw contact ids and notifies the listener. The constructor picks
 * the mode: a non-null single contact sets singleDelete, a non-empty list sets multiDelete. With
 * neither set, no dialog or toast appears, nothing is deleted or broadcast, and only the listener
 * is called. The background step removes calendar events, then either destroys server profile
 * connections or clears new-profile flags, updates the contact cache and starts a server sync.
 */
package com.skt.prod.phonebook.business.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.ProgressDialogHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.api.profile.DestroyProfileConnectionsRequest;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class DeleteContactTask extends SafeAsyncTask<Void, Void, Void> {
	private Activity activity;
	private List<ContactData> contacts;
	/**
	 * Passed unchanged to ContactCache.deleteContact.
	 */
	private int deleteType;
	private boolean multiDelete;
	private ProgressDialogHelper progressDialog = new ProgressDialogHelper();
	private boolean singleDelete;
	/**
	 * Chooses between destroying server profile connections and only clearing new-profile flags
	 * locally.
	 */
	private boolean syncToServer;
    private TaskListener listener;

	public DeleteContactTask(Activity activity, ContactData contact, boolean syncToServer, TaskListener listener, int deleteType) {
		this.activity = activity;
		this.syncToServer = syncToServer;
		this.listener = listener;
		this.deleteType = deleteType;
		if (contact != null) {
			// A single contact is wrapped in a list so both modes share one delete path; a null
			// contact leaves contacts null and singleDelete false.
			this.contacts = new ArrayList();
			this.contacts.add(contact);
			this.singleDelete = true;
		}
	}

	public DeleteContactTask(Activity activity, List<ContactData> contacts, boolean syncToServer, TaskListener listener, int deleteType) {
		this.activity = activity;
		this.syncToServer = syncToServer;
		this.listener = listener;
		this.deleteType = deleteType;
		if (!PhoneBookUtils.isEmptyList(contacts)) {
			// Copies the list so later changes by the caller don't alter what is deleted, counted
			// in the toast or broadcast.
			this.contacts = new ArrayList(contacts);
			this.multiDelete = true;
		}
	}

	protected final Void doInBackground(Void... params) {
		return deleteContacts();
	}

	protected final void onPostExecute(Void result) {
		this.progressDialog.hideProgressDialog();
		if (this.singleDelete) {
			MessageToast.showToastMessage(this.activity, R.string.message_delete_contact_success, Toast.LENGTH_SHORT);
		} else if (this.multiDelete) {
			// The same size picks the plural form and fills the number, e.g. 3 contacts formats 3
			// into the quantity string for 3.
			final int size = this.contacts.size();
			MessageToast.showToastMessage(this.activity, this.activity.getResources().getQuantityString(R.plurals.multi_toast_delete_contacts_success, size, new Object[]{Integer.valueOf(size)}), Toast.LENGTH_LONG);
		}
		Intent intent;
		if (this.singleDelete) {
			intent = new Intent("com.skt.prod.phonebook.DELETED_CONTACT_IN_DB");
			// Single mode sends one raw contact id under CONTACT_ID; multi mode below sends a long
			// array under CONTACT_ID_LIST.
			intent.putExtra("CONTACT_ID", ((ContactData) this.contacts.get(0)).getRawContactId());
			TpdApplication.getInstance().sendBroadcast(intent);
		} else if (this.multiDelete) {
			intent = new Intent("com.skt.prod.phonebook.DELETED_CONTACT_LIST_IN_DB");
			intent.putExtra("CONTACT_ID_LIST", getRawContactIds());
			TpdApplication.getInstance().sendBroadcast(intent);
		}
		if (this.listener != null) {
			this.listener.onTaskFinished(result);
		}
	}

	protected final void onPreExecute() {
		if (this.singleDelete) {
			// Single and multi modes show different dialog texts; with neither mode no dialog is
			// shown.
			this.progressDialog.showDimHold(this.activity, R.string.dialog_desc_deleting);
		} else if (this.multiDelete) {
			this.progressDialog.showDimHold(this.activity, R.string.dialog_desc_working);
		}
	}

	private Void deleteContacts() {
		try {
			if (this.singleDelete || this.multiDelete) {
				ArrayList<Long> rawContactIdList = new ArrayList();
				ArrayList<Long> profileIdList = new ArrayList();
				long myProfileId = AccountPreferences.getInstance().getMyProfileId();
				for (ContactData contact : this.contacts) {
					rawContactIdList.add(Long.valueOf(contact.getRawContactId()));
					long profileId = contact.getProfileId();
					// Profile ids equal to 0 or to the stored own profile id are skipped, e.g. ids
					// 0, 42 and the own id leave only 42.
					if (!(profileId == 0 || profileId == myProfileId)) {
						profileIdList.add(Long.valueOf(profileId));
					}
				}
				// Calendar events go for every raw contact id, whichever branch follows.
				CalendarEventSync.deleteEvents(rawContactIdList);
				if (this.syncToServer) {
					ApiResponse response = new DestroyProfileConnectionsRequest(profileIdList).sync();
					// Result 0 or 10013 both delete the local profile rows; any other code keeps
					// them.
					if (response.mResultCode == 0 || response.mResultCode == 10013) {
						try {
							new ProfileQueries().deleteProfileList(profileIdList);
						} catch (Exception e) {
						}
					}
					try {
						JSONObject resultBody = response.mResultBody;
						// If the body or its LAST_CHANGE_LOG_ID value is missing, the exception is
						// swallowed and no patch sync runs.
						ServerSyncManager2.getInstance().syncPatch(resultBody.getLong("LAST_CHANGE_LOG_ID"));
					} catch (Exception e2) {
					}
				} else {
					// Without server sync only the new-profile flag is cleared for those profiles;
					// the profile rows stay.
					ProfileQueries.clearProfileNew(profileIdList);
				}
				// The cache delete runs in both branches after the profile step, followed by a
				// general server sync.
				ContactCache.getInstance().deleteContact(rawContactIdList, this.deleteType, true);
				ServerSyncManager2.getInstance().sync();
			}
		} catch (Exception e3) {
		}
		return null;
	}

	/**
	 * Builds a primitive long array in list order for the broadcast extra; it is only called in
	 * multi mode, where contacts is non-null.
	 */
	private long[] getRawContactIds() {
		int nSize = this.contacts.size();
		long[] rawContactIds = new long[nSize];
		for (int i = 0; i < nSize; i++) {
			rawContactIds[i] = ((ContactData) this.contacts.get(i)).getRawContactId();
		}
		return rawContactIds;
	}
}
