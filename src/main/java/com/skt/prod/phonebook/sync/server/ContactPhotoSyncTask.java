/*
 * Downloads full-size contact photos in the background for the T contact account.
 * syncContactPhotos gets the rows marked for download and builds a loader task for each row. It
 * processes each task only while Wi-Fi is available. onPostExecute clears manager.contactPhotoTask
 * under photoLock, and syncContactsPhotoIfNeeded starts a new run only while that slot is null.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.model.DataRow;
import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;

import java.util.List;

/**
 * The Class ContactPhotoSyncTask.
 */
final class ContactPhotoSyncTask extends SafeAsyncTask<Object, Void, Void> {

	/** The server sync manager. */
	final ServerSyncManager2 manager;

	/**
	 * Instantiates a new contact photo sync task.
	 *
	 * @param owner
	 *            the owner
	 */
	private ContactPhotoSyncTask(ServerSyncManager2 owner) {
		manager = owner;
	}

	ContactPhotoSyncTask(ServerSyncManager2 owner, byte marker) {
		this(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.skt.prod.comm.lib.common.SafeAsyncTask#doInBackground(java.lang
	 * .Object[])
	 */
	@Override
	protected final Void doInBackground(Object... params) {
		return syncContactPhotos();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.skt.prod.comm.lib.common.SafeAsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Clearing the slot under the same lock that syncContactsPhotoIfNeeded checks means a new
		// run can start only after this one has released its slot.
		synchronized (manager.photoLock) {
			manager.contactPhotoTask = null;
		}
	}

	private static Void syncContactPhotos() {
		try {
			if (TAccountHelper.isCurrentAccountTContact()) {
				List<DataRow> list = ContactsDao.getContactsDataListToDownloadFromServer();
				for (DataRow item : list) {
					long serverContactId = ContactsDao.getServerContactId(item.getContactsId());
					Cancelable task = PhotoLoader2.getInstance().create(PhotoSource.CONTACT, item.getPhotoKey(), item.getContactsId(), serverContactId,
							item.getContactsId(), PhotoType.FULL, item.getPhotoSync(), null);

					// stop when no Wi-Fi network is available.
					if (!TelephonyUtils.isWifiNetworkAvailable()) {
						return null;
					}	
					
					// The Wi-Fi check runs after the task for a row is built but before it is
					// processed. When the check fails, that row and every later row wait for a
					// later run.
					PhotoLoader2.getInstance().processLoadFullSizeContactPhoto(task, true);
				}
			}
		} catch (Exception e) {
		}
		// An exception from any row is caught above, so the method returns null normally in every
		// case.
		return null;
	}
}
