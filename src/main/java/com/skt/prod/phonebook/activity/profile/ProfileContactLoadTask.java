/*
 * Background loader for the profile edit screen. onPreExecute shows a cancelable progress dialog.
 * doInBackground reloads the group list, builds contactInfoItems and merges in items the activity
 * saved earlier. onPostExecute builds the ContactInfoRowManager, wires the listener classes that
 * reach the activity through this task, and fills in the name field. A result is applied only
 * while the activity's loadTask is still this task and loading succeeded; in any other case the
 * progress dialog is hidden and the activity finishes.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 연락처 로딩 Task
 */
final class ProfileContactLoadTask extends SafeAsyncTask {

	ProfileContactLoadTask(ProfileEditBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 연락처 로딩
	 */
	private Boolean loadContacts() {
		try {
			ContactCache.getInstance().reloadGroupList();
			activity.contactInfoItems = activity.loadContactInfoItems();

			// 보존해 둔 이전 항목을 로딩된 목록에 반영한다.
			if (!PhoneBookUtils.isEmptyList(activity.savedContactInfoItems)) {
				// Each saved non-group item replaces the first loaded non-group item with the same
				// id, or is appended when none matches. An id of -1 may replace only index 0. For
				// example, with loaded ids [-1, 5, -1] and saved ids [5, -1], the 5 replaces index
				// 1 and the -1 replaces index 0, leaving index 2 as loaded.
				for (ContactInfoItem savedItem : activity.savedContactInfoItems) {
					// 그룹 항목은 건너뛴다.
					if (savedItem.getSuperCategory() == 30) {
						continue;
					}

					boolean alreadyLoaded = false;
					for (int i = 0; i < activity.contactInfoItems.size(); i++) {
						ContactInfoItem loadedItem = activity.contactInfoItems.get(i);
						if (loadedItem.getSuperCategory() == 30) {
							continue;
						}

						if (loadedItem.getId() == savedItem.getId()) {
							// ID가 없는 항목은 첫 번째 위치에서만 교체한다.
							if (loadedItem.getId() == -1L && i != 0) {
								continue;
							}

							activity.contactInfoItems.set(i, savedItem);
							alreadyLoaded = true;
							break;
						}
					}

					if (!alreadyLoaded) {
						activity.contactInfoItems.add(savedItem);
					}
				}
			}

			// Reached only when loading and merging succeed; after an exception, the saved items
			// stay in place for a later load.
			activity.savedContactInfoItems = null;

		} catch (Exception e) {
			return false;

		} finally {
			// Runs in finally, so notifyReady is called after success and after the failed return
			// in the catch alike.
			ProfileEditBaseActivity.notifyReady();
		}
		return true;
	}

	// ---------------------------------------------------------------
	// Background Task
	// ---------------------------------------------------------------

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadContacts();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// 예전 Task가 나중에 리턴될 수 있으므로 현재 Task의 결과인지 확인한다.
		Boolean results = (Boolean) result;
		if (activity.loadTask == this && results && activity.contactInfoItems != null) {
			try {
				activity.infoListView = new ContactInfoRowManager(activity, activity.contactInfoItems, activity.isMyProfile());
				if (activity.infoListView == null) {
					activity.contactInfoItems = null;
					activity.hideProgressDialog();
					return;
				}

				activity.infoListView.setOnItemValueChangeListener(new ItemValueChangeHandler(this));
				activity.infoListView.setOnCategoryClickListener(new ItemCategoryClickListener(this));
				activity.infoListView.setOnRepresentClickListener(new RepresentClickListener2(this));
				activity.infoListView.setOnEventSolarClickListener(new EventSolarClickListener(this));
				activity.infoListView.setOnEventLunarClickListener(new EventLunarClickListener(this));
				activity.infoListView.setOnEventLeapClickListener(new EventLeapClickListener(this));

				// Duplicate checks are wired only when the activity already has info items or a
				// loaded photo.
				if (activity.hasInfoItems() || activity.isPhotoLoaded()) {
					activity.infoListView.setOnDuplicateContactsListener(new DuplicateContactsListener(this));
				}

			} catch (Exception e) {
				activity.contactInfoItems = null;
			}

			activity.refreshView();

			if (!TextUtils2.isEmpty(activity.name)) {
				activity.nameEditText.setText(activity.name);
			}

			// The pending name is filled in at most once and is cleared whether or not it was
			// used.
			activity.name = null;

			try {
				if (activity.isSaveEnabled()) {
					activity.bottomButtonLayout.setEnabled(true);
				} else {
					activity.bottomButtonLayout.setEnabled(false);
				}
				// Places the cursor at the end of the name text.
				activity.nameEditText.setSelection(activity.nameEditText.length());
			} catch (Exception e) {
				activity.contactInfoItems = null;
			}

			activity.hideProgressDialog();

		} else {
			// 로딩 할 수 없는 경우 종료
			activity.hideProgressDialog();
			activity.finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		// The progress dialog is cancelable, and cancelling it finishes the activity through
		// LoadCancelListener.
		activity.showProgressDialog("", true, true, new LoadCancelListener(this));
		super.onPreExecute();
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileEditBaseActivity activity;

}
