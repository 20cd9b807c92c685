/*
 * Edits an existing contact from another account holder's phonebook, not the user's own profile,
 * as a screen built on ProfileEditBaseActivity. loadContactInfoItems fetches the contact by the
 * "contactID" extra and turns each stored phone, email, address, group, organization, nickname,
 * event and note into a ContactInfoItem. It can then merge in a phone number passed by the caller,
 * or the fields, photo and data rows of an embedded insert-or-edit intent. Both refreshView and
 * isSaveEnabled read contactDetail, which only that load sets, so they depend on it having run
 * first. isSaveEnabled compares the edited items with the stored rows, and bindContactInfo hands
 * saving to a ContactSaveTask.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ProfileCoEditActivity extends ProfileEditBaseActivity {

	/**
	 * Default for name comparisons when the stored name or the edit text is missing.
	 */
	private static String emptyString = "";

	/**
	 * Set from the "MOVING_FROM_TPHONE" extra, but only if onCreateAfterPermission gets past its
	 * safe-mode and sync checks; otherwise it stays false.
	 */
	boolean movingFromTphone;

	/**
	 * Read from the "addingPhoneNumber" extra in loadContactInfoItems; a non-blank value becomes
	 * one extra phone item.
	 */
	private String addingPhoneNumber;

	/**
	 * Set to true when the load adds the caller's phone number, merges an insert-or-edit intent,
	 * or merges a nickname data row.
	 */
	boolean phoneAdded = false;

	/**
	 * Loaded from the "contactID" extra and defaults to -1 when the extra is absent.
	 */
	long contactId;
	/**
	 * Stays null until loadContactInfoItems finds the contact; isLoadComplete and isSaveEnabled
	 * both treat null as nothing loaded yet.
	 */
	volatile ContactDetailModel contactDetail;

	/**
	 * Holds the stored name that refreshView put into the name field.
	 */
	private String editedName = emptyString;
	/**
	 * Name from the embedded intent's "name" extra; refreshView shows it only when the contact has
	 * no stored name.
	 */
	private String intentName = null;

	/**
	 * Read at the end of loadContactInfoItems; it switches refreshView to the order that ranks the
	 * photo from the intent first.
	 */
	private boolean fromDuplicateAction = false;

	/**
	 * Shows a dialog and starts nothing while a full sync is running. The new intent carries only
	 * the contact id.
	 */
	public static void invokeActivityForResult(Activity context, long contactID, int requestCode) {
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(context)) {
			return;
		}
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileCoEditActivity.class);
		intent.putExtra("contactID", contactID);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Also passes a phone number for the screen to append as a new phone item, plus the
	 * MOVING_FROM_TPHONE flag.
	 */
	public static void invokeActivityForResult(Activity context, long contactID, String phone, int requestCode,
			boolean movingFromTphone) {
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(context)) {
			return;
		}
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileCoEditActivity.class);
		intent.putExtra("contactID", contactID);
		intent.putExtra("addingPhoneNumber", phone);
		intent.putExtra("MOVING_FROM_TPHONE", movingFromTphone);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Also passes an intent whose photo, name and data rows are merged into the form, but only
	 * when its action is ACTION_INSERT_OR_EDIT.
	 */
	public static void invokeActivityForResult(Activity context, long contactID, Intent originIntent,
			int requestCode, boolean fromDuplicateAction, boolean movingFromTphone) {
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(context)) {
			return;
		}
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileCoEditActivity.class);
		intent.putExtra("contactID", contactID);
		intent.putExtra("addingOriginalIntent", originIntent);
		intent.putExtra("fromDuplicateAction", fromDuplicateAction);
		intent.putExtra("MOVING_FROM_TPHONE", movingFromTphone);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Each early return leaves movingFromTphone unread: safe mode finishes the activity, and a
	 * running full sync shows a dialog tied to a CoEditDismissListener.
	 */
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		if (AppActivityHelper.finishActivityWhenSafeMode(this)) {
			return;
		}
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(this, new CoEditDismissListener(this))) {
			return;
		}

		Intent intent = getIntent();
		movingFromTphone = intent.getBooleanExtra("MOVING_FROM_TPHONE", false);
	}

	/**
	 * Shows the sync-needed toast on every resume for as long as the preference reports that all
	 * data must still be fetched.
	 */
	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();
		if (AccountPreferences.getInstance().isNeedToGetAllData()) {
			showToast(R.string.toast_message_need_synchronization);
		}
	}

	@Override
	protected final boolean isMyProfile() {
		return false;
	}

	@Override
	protected final boolean hasInfoItems() {
		return false;
	}

	@Override
	protected final ContactDetailModel getCurrentContact() {
		return contactDetail;
	}

	/**
	 * Becomes true once loadContactInfoItems has stored a contact detail.
	 */
	@Override
	protected final boolean isLoadComplete() {
		return contactDetail != null;
	}

	@Override
	protected final boolean isPhotoLoaded() {
		return false;
	}

	/**
	 * Saving runs in a ContactSaveTask created with this activity.
	 */
	@Override
	protected final void bindContactInfo() {
		ContactSaveTask saveTask = new ContactSaveTask(this);
		saveTask.execute();
	}

	/**
	 * Sets only the screen title; the photo itself is drawn by refreshView.
	 */
	@Override
	protected final void setupPhotoView() {
		topMenu.setTitle(R.string.co_profile_edit);
	}

	/**
	 * A null item list means the load failed (no intent, the lookup threw, or no such contact), so
	 * the screen closes. A photo-less normal contact with both a chosen icon and a captured photo
	 * shows the icon, because the photo comes fourth in that order.
	 */
	@Override
	protected final void refreshView() {
		if (contactInfoItems == null) {
			finish();
			return;
		}

		// For a duplicate action, the photo from the intent comes before the stored photo. A
		// chosen icon also marks the save button as enabled, because it differs from what is
		// stored.
		if (fromDuplicateAction) {
			if (capturePhotoPath != null) {
				setProfilePhotoPath(capturePhotoPath);
				// A photo is now shown, so no icon index stays selected.
				profileIconIndex = 0;
			} else if (contactDetail.getPhotoData() != null && contactDetail.getContact().isExistPhoto()) {
				setProfileThumbnail(PhotoSource.CONTACT, contactDetail.getPhotoData().getPhotoKey(), contactDetail
						.getContact().getRawContactId(), contactDetail.getContact().getSourceId(), contactDetail
						.getPhotoData().getPhotoSync());
				// Same reset for the stored photo, so isSaveEnabled does not compare a leftover
				// icon index.
				profileIconIndex = 0;
			} else if (profileIconIndex != 0) {
				setProfileIcon(profileIconIndex);
				updateSaveButtonState(true);
			} else {
				setProfileIcon(contactDetail.getContact().getRawContactIconType());
			}
		} else {
			// In a normal edit the stored photo wins; then a chosen icon, then the stored icon
			// type when it is nonzero, then a captured photo, and last the default icon 0.
			if (contactDetail.getPhotoData() != null && contactDetail.getContact().isExistPhoto()) {
				setProfileThumbnail(PhotoSource.CONTACT, contactDetail.getPhotoData().getPhotoKey(), contactDetail
						.getContact().getRawContactId(), contactDetail.getContact().getSourceId(), contactDetail
						.getPhotoData().getPhotoSync());
			} else if (profileIconIndex != 0) {
				setProfileIcon(profileIconIndex);
			} else if (contactDetail.getContact().getRawContactIconType() != 0) {
				setProfileIcon(contactDetail.getContact().getRawContactIconType());
			} else if (capturePhotoPath != null) {
				setProfilePhotoPath(capturePhotoPath);
			} else {
				setProfileIcon(0);
			}
		}

		// Fills the name field from the stored name, or else from the intent name. Focus then
		// moves to the info area so the name field does not start focused.
		StructuredName nameData = contactDetail.getNameData();

		if (nameData != null && !TextUtils2.isTrimEmpty(nameData.getName())) {
			nameEditText.setText(nameData.getName());
			// Records the name that was loaded.
			editedName = nameData.getName();

			findViewById(R.id.ll_info_area).setFocusableInTouchMode(true);
			findViewById(R.id.ll_info_area).setFocusable(true);
			nameEditText.clearFocus();
			findViewById(R.id.ll_info_area).requestFocus();
		} else {
			// The intent name is not copied into editedName.
			if (!TextUtils2.isTrimEmpty(intentName)) {
				nameEditText.setText(intentName);

				findViewById(R.id.ll_info_area).setFocusableInTouchMode(true);
				findViewById(R.id.ll_info_area).setFocusable(true);
				nameEditText.clearFocus();
				findViewById(R.id.ll_info_area).requestFocus();
			}
		}
	}

	/**
	 * Returns false until the contact is loaded. It returns true as soon as any difference is
	 * found: the name, a captured photo, any added, emptied or changed item, the group set, or the
	 * photo or icon.
	 */
	@Override
	protected final boolean isSaveEnabled() {
		if (contactDetail == null) {
			return false;
		}

		StructuredName name = contactDetail.getNameData();

		// A missing name record counts as "". The comparison below is exact, so stored "Kim"
		// against typed "Kim " counts as a change.
		String originalName = name == null ? emptyString : name.getName();
		String currentName = nameEditText.getText() != null ? nameEditText.getText().toString() : emptyString;

		// Nothing to save when the name is blank and no phone number has been entered
		if (TextUtils2.isTrimEmpty(currentName)) {
			boolean hasPhoneNumber = false;
			if (contactInfoItems != null) {
				for (int i = 0; i < contactInfoItems.size(); ++i) {
					ContactInfoItem item = contactInfoItems.get(i);
					// Dashes and whitespace are stripped before the emptiness test, so a phone
					// value of "- -" counts as empty.
					if (item.getSuperCategory() == 10 && !TextUtils2.isEmpty(item.getValue() == null ? ""
							: item.getValue().replaceAll("(-)|(\\s)", ""))) {
						hasPhoneNumber = true;
						break;
					}
				}
			}
			if (!hasPhoneNumber) {
				return false;
			}
		}

		// Any captured photo enables save when the name is unchanged.
		if (!currentName.equals(originalName)) {
			return true;
		} else {
			if (capturePhotoPath != null) {
				return true;
			}
		}

		PrimaryDataList<PhoneNumber> phoneDataList = contactDetail.getPhoneDataList();
		PrimaryDataList<Email> emailDataList = contactDetail.getEmailDataList();
		ArrayList<GroupMembership> groupMappingList = contactDetail.getGroupMappingList();
		PrimaryDataList<Organization> organizationDataList = contactDetail.getOrganizationDataList();
		PrimaryDataList<Nickname> nickNameDataList = contactDetail.getNickNameDataList();
		PrimaryDataList<Event> eventDataList = contactDetail.getEventDataList();
		PrimaryDataList<Note> noteDataList = contactDetail.getNoteDataList();
		PrimaryDataList<PostalAddress> postalAddressDataList = contactDetail.getAddressDataList();
		ContactInfoItem info;
		Map<Long, Boolean> groupMap = new HashMap<Long, Boolean>();
		String value;

		if (contactInfoItems != null) {
			for (int i = 0; i < contactInfoItems.size(); ++i) {
				info = contactInfoItems.get(i);

				if (info == null) {
					continue;
				}

				value = info.getValue();

				// An item with id -1 has no stored row yet. A non-empty one is a change unless its
				// category is 31; a group item counts only when its text differs from the "input
				// group" placeholder.
				if (info.getId() == -1 && !TextUtils2.isTrimEmpty(value) && info.getCategory() != 31) {
					if (info.getCategory() != 30) {
						return true;
					} else {
						if (info.getValue() != null
								&& !TextUtils2.isSame(info.getValue(), getString(R.string.profile_info_input_group))) {
							return true;
						}
					}
				} else if (info.getId() != -1 && (value.length() == 0 || info.getCategory() == 31)) {
					if (info.getCategory() != 30) {
						return true;
					}
				} else if (info.getId() == -1 && (value.length() == 0 || info.getCategory() == 31)) {
					// A new, still-empty item is ignored.
					continue;
				}

				// Each stored item is matched to the stored row with the same id and compared
				// field by field.
				switch (info.getSuperCategory()) {
					case 10: // Phone Number
						if (phoneDataList != null && phoneDataList.size() > 0) {
							PhoneNumber tmpPhoneData;
							for (int j = 0; j < phoneDataList.size(); ++j) {
								tmpPhoneData = phoneDataList.get(j);

								if (info.getId() == tmpPhoneData.getId()) {
									// Numbers are compared without dashes, so "010-1234-5678"
									// equals "01012345678". The type, the primary flag, and for
									// type 0 only the custom label must also match.
									if (!value.replaceAll("-", "").equals(tmpPhoneData.getPhoneNumber().replaceAll("-", ""))
											|| info.getDBCategory() != tmpPhoneData.getType()
											|| info.isRepresent() != (tmpPhoneData.getIsPrimary() != 0 ? true : false)
											|| ((tmpPhoneData.getType() == 0) && !info.getLabel().equals(
													tmpPhoneData.getLabel()))) {
										return true;
									}
									break;
								}
							}
						}
						break;
					case 20: // Email
						if (emailDataList != null && emailDataList.size() > 0) {
							Email tmpEmailData;
							for (int j = 0; j < emailDataList.size(); ++j) {
								tmpEmailData = emailDataList.get(j);
								if (info.getId() == tmpEmailData.getId()) {
									// Email values must match exactly. The label is compared only
									// for type 0, as with phones.
									if (!value.equals(tmpEmailData.getEmail())
											|| info.getDBCategory() != tmpEmailData.getType()
											|| info.isRepresent() != (tmpEmailData.getIsPrimary() != 0 ? true : false)
											|| ((tmpEmailData.getType() == 0) && !info.getLabel().equals(
													tmpEmailData.getLabel()))) {
										return true;
									}
									break;
								}
							}
						}
						break;
					case 30: // Group Membership
						// Group items are only collected here; the whole set is compared after the
						// loop.
						groupMap.put(info.getGroupId(), true);
						break;
					case 40: // Organization
						if (organizationDataList != null && organizationDataList.size() > 0) {
							Organization tmpOrgData;
							for (int j = 0; j < organizationDataList.size(); ++j) {
								tmpOrgData = organizationDataList.get(j);
								if (info.getId() == tmpOrgData.getId()) {
									if (!value.equals(tmpOrgData.getCompany())) {
										return true;
									}
									break;
								}
							}
						}
						break;
					case 50:
						if (nickNameDataList != null && nickNameDataList.size() > 0) {
							Nickname nickNameData;
							for (int j = 0; j < nickNameDataList.size(); ++j) {
								nickNameData = nickNameDataList.get(j);
								if (info.getId() == nickNameData.getId()) {
									if (!value.equals(nickNameData.getNickName())) {
										return true;
									}
									break;
								}
							}
						}
						break;
					case 60: // Event
						// Whether an event changed is decided by the item against the stored event
						// list.
						if (info.isInEventListAsDirty(eventDataList)) {
							return true;
						}
						break;
					case 70: // Note
						if (noteDataList != null && noteDataList.size() > 0) {
							Note noteData;
							for (int j = 0; j < noteDataList.size(); ++j) {
								noteData = noteDataList.get(j);
								if (info.getId() == noteData.getId()) {
									if (!value.equals(noteData.getNote())) {
										return true;
									}
									break;
								}
							}
						}
						break;
					case 80:
						if (postalAddressDataList != null && postalAddressDataList.size() > 0) {
							PostalAddress data;
							for (int j = 0; j < postalAddressDataList.size(); ++j) {
								data = postalAddressDataList.get(j);
								if (info.getId() == data.getId()) {
									// Unlike phones and emails, addresses compare the label for
									// every type.
									if (!value.equals(data.getAddress())
											|| info.getDBCategory() != data.getType()
											|| info.isRepresent() != (data.getIsPrimary() != 0 ? true : false)
											|| !info.getLabel().equals(data.getLabel())) {
										return true;
									}
									break;
								}
							}
						}

						break;
					default:
						break;
				}
			}
		}

		// Group changes are compared only when the contact already had memberships. Stored groups
		// {5,7} against items {5,9} have equal sizes, but 7 is missing from groupMap, so the
		// result is true.
		if (!com.skt.prod.phonebook.util.PhoneBookUtils.isEmptyList(groupMappingList)) {
			if (groupMappingList.size() != groupMap.size()) {
				return true;
			} else {
				for (int i = 0; i < groupMappingList.size(); ++i) {
					if (groupMap.containsKey(groupMappingList.get(i).getGroupId()) != true) {
						return true;
					}
				}
			}
		}

		// With a stored photo, only photoChanged decides. Without one, the stored icon type is
		// compared with profileIconIndex: stored 2 against chosen 3 gives true.
		if (contactDetail != null) {
			if (contactDetail.getPhotoData() != null && contactDetail.getContact().isExistPhoto()) {
				if (photoChanged != true) {
					return false;
				} else {
					return true;
				}
			} else if (contactDetail.getContact().getRawContactIconType() != profileIconIndex) {
				return true;
			} else {
				return false;
			}
		} else {
			if (photoChanged != true) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Placeholder group item with the "input group" text and group id -400. It is added when the
	 * contact has no usable group, and applyIntentExtras removes it once a real group item is
	 * added.
	 */
	private ContactInfoItem defaultGroupItem = null;

	/**
	 * Builds the items in a fixed order: phones, the caller's number, emails, addresses, groups,
	 * organizations, nicknames, events, notes, then the merged intent, and last an empty phone row
	 * if needed. It returns null if the intent is missing, if the lookup throws any Exception or
	 * Error, or if the contact is not found.
	 */
	@Override
	protected final ArrayList<ContactInfoItem> loadContactInfoItems() {
		Intent intent = getIntent();
		if (intent == null)
			return null;

		ArrayList<ContactInfoItem> newContactInfoItems = new ArrayList<ContactInfoItem>();
		try {
			contactId = intent.getLongExtra("contactID", -1);
			addingPhoneNumber = intent.getStringExtra("addingPhoneNumber");
			// Fetches the contact and assigns it to contactDetail, which the rest of the activity
			// reads.
			contactDetail = AccountContactStore.getContactDetail(contactId);
		} catch (Exception e) {
			return null;
		} catch (Error e) {
			return null;
		}

		if (contactDetail == null) {
			return null;
		}

		PrimaryDataList<PhoneNumber> phoneDataList = contactDetail.getPhoneDataList();
		PrimaryDataList<Email> emailDataList = contactDetail.getEmailDataList();
		ArrayList<GroupMembership> groupMappingList = contactDetail.getGroupMappingList();
		PrimaryDataList<Organization> organizationDataList = contactDetail.getOrganizationDataList();
		PrimaryDataList<Nickname> nickNameDataList = contactDetail.getNickNameDataList();
		PrimaryDataList<Event> eventDataList = contactDetail.getEventDataList();
		PrimaryDataList<Note> noteDataList = contactDetail.getNoteDataList();
		PrimaryDataList<PostalAddress> postalAddressDataList = contactDetail.getAddressDataList();

		defaultGroupItem = new ContactInfoItem(30, getString(R.string.profile_info_input_group));
		defaultGroupItem.setGroupId(-400L);
		PhoneNumber phoneData;
		Email emailData;
		GroupMembership mappingInfo;
		ContactInfoItem newItem;

		if (phoneDataList != null && phoneDataList.size() > 0) {
			for (int i = 0; i < phoneDataList.size(); ++i) {
				phoneData = phoneDataList.get(i);
				if (phoneData == null)
					continue;

				int category;
				String label = null;
				// Maps the stored type to an item category: 1 gives 12, 2 gives 11, 3 gives 13.
				// Any other type gives 10 and keeps the custom label.
				switch (phoneData.getType()) {
					case 1:
						category = 12;
						break;
					case 2:
						category = 11;
						break;
					case 3:
						category = 13;
						break;
					default:
						category = 10;
						label = phoneData.getLabel();
						break;
				}

				// Numbers that are blank after trimming are left out.
				if (phoneData.getPhoneNumber() != null && !phoneData.getPhoneNumber().trim().equals("")) {
					newItem = new ContactInfoItem(category, phoneData.getPhoneNumber(),
							phoneData.getIsPrimary() != 0 ? true : false, phoneData.getId());
					newItem.setLabel(label);
					newContactInfoItems.add(newItem);
				}
			}
		}

		// The caller's number is not checked against existing phones. Dashes are removed before
		// the mobile test; a mobile number becomes category 11, and any other number becomes
		// category 10 with the "etc" label.
		if (TextUtils2.isTrimEmpty(addingPhoneNumber) != true) {
			ContactInfoItem contactFamilyInfo = null;
			int category;

			if (TextUtils2.isMobilePhoneNumber(addingPhoneNumber.replaceAll("-", ""))) {
				category = 11;
				contactFamilyInfo = new ContactInfoItem(category, addingPhoneNumber);
			} else {
				category = 10;
				contactFamilyInfo = new ContactInfoItem(category, addingPhoneNumber);
				contactFamilyInfo.setLabel(getString(R.string.profile_info_phone_etc));
			}

			newContactInfoItems.add(contactFamilyInfo);
			phoneAdded = true;
		}

		if (emailDataList != null && emailDataList.size() > 0) {
			for (int i = 0; i < emailDataList.size(); ++i) {
				emailData = emailDataList.get(i);
				if (emailData == null) {
					continue;
				}

				int category;
				String label = null;
				// Same mapping as phones, with the 20s: 1 gives 21, 2 gives 22, 3 gives 23, and
				// any other type gives 20 with its label.
				switch (emailData.getType()) {
					case 1:
						category = 21;
						break;
					case 2:
						category = 22;
						break;
					case 3:
						category = 23;
						break;
					default:
						category = 20;
						label = emailData.getLabel();
						break;
				}

				if (emailData.getEmail() != null && !emailData.getEmail().trim().equals("")) {
					newItem = new ContactInfoItem(category, emailData.getEmail(),
							emailData.getIsPrimary() != 0 ? true : false, emailData.getId());
					newItem.setLabel(label);
					newContactInfoItems.add(newItem);
				}
			}
		}

		if (postalAddressDataList != null && postalAddressDataList.size() > 0) {
			for (int i = 0; i < postalAddressDataList.size(); ++i) {
				PostalAddress addressData = postalAddressDataList.get(i);
				if (addressData == null) {
					continue;
				}

				int category;
				String label = null;
				// Types map to 81, 82 and 83, or to 80 with its label. Addresses use the
				// constructor that takes an extra true argument.
				switch (addressData.getType()) {
					case 1:
						category = 81;
						break;
					case 2:
						category = 82;
						break;
					case 3:
						category = 83;
						break;
					default:
						category = 80;
						label = addressData.getLabel();
						break;
				}

				if (TextUtils2.isTrimEmpty(addressData.getAddress()) == false) {
					newItem = new ContactInfoItem(category, addressData.getAddress(),
							addressData.getIsPrimary() != 0 ? true : false, addressData.getId(), true);
					newItem.setLabel(label);
					newContactInfoItems.add(newItem);
				}
			}
		}

		// Memberships with id -1 are removed from the list the contact detail returned, and i
		// steps back so the next element is not skipped. A title already seen is skipped, so two
		// memberships named the same show once.
		if (PhoneBookUtils.isEmptyList(groupMappingList)) {
			newContactInfoItems.add(defaultGroupItem);
		} else {
			boolean added = false;
			HashSet<String> addedItemTitles = new HashSet<String>();
			for (int i = 0; i < groupMappingList.size(); ++i) {
				mappingInfo = groupMappingList.get(i);
				if (mappingInfo == null)
					continue;

				if (mappingInfo.getId() == -1) {
					groupMappingList.remove(i);
					--i;
					continue;
				}

				if (addedItemTitles.contains(mappingInfo.getTitle()))
					continue;

				addedItemTitles.add(mappingInfo.getTitle());

				newItem = new ContactInfoItem(30, mappingInfo.getTitle(), false, mappingInfo.getId());
				newItem.setGroupId(mappingInfo.getGroupId());
				newContactInfoItems.add(newItem);
				// Records the group id in the shared selectedGroupIds, which the group-row merge
				// in applyIntentExtras checks to avoid duplicate groups.
				selectedGroupIds.add(mappingInfo.getGroupId());

				added = true;
			}

			// If every membership was null, removed or a repeated title, the placeholder is shown
			// instead.
			if (!added) {
				newContactInfoItems.add(defaultGroupItem);
			}
		}

		if (organizationDataList != null && organizationDataList.size() > 0) {
			Organization orgData;
			for (int i = 0; i < organizationDataList.size(); ++i) {
				orgData = organizationDataList.get(i);
				// Companies that are null or empty are skipped; unlike phones, whitespace-only
				// values are kept.
				if (orgData == null || orgData.getCompany() == null || orgData.getCompany().length() <= 0) {
					continue;
				}
				newItem = new ContactInfoItem(40, orgData.getCompany(),
						orgData.getIsPrimary() != 0 ? true : false, orgData.getId());
				newContactInfoItems.add(newItem);
			}
		}

		if (nickNameDataList != null && nickNameDataList.size() > 0) {
			Nickname nickNameData;
			for (int i = 0; i < nickNameDataList.size(); ++i) {
				nickNameData = nickNameDataList.get(i);
				if (nickNameData == null || nickNameData.getNickName() == null
						|| nickNameData.getNickName().length() <= 0) {
					continue;
				}
				newItem = new ContactInfoItem(50, nickNameData.getNickName(),
						nickNameData.getIsPrimary() != 0 ? true : false, nickNameData.getId());
				newContactInfoItems.add(newItem);
			}
		}

		if (eventDataList != null && eventDataList.size() > 0) {
			Event eventData;

			for (int i = 0; i < eventDataList.size(); ++i) {
				eventData = eventDataList.get(i);
				if (eventData == null) {
					continue;
				}

				int category;
				String label;
				// Types 1 and 2 give 62 and 63 without a label. Type 3 gives 61 and any other type
				// gives 60, both keeping the stored label.
				switch (eventData.getType()) {
					case 1:
						category = 62;
						label = null;
						break;
					case 2:
						category = 63;
						label = null;
						break;
					case 3:
						category = 61;
						label = eventData.getLabel();
						break;
					default:
						category = 60;
						label = eventData.getLabel();
						break;
				}

				if (eventData.getEventDate() != null && !TextUtils2.isTrimEmpty(eventData.getEventDate())) {
					newItem = new ContactInfoItem(category, eventData.getEventDate(), eventData.getIsPrimary() != 0 ? true
							: false, eventData.getId());
					newItem.setLabel(label);
					// Keeps the stored date type so the item can show the date in the same form.
					newItem.setEventDateType(eventData.getEventDateType());
					newContactInfoItems.add(newItem);
				}
			}
		}

		if (noteDataList != null && noteDataList.size() > 0) {
			Note noteData;
			for (int i = 0; i < noteDataList.size(); ++i) {
				noteData = noteDataList.get(i);
				if (noteData == null || noteData.getNote() == null || noteData.getNote().length() <= 0) {
					continue;
				}
				newItem = new ContactInfoItem(70, noteData.getNote(),
						noteData.getIsPrimary() != 0 ? true : false, noteData.getId());
				newContactInfoItems.add(newItem);
			}
		}

		// The embedded intent is used only for ACTION_INSERT_OR_EDIT. Its "PHOTO" path is kept as
		// is only when it is already under the external root folder and is a JPEG; otherwise it is
		// copied to a newly generated path as JPEG. A failed copy leaves capturePhotoPath null.
		Intent imageIntent = intent.getParcelableExtra("addingOriginalIntent");
		if (imageIntent != null) {
			String actionString = imageIntent.getAction();
			if (actionString != null && actionString.equals(Intent.ACTION_INSERT_OR_EDIT)) {
				String capturePhotoPathString = imageIntent.getStringExtra("PHOTO");
				if (!TextUtils2.isTrimEmpty(capturePhotoPathString)) {
					// Copy the photo into app storage as JPEG unless it is already there
					if (!capturePhotoPathString
							.contains(com.skt.prod.comm.lib.common.StoragePaths.EXTERNAL_ROOT_FOLDER_PATH)
							|| !ImageFileHelper.isJpegImage(capturePhotoPathString)) {
						String newFilePath = ImageFileHelper.generateImageFilePath();

						if (ImageFileHelper.imageCopyToJpeg(capturePhotoPathString, newFilePath) != true) {
							capturePhotoPathString = null;
						} else {
							capturePhotoPathString = newFilePath;
						}
					}
					capturePhotoPath = capturePhotoPathString;
				} else {
					// Without a photo, the intent may supply an icon type, and 0 is used when it
					// is absent.
					profileIconIndex = imageIntent.getIntExtra("PROFILE_ICON_TYPE", 0);
				}

				String intentName = imageIntent.getStringExtra("name");
				if (!TextUtils2.isTrimEmpty(intentName)) {
					this.intentName = intentName;
				}

				phoneAdded = true;
				applyIntentExtras(newContactInfoItems, imageIntent);

				// The exchange id defaults to -1 when the intent has none.
				setExchangeId(imageIntent.getLongExtra("exchangeID", -1));
			}
		}

		fromDuplicateAction = intent.getBooleanExtra("fromDuplicateAction", false);

		// When no phone item exists at all, an empty mobile (category 11) row is added; a contact
		// with only an email ends with that one blank phone row.
		ArrayList<ContactInfoItem> phoneInfoItems = getContactInfoItemListBySuperCategory(newContactInfoItems, 10);
		if (phoneInfoItems == null || phoneInfoItems.size() == 0) {
			newContactInfoItems.add(new ContactInfoItem(11, null));
		}

		return newContactInfoItems;
	}

	/**
	 * Merges the insert intent's extras into the list. Up to three phones go through addPhoneItem,
	 * and only the first may keep its primary flag. Email and postal are added unless the same
	 * value and category already exist; company replaces the first organization item and notes are
	 * appended after a comma. The "data" rows are merged last.
	 */
	private void applyIntentExtras(ArrayList<ContactInfoItem> newItems, Intent imageIntent) {

		String phoneNumber = imageIntent.getStringExtra("phone");
		boolean bIsPrimary = imageIntent.getBooleanExtra("phone_isprimary", false);
		if (!TextUtils2.isEmpty(phoneNumber)) {
			int type = imageIntent.getIntExtra("phone_type", -1);
			addPhoneItem(newItems, phoneNumber, type, bIsPrimary);
		}

		phoneNumber = imageIntent.getStringExtra("secondary_phone");
		if (!TextUtils2.isEmpty(phoneNumber)) {
			int type = imageIntent.getIntExtra("secondary_phone_type", -1);
			addPhoneItem(newItems, phoneNumber, type, false);
		}

		phoneNumber = imageIntent.getStringExtra("tertiary_phone");
		if (!TextUtils2.isEmpty(phoneNumber)) {
			int type = imageIntent.getIntExtra("tertiary_phone_type", -1);
			addPhoneItem(newItems, phoneNumber, type, false);
		}

		String email = imageIntent.getStringExtra("email");

		boolean bEmailIsPrimary = imageIntent.getBooleanExtra("email_isprimary", false);

		if (!TextUtils2.isEmpty(email)) {
			ArrayList<ContactInfoItem> emailInfoItems = getContactInfoItemListBySuperCategory(newItems, 20);
			// An existing primary email makes the new one non-primary, so at most one new primary
			// is introduced.
			for (ContactInfoItem contactInfoItem : emailInfoItems) {
				if (contactInfoItem.isRepresent()) {
					bEmailIsPrimary = false;
					break;
				}
			}
			int category;
			int type = imageIntent.getIntExtra("email_type", -1);
			// Only type 2 maps to 22; every other type, including a missing one (-1), becomes 21.
			if (type == 2) {
				category = 22;
			} else {
				category = 21;
			}
			ContactInfoItem emailInfoItem = null;
			for (ContactInfoItem contactInfoItem : emailInfoItems) {
				if (email.equals(contactInfoItem.getValue()) && contactInfoItem.getCategory() == category) {
					emailInfoItem = contactInfoItem;
					break;
				}
			}
			if (emailInfoItem == null) {
				newItems.add(new ContactInfoItem(category, email, bEmailIsPrimary));
			}
		}

		String company = imageIntent.getStringExtra("company");
		if (!TextUtils2.isEmpty(company)) {
			ContactInfoItem companyInfoItem = getContactInfoItemByCategory(newItems, 40);
			if (companyInfoItem == null) {
				newItems.add(new ContactInfoItem(40, company));
			} else {
				// Company is single-valued here, so the intent's value overwrites the first
				// organization item.
				companyInfoItem.setValue(company);
			}
		}

		String note = imageIntent.getStringExtra("notes");
		if (!TextUtils2.isEmpty(note)) {
			ContactInfoItem noteInfoItem = getContactInfoItemByCategory(newItems, 70);
			if (noteInfoItem == null) {
				newItems.add(new ContactInfoItem(70, note));
			} else {
				// Notes are joined rather than replaced: "a" plus "b" becomes "a,b".
				noteInfoItem.setValue(noteInfoItem.getValue() + "," + note);
			}
		}

		String address = imageIntent.getStringExtra("postal");

		if (!TextUtils2.isEmpty(address)) {
			ArrayList<ContactInfoItem> addressInfoItems = getContactInfoItemListBySuperCategory(newItems, 80);

			int category;
			int type = imageIntent.getIntExtra("postal_type", -1);
			// As with email, type 2 gives 82 and anything else 81. New address items carry no
			// primary flag.
			if (type == 2) {
				category = 82;
			} else {
				category = 81;
			}
			ContactInfoItem addressInfoItem = null;
			for (ContactInfoItem contactInfoItem : addressInfoItems) {
				if (address.equals(contactInfoItem.getValue()) && contactInfoItem.getCategory() == category) {
					addressInfoItem = contactInfoItem;
					break;
				}
			}
			if (addressInfoItem == null) {
				newItems.add(new ContactInfoItem(category, address));
			}
		}

		ArrayList<ContentValues> fieldList = imageIntent.getParcelableArrayListExtra("data");
		if (fieldList == null) {
			return;
		}

		ContentValues fields = null;

		// Merge the data rows carried by the insert intent into the item list
		for (ContentValues values : fieldList) {
			fields = values;

			String mimeType = fields.getAsString("mimetype");

			int category = ContactData.convertMimeToInt(mimeType);
			switch (category) {
				case 1: // Group membership
					try {
						String strGroupTitle = fields.getAsString("data1");
						long groupID = fields.getAsLong("data2");

						ContactInfoItem groupInfoItem = new ContactInfoItem(30, strGroupTitle, false);

						// Groups already selected are skipped. Otherwise the first custom group
						// whose related ids include groupID takes the item under its own id,
						// unless that id is already selected. With no such group, the raw groupID
						// is used; if the group list is null, nothing is added.
						if (!selectedGroupIds.contains(groupID)) {
							ArrayList<GroupModel> groupList = ContactCache.getInstance().getCustomGroupList(true);

							if (groupList != null) {
								boolean added = false;

								for (GroupModel tmpGroupModel : groupList) {
									if (tmpGroupModel.containRelatedGroupId(groupID)) {
										if (!selectedGroupIds.contains(tmpGroupModel.getId())) {
											selectedGroupIds.add(tmpGroupModel.getId());
											groupInfoItem.setGroupId(tmpGroupModel.getId());
											newItems.add(groupInfoItem);
										}
										added = true;
										break;
									}
								}

								if (!added) {
									selectedGroupIds.add(groupID);
									groupInfoItem.setGroupId(groupID);
									newItems.add(groupInfoItem);
								}
							}

							// Once a second group item exists, the placeholder is removed. The
							// removal does nothing if the placeholder is not in the list.
							if (getContactInfoItemListBySuperCategory(newItems, 30).size() > 1) {
								newItems.remove(defaultGroupItem);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 2: // Phone
					try {
						String phone = fields.getAsString("data1");
						int primary = 0;

						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// A phone row is used only when it has a "data2" type. A number already
						// present, compared after normalizing without dashes, only updates the
						// primary flag of that item, and only when no phone is primary yet.
						ArrayList<ContactInfoItem> phoneInfoItems = getContactInfoItemListBySuperCategory(newItems, 10);

						// True while no existing phone item is marked as primary
						boolean canBePrimary = true;

						for (ContactInfoItem contactInfoItem : phoneInfoItems) {
							if (contactInfoItem.isRepresent()) {
								canBePrimary = false;
								break;
							}
						}

						if (fields.containsKey("data2")) {
							String label = null;
							int type = ((Integer) fields.getAsInteger("data2")).intValue();
							switch (type) {
								case 1:
									category = 12;
									break;
								case 2:
									category = 11;
									break;
								case 3:
									category = 13;
									break;
								default:
									category = 10;

									if (fields.containsKey("data3")) {
										label = fields.getAsString("data3");
									}
									break;
							}

							ContactInfoItem phoneInfoItem = null;
							for (ContactInfoItem contactInfoItem : phoneInfoItems) {
								if (PhoneNumberHelper.getNormalNumberWithoutDash(phone).equals(
										PhoneNumberHelper.getNormalNumberWithoutDash(contactInfoItem.getValue()))) {
									phoneInfoItem = contactInfoItem;
									break;
								}
							}

							if (phoneInfoItem == null) {
								// An existing primary phone forces the new item to non-primary.
								if (!canBePrimary) {
									primary = 0;
								}

								ContactInfoItem contactInfoItem = new ContactInfoItem(category, phone, primary != 0);
								contactInfoItem.setLabel(label);

								// The item is skipped if the list already holds an equal item.
								if (!newItems.contains(contactInfoItem)) {
									newItems.add(contactInfoItem);
								}
							} else {
								if (canBePrimary) {
									phoneInfoItem.setRepresent(primary != 0 ? true : false);
								}
							}
						}
					} catch (Exception e) {
					}
					break;
				case 3: // Nickname
					try {
						String nickName = fields.getAsString("data1");
						int primary = 0;

						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// Nicknames collect into the first category 50 item; a different value is
						// appended after a comma. The row's primary flag always overwrites the
						// item's flag.
						ContactInfoItem nickNameInfoItem = getContactInfoItemByCategory(newItems, 50);

						if (nickNameInfoItem == null) {
							newItems.add(new ContactInfoItem(50, nickName, primary != 0));
						} else {
							if (!nickNameInfoItem.getValue().equals(nickName)) {
								nickNameInfoItem.setValue(nickNameInfoItem.getValue() + "," + nickName);
							}

							nickNameInfoItem.setRepresent(primary != 0 ? true : false);
						}
						phoneAdded = true;
					} catch (Exception e) {
					}
					break;
				case 4: // Note
					try {
						String notes = fields.getAsString("data1");
						int primary = 0;

						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// Notes merge the same way as nicknames, in the first category 70 item.
						ContactInfoItem noteInfoItem = getContactInfoItemByCategory(newItems, 70);

						if (noteInfoItem == null) {
							newItems.add(new ContactInfoItem(70, notes, primary != 0));
						} else {
							if (!noteInfoItem.getValue().equals(notes)) {
								noteInfoItem.setValue(noteInfoItem.getValue() + "," + notes);
							}

							noteInfoItem.setRepresent(primary != 0 ? true : false);
						}
					} catch (Exception e) {
					}
					break;
				case 5: // Company
					try {
						String companyData = fields.getAsString("data1");
						int primary = 0;

						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// Company rows overwrite the first organization item's value and primary
						// flag.
						ContactInfoItem companyInfoItem = getContactInfoItemByCategory(newItems, 40);
						if (companyInfoItem == null) {
							newItems.add(new ContactInfoItem(40, companyData, primary != 0));
						} else {
							companyInfoItem.setValue(companyData);
							companyInfoItem.setRepresent(primary != 0 ? true : false);
						}
					} catch (Exception e) {
					}
					break;
				case 6: // Email
					try {
						String email1 = fields.getAsString("data1");
						int primary = 0;

						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// Emails follow the phone rule, but a match needs the exact value and the
						// same category.
						ArrayList<ContactInfoItem> emailInfoItems = getContactInfoItemListBySuperCategory(newItems, 20);

						// True while no existing email item is marked as primary
						boolean canBePrimary = true;

						for (ContactInfoItem contactInfoItem : emailInfoItems) {
							if (contactInfoItem.isRepresent()) {
								canBePrimary = false;
								break;
							}
						}

						if (fields.containsKey("data2")) {
							String label = null;
							int type = ((Integer) fields.getAsInteger("data2")).intValue();
							switch (type) {
								case 1:
									category = 21;
									break;
								case 2:
									category = 22;
									break;
								case 3:
									category = 23;
									break;
								default:
									category = 20;
									if (fields.containsKey("data3")) {
										label = fields.getAsString("data3");
									}
									break;
							}

							ContactInfoItem emailInfoItem = null;
							for (ContactInfoItem contactInfoItem : emailInfoItems) {
								if (email1.equals(contactInfoItem.getValue()) && contactInfoItem.getCategory() == category) {
									emailInfoItem = contactInfoItem;
									break;
								}
							}

							if (emailInfoItem == null) {
								if (!canBePrimary) {
									primary = 0;
								}

								ContactInfoItem contactInfoItem = new ContactInfoItem(category, email1, primary != 0);
								contactInfoItem.setLabel(label);
								if (!newItems.contains(contactInfoItem)) {
									newItems.add(contactInfoItem);
								}
							} else {
								if (canBePrimary) {
									emailInfoItem.setRepresent(primary != 0 ? true : false);
								}
							}
						}
					} catch (Exception e) {
					}
					break;
				case 8: // Event
					try {
						String date = fields.getAsString("data1");
						int primary = 0;
						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}
						// Event rows without "data2" are ignored. The label is applied only when
						// the item is actually added.
						if (fields.containsKey("data2")) {
							String label = null;
							int type = ((Integer) fields.getAsInteger("data2")).intValue();
							switch (type) {
								case 1:
									category = 62;
									break;
								case 2:
									category = 63;
									break;
								case 3:
									category = 61;
									break;
								default:
									category = 60;
									if (fields.containsKey("data3")) {
										label = fields.getAsString("data3");
									}
									break;
							}
							ContactInfoItem contactInfoItem = new ContactInfoItem(category, date, primary != 0);
							if (fields.containsKey("data4")) {
								contactInfoItem.setEventDateType(((Integer) fields.getAsInteger("data4"))
										.intValue());
							}
							if (!newItems.contains(contactInfoItem)) {
								contactInfoItem.setLabel(label);
								newItems.add(contactInfoItem);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 9: // Postal address
					try {
						String address1 = fields.getAsString("data1");

						int primary = 0;
						if (fields.containsKey("is_primary")) {
							primary = ((Integer) fields.getAsInteger("is_primary")).intValue();
						}

						// Collects the existing address items (super category 80). A row with the
						// same address and category is skipped; a new item keeps the row's primary
						// flag with no check against other addresses.
						ArrayList<ContactInfoItem> emailInfoItems = getContactInfoItemListBySuperCategory(newItems, 80);

						ContactInfoItem addressInfoItem = null;

						if (fields.containsKey("data2")) {
							String label = null;
							int type = ((Integer) fields.getAsInteger("data2")).intValue();
							switch (type) {
								case 1:
									category = 81;
									break;
								case 2:
									category = 82;
									break;
								case 3:
									category = 83;
									break;
								default:
									category = 80;
									if (fields.containsKey("data3")) {
										label = fields.getAsString("data3");
									}
									break;
							}

							for (ContactInfoItem contactInfoItem : emailInfoItems) {
								if (address1.equals(contactInfoItem.getValue()) && contactInfoItem.getCategory() == category) {
									addressInfoItem = contactInfoItem;
									break;
								}
							}

							if (addressInfoItem == null) {
								ContactInfoItem contactInfoItem = new ContactInfoItem(category, address1, primary != 0);
								contactInfoItem.setLabel(label);
								if (!newItems.contains(contactInfoItem)) {
									newItems.add(contactInfoItem);
								}
							}
						}
					} catch (Exception e) {
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Adds a phone unless one with the same number already exists, compared after normalizing
	 * without dashes. Any existing primary phone clears isPrimary. Types 3, 2 and 1 map to 13, 11
	 * and 12; any other type is sorted by the mobile test, with a non-mobile number getting
	 * category 10 and the "etc" label.
	 */
	private void addPhoneItem(ArrayList<ContactInfoItem> newItems, String phone, int type, boolean isPrimary) {
		int category;
		ArrayList<ContactInfoItem> phoneInfoItems = getContactInfoItemListBySuperCategory(newItems, 10);

		for (ContactInfoItem contactInfoItem : phoneInfoItems) {
			if (contactInfoItem.isRepresent()) {
				isPrimary = false;
				break;
			}
		}

		ContactInfoItem phoneInfoItem = null;
		for (ContactInfoItem contactInfoItem : phoneInfoItems) {
			if (PhoneNumberHelper.getNormalNumberWithoutDash(phone).equals(
					PhoneNumberHelper.getNormalNumberWithoutDash(contactInfoItem.getValue()))) {
				phoneInfoItem = contactInfoItem;
				break;
			}
		}

		if (phoneInfoItem == null) {
			if (type == 3) {
				category = 13;
				newItems.add(new ContactInfoItem(category, phone, isPrimary));
			} else if (type == 2) {
				category = 11;
				newItems.add(new ContactInfoItem(category, phone, isPrimary));
			} else if (type == 1) {
				category = 12;
				newItems.add(new ContactInfoItem(category, phone, isPrimary));
			} else {
				if (TextUtils2.isMobilePhoneNumber(phone.replaceAll("-", ""))) {
					category = 11;
					newItems.add(new ContactInfoItem(category, phone, isPrimary));
				} else {
					category = 10;
					ContactInfoItem contactItem = new ContactInfoItem(category, phone, isPrimary);
					contactItem.setLabel(getString(R.string.profile_info_phone_etc));
					newItems.add(contactItem);
				}
			}
		}
	}

	/**
	 * Returns the first item whose category matches exactly, or null. Callers use it for fields
	 * they keep to a single item.
	 */
	public ContactInfoItem getContactInfoItemByCategory(ArrayList<ContactInfoItem> infoItems, int category) {
		for (ContactInfoItem item : infoItems) {
			if (item.getCategory() == category) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns a new list, empty when nothing matches, so callers can loop without a null check.
	 * The list holds the same item objects, so changes made through it reach the original list.
	 */
	public ArrayList<ContactInfoItem> getContactInfoItemListBySuperCategory(ArrayList<ContactInfoItem> infoItems,
			int category) {
		ArrayList<ContactInfoItem> newInfoItems = new ArrayList<ContactInfoItem>();

		for (ContactInfoItem item : infoItems) {
			if (item.getSuperCategory() == category) {
				newInfoItems.add(item);
			}
		}
		return newInfoItems;
	}
}
