/*
 * Edit screen for the user's own profile, filling the template hooks of ProfileEditBaseActivity.
 * Static helpers either show an empty-name popup whose confirm button leads onward, or start this
 * screen directly unless a full sync is running, passing isCallForEmptyName in the intent.
 * loadContactInfoItems reads the profile from ProfileDao into myProfileDetail. It converts the
 * phone, email, address, organization, nickname, event and note rows into ContactInfoItem entries.
 * refreshView then fills the phone number, photo or icon, and name. isSaveEnabled compares the
 * edits against that same myProfileDetail snapshot, and bindContactInfo saves through
 * ProfileSaveTask.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;

/**
 * 개인정보관리 수정 화면
 * 
 */
public class ProfileMyEditActivity extends ProfileEditBaseActivity {

	private static String cachedValue = "";

	/**
	 * Shared base of the popup variants: a cancelable dialog of type 100 with the default title
	 * and the empty-name message. Each caller adds its own confirm button and, if needed, its own
	 * cancel handling.
	 */
	private static CommonDialogBuilder createEmptyNamePopup(Activity activity){
		return new CommonDialogBuilder(activity)
				.setDialogType(100)
				.setTitle(R.string.dialog_title_default)
				.setMessage(R.string.profile_pop_empty_name)
				.setCancelable(true);
	}
	/**
	 * Confirm passes nextRequestCode to MyEditInvokeListener; no cancel listener is set here,
	 * unlike the destroy variant below.
	 */
	public static void showFillMyProfileNamePopupForResult(final Activity activity, final int nextRequestCode) {
		createEmptyNamePopup(activity)
					.setNeutralButton(R.string.confirm, new MyEditInvokeListener(nextRequestCode, activity))
					.show();
	}
	
	/**
	 * Confirm goes through MyEditOpenAndFinishListener and cancel through
	 * ActivityFinishCancelListener, both given the calling activity.
	 */
	public static void showFillMyProfileNamePopupWithActivityDestroy(final Activity activity) {
		createEmptyNamePopup(activity)
			.setNeutralButton(R.string.confirm, new MyEditOpenAndFinishListener(activity))
			.setOnCancelListener(new ActivityFinishCancelListener(activity))
			.show();
	}
	
	/**
	 * Delegates with request code 0.
	 */
	public static void showFillMyProfileNamePopup(Activity activity) {
		showFillMyProfileNamePopupForResult(activity, 0);
	}
	
	/**
	 * The isCallForEmptyName extra is read back in onCreateAfterPermission, and when true
	 * refreshView blanks the name field; the result comes back to the given activity under
	 * requestCode.
	 */
	public static void invokeActivityForResult(Activity activity, int requestCode, boolean isCallForEmptyName) {
		if(SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
			// 전체 동기화 중이면 화면을 띄우지 않음
			return;
		}
		
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileMyEditActivity.class);
		intent.putExtra("isCallForEmptyName", isCallForEmptyName);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Same flow as invokeActivityForResult without a result; keep the extras of the two in step
	 * when changing either.
	 */
	public static void invokeActivity(Activity activity, boolean isCallForEmptyName) {
		if(SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
			// 전체 동기화 중이면 화면을 띄우지 않음
			return;
		}
		
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ProfileMyEditActivity.class);
		intent.putExtra("isCallForEmptyName", isCallForEmptyName);
		activity.startActivity(intent);
	}

	/**
	 * Snapshot filled by loadContactInfoItems and read by refreshView, isSaveEnabled and
	 * isLoadComplete; it stays null if the DAO call throws on the first load.
	 */
	private ContactDataSet2 myProfileDetail = null;
	/**
	 * Null until setupPhotoView looks it up; refreshView writes the formatted profile number into
	 * it.
	 */
	private TextView phoneDimView = null;

	// 이름이 비어있어서 호출되었는지 여부.
	private boolean callForEmptyName;

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		AccountPreferences.getInstance().setTryDecorateMyProfileImage(true);

		// Defaults to false when the screen is started without the extra, so the stored name is
		// shown.
		callForEmptyName = getIntent().getBooleanExtra("isCallForEmptyName", false);
	}

	@Override
	protected final boolean isMyProfile() {
		// Only the my-profile editor returns true.
		return true;
	}

	@Override
	protected final ArrayList<ContactInfoItem> loadContactInfoItems() {
		// Returned as built, or replaced by null when no profile could be read. refreshView
		// finishes the screen when contactInfoItems is null.
		ArrayList<ContactInfoItem> items = new ArrayList<ContactInfoItem>();
		
		// Any exception from the DAO is swallowed and leaves myProfileDetail unchanged, so on a
		// first load a failure ends in the null-list path below.
		try{
			myProfileDetail = ProfileDao.getMyProfileDetail();
		}catch(Exception e){
			
		}
		
		if(myProfileDetail == null)
			items = null;
		else{
			PrimaryDataList<PhoneNumber> phoneList = myProfileDetail.getPhoneDataList();
			PrimaryDataList<Email> emailList = myProfileDetail.getEmailDataList();
			Organization organization = myProfileDetail.getOrganizationData();
			Nickname nickname = myProfileDetail.getNickNameData();
			PrimaryDataList<Event> eventList = myProfileDetail.getEventDataList();
			Note note = myProfileDetail.getNoteData();
			PrimaryDataList<PostalAddress> addressList = myProfileDetail.getAddressDataList();

			if(phoneList != null && phoneList.size() > 0){
				String label;
				for (int i = 0; i < phoneList.size(); i++) {
					PhoneNumber phone = phoneList.get(i);
					// The switch sets category and label together. DB types 1, 2 and 3 map to 12,
					// 11 and 13 with no label. Any other type, including 0, maps to 10 and keeps
					// the row's own label. For example a type 2 row becomes category 11 with a
					// null label.
					int category = 0;
					if(phone != null){
						// DB 타입을 화면 항목 카테고리로 변환
						switch (phone.getType()) {
							case 1:
								category = 12;
								label = null;
								break;
							case 2:
								category = 11;
								label = null;
								break;
							case 3:
								category = 13;
								label = null;
								break;
							default:
								category = 10;
								label = phone.getLabel();
								break;
						}

						// Blank numbers are skipped only after mapping, so whitespace-only values
						// never produce an item.
						if(phone.getPhoneNumber() == null || phone.getPhoneNumber().trim().equals(""))
							continue;
						// Phone items always pass false as the primary flag, whatever the row's
						// isPrimary, and use the five-argument constructor with true, as addresses
						// do.
						ContactInfoItem item = new ContactInfoItem(category, phone.getPhoneNumber(),
								false, phone.getId(), true);
						item.setLabel(label);
						items.add(item);
					}
				}
			}
			// Same pattern as phones: types 1 to 3 give categories 21, 22 and 23, and any other
			// type gives 20 with the stored label. Unlike phones, the primary flag comes from the
			// row.
			if(emailList != null && emailList.size() > 0){
				String label;
				for (int i = 0; i < emailList.size(); i++) {
					Email email = emailList.get(i);
					int category = 0;
					if(email != null){
						switch (email.getType()) {
							case 1:
								category = 21;
								label = null;
								break;
							case 2:
								category = 22;
								label = null;
								break;
							case 3:
								category = 23;
								label = null;
								break;
							default:
								category = 20;
								label = email.getLabel();
								break;
						}

						if(email.getEmail() == null || email.getEmail().trim().equals(""))
							continue;
						ContactInfoItem item = new ContactInfoItem(category, email.getEmail(),
								(email.getIsPrimary()!=0), email.getId());
						item.setLabel(label);
						items.add(item);
					}
				}
			}
			// Addresses map to 81, 82, 83 or 80, and TextUtils2.isTrimEmpty decides the skip
			// rather than an explicit null and trim check.
			if(addressList != null && addressList.size() > 0){
				String label;
				for (int i = 0; i < addressList.size(); i++) {
					PostalAddress address = addressList.get(i);
					int category = 0;
					if(address != null){
						switch (address.getType()) {
							case 1:
								category = 81;
								label = null;
								break;
							case 2:
								category = 82;
								label = null;
								break;
							case 3:
								category = 83;
								label = null;
								break;
							default:
								category = 80;
								label = address.getLabel();
								break;
						}

						if(TextUtils2.isTrimEmpty(address.getAddress()))
							continue;
						ContactInfoItem item = new ContactInfoItem(category, address.getAddress(),
								(address.getIsPrimary()!=0), address.getId(), true);
						item.setLabel(label);
						items.add(item);
					}
				}
			}
			// Organization and nickname each add one item, with categories 40 and 50. The item is
			// added whenever the text is non-null, even if it is blank, since these are not
			// trimmed or skipped.
			if(organization != null){
				if(organization.getCompany() != null){
					ContactInfoItem item = new ContactInfoItem(40, organization.getCompany(),
							(organization.getIsPrimary()!=0), organization.getId());
					items.add(item);
				}
			}
			if(nickname != null){
				if(nickname.getNickName() != null){
					ContactInfoItem item = new ContactInfoItem(50, nickname.getNickName(),
							(nickname.getIsPrimary()!=0), nickname.getId());
					items.add(item);
				}
			}
			// Events map differently: type 1 gives 62 and type 2 gives 63, both without labels.
			// Type 3 gives 61 and keeps its label, like the default 60. Each item also carries the
			// event's date type.
			if(eventList != null && eventList.size() > 0){
				String label;
				for (int i = 0; i < eventList.size(); i++) {
					Event event = eventList.get(i);
					int category = 0;
					if(event != null){
						switch (event.getType()) {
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
								label = event.getLabel();
								break;
							default:
								category = 60;
								label = event.getLabel();
								break;
						}

						if(event.getEventDate() == null || event.getEventDate().trim().equals(""))
							continue;
						ContactInfoItem item = new ContactInfoItem(category, event.getEventDate(),
								(event.getIsPrimary()!=0), event.getId());
						item.setLabel(label);
						item.setEventDateType(event.getEventDateType());
						items.add(item);
					}
				}
			}
			// The note becomes a single category 70 item whenever its text is non-null.
			if(note != null){
				if(note.getNote() != null){
					ContactInfoItem item = new ContactInfoItem(70, note.getNote(),
							(note.getIsPrimary()!=0), note.getId());
					items.add(item);
				}
			}
		}
		
		return items;
	}

	@Override
	protected final void setupPhotoView() {
		((LinearLayout)findViewById(R.id.ll_my_profile_phone_contents)).setVisibility(View.VISIBLE);
		// Shows the my-phone contents area, keeps its number TextView for refreshView and sets the
		// top menu title.
		phoneDimView = (TextView)findViewById(R.id.tv_my_phone_dimm);
		
		topMenu.setTitle(getString(R.string.my_profile_edit));
	}

	@Override
	protected final void refreshView() {
		// loadContactInfoItems returns null exactly when myProfileDetail is null. So when
		// contactInfoItems holds that result, this check also guards the dereference of
		// myProfileDetail below.
		if (contactInfoItems == null) {
			finish();
			return;
		}

		ContactProfile targetProfile = myProfileDetail.getProfile();
		// With no profile row nothing is filled in, but the screen stays open.
		if(targetProfile == null)
			return;

		// 화면 갱신
		if (targetProfile.getPhone() != null
				&& !targetProfile.getPhone().trim().equals("")) {
			// Only a non-blank phone is formatted; otherwise phoneDimView keeps the text it had.
			phoneDimView.setText(PhoneNumberHelper
					.formatNumber(targetProfile.getPhone()));
		}

		// A non-zero photo key loads the stored thumbnail with the profile ids and sync state; a
		// key of 0 shows the chosen icon type instead.
		if (targetProfile.getPhotoKey() != 0) {
			setProfileThumbnail(PhotoSource.PROFILE, targetProfile.getPhotoKey(), targetProfile.getId(), targetProfile.getUserId(), targetProfile.getPhotoSync());
		} else {
			setProfileIcon(targetProfile.getIconType());
		}

		// An empty-name launch starts with a blank field, as does a profile whose name
		// hasValidName rejects, so the user types the name from scratch.
		if (callForEmptyName || (!targetProfile.hasValidName())) {
			nameEditText.setText("");
		} else {
			String targetName = targetProfile.getName();
			// An empty name returns before the focus changes below, so the name field keeps
			// whatever text it already held.
			if (TextUtils2.isEmpty(targetName))
				return;
			nameEditText.setText(targetName);
			
			/* 이름값을 자동으로 EditText에 넣어주는 경우 끝나고 커서가 이름 EditText에 위치하게 됨
			* 따라서 이름을 EditText는 선택이 안되도록 하고 나머지 화면 넓은 영역 중 아무곳 선택해서 해당 위치로 포커스 이동하고 초기 편집화면 에서는 키패드 열리지 않게 해제.*/
			findViewById(R.id.ll_info_area).setFocusableInTouchMode(true);
			findViewById(R.id.ll_info_area).setFocusable(true);

			nameEditText.clearFocus();
			findViewById(R.id.ll_info_area).requestFocus();
		}
	}

	/**
	 * Returns false if nothing is loaded or the name is blank. Returns true at once if a photo was
	 * captured or the name differs from the stored one, with a null stored name counting as empty.
	 * Otherwise returns true on the first item that is new and non-blank or differs from its
	 * stored row, checking photo and icon last.
	 */
	@Override
	protected final boolean isSaveEnabled() {
		if(myProfileDetail == null)
			return false;
		
		String emptyName = "";
		if (TextUtils2.isTrimEmpty(nameEditText.getText().toString())){
			return false;
		}
		String oldName = myProfileDetail.getProfile().getName();
		if(oldName == null)
			oldName = emptyName;

		// A non-null capturePhotoPath means a new photo was taken, which alone enables saving.
		if(capturePhotoPath == null && nameEditText.getText().toString().equals(oldName)){
			PrimaryDataList<PhoneNumber> phoneList = myProfileDetail.getPhoneDataList();
			PrimaryDataList<Email> emailList = myProfileDetail.getEmailDataList();
			Organization organization = myProfileDetail.getOrganizationData();
			Nickname nickname = myProfileDetail.getNickNameData();
			PrimaryDataList<Event> eventList = myProfileDetail.getEventDataList();
			Note note = myProfileDetail.getNoteData();
			PrimaryDataList<PostalAddress> addressList = myProfileDetail.getAddressDataList();
			
			if(contactInfoItems != null){
				for(int j = 0; j < contactInfoItems.size(); j++){
					ContactInfoItem i = contactInfoItems.get(j);
					if(i == null)
						continue;

					String valueText = i.getValue();
					
					// Items with id -1 have no stored row. Non-blank means a new value to save;
					// blank means an empty row, which is ignored.
					if(i.getId() == -1 && !TextUtils2.isTrimEmpty(valueText))
						return true;
					else if(i.getId() == -1 && TextUtils2.isTrimEmpty(valueText))
						continue;
					
					// Each case finds the stored row with the same id; the case values match the
					// default categories given in loadContactInfoItems. An item whose id matches
					// no stored row counts as unchanged.
					switch(i.getSuperCategory()){
						case 10:
							if(phoneList != null && phoneList.size() > 0){
								for (int k = 0; k < phoneList.size(); k++) {
									PhoneNumber phone = phoneList.get(k);
									if (i.getId() == phone.getId()) {
										// Numbers are compared with dashes removed, so 12-34
										// against a stored 1234 is no change; type and primary
										// flag must also match.
										if (valueText.replaceAll("-", "").equals(
												phone.getPhoneNumber().replaceAll(
														"-", "")
												)
												&& i.getDBCategory() == phone.getType()
												&& i.isRepresent() == (phone.getIsPrimary() != 0)) {
											// The label matters only for type 0 rows. These break
											// statements leave only the inner for loop, and
											// control then reaches the break that ends the case.
											if(phone.getType() != 0){
												break;
											}else if (i.getLabel().equals(phone.getLabel())) {
												break;
											}else
												return true;

										} else
											return true;
									}
								}
							}
							break;
						case 20:
							if(emailList != null && emailList.size() > 0){
								for (int k = 0; k < emailList.size(); k++) {
									Email email = emailList.get(k);
									if (i.getId() == email.getId()) {
										// Emails are compared exactly, with no trimming or case
										// folding.
										if(valueText.equals(
												email.getEmail())
												&& i.getDBCategory() == email.getType()
												&& i.isRepresent() == (email.getIsPrimary() != 0)){
											if(email.getType() != 0){
												break;
											}else if (i.getLabel().equals(email.getLabel())) {
												break;
											}else
												return true;
										}else
											return true;
									}
								}
							}
							break;
						case 80:
							if(addressList != null && addressList.size() > 0){
								for (int k = 0; k < addressList.size(); k++) {
									PostalAddress address = addressList.get(k);
									if (i.getId() == address.getId()){
										// Unlike phones and emails, addresses require equal labels
										// for every type, not only type 0.
										if(valueText.equals(address.getAddress())
												&& i.getDBCategory() == address.getType()
												&& i.isRepresent() == (address.getIsPrimary() != 0)
												&& i.getLabel().equals(address.getLabel()))
											break;
										else
											return true;
									}
								}
							}
							break;
						case 40:
							// For organization, nickname and note: if the stored text is blank,
							// only a non-blank edit counts as a change. If it is set, any
							// difference counts, including clearing it. For example a stored null
							// with an edited empty value stays unchanged.
							if(organization != null && i.getId() == organization.getId()){
								if(TextUtils2.isTrimEmpty(organization.getCompany())){
									if(!TextUtils2.isTrimEmpty(valueText) && !valueText.equals(organization.getCompany()))
										return true;
								}else if (!valueText.equals(organization.getCompany())){
									return true;
								}
							}
							break;
						case 50:
							if(nickname != null && i.getId() == nickname.getId()){
								if(TextUtils2.isTrimEmpty(nickname.getNickName())){
									if(!TextUtils2.isTrimEmpty(valueText) && !valueText.equals(nickname.getNickName()))
										return true;
								}else if (!valueText.equals(nickname.getNickName())){
									return true;
								}
							}
							break;
						case 60:
							// Event comparison is left to the item, which is checked against the
							// whole stored event list.
							if (i.isInEventListAsDirty(eventList)) {
								return true;
							}
							break;
						case 70:
							if(note != null && i.getId() == note.getId()){
								if(TextUtils2.isTrimEmpty(note.getNote())){
									if(!TextUtils2.isTrimEmpty(valueText) && !valueText.equals(note.getNote()))
										return true;
								}else if (!valueText.equals(note.getNote())){
									return true;
								}
							}
							break;
						default:
							break;
					}
				}
			}
			
			// With no field changed, a stored photo (non-zero key) defers to photoChanged. Without
			// a photo, the stored icon type is compared with profileIconIndex; a stored 2 against
			// a chosen 3 enables saving.
			if(myProfileDetail != null && myProfileDetail.getProfile() != null){
				if(myProfileDetail.getProfile().getPhotoKey() != 0){
					return photoChanged;
				}else{
					int iconIndex = myProfileDetail.getProfile().getIconType();
					if(iconIndex != profileIconIndex){
						return true;
					}else{
						return false;
					}
				}
			}else
				return photoChanged;
		}else
			return true;
	}

	@Override
	protected final void bindContactInfo() {
		// A fresh ProfileSaveTask is created and executed on each call.
		final ProfileSaveTask task = new ProfileSaveTask(this);
		task.execute();
	}
		
	/**
	 * These overrides give fixed answers for this screen: hasInfoItems and isPhotoLoaded are
	 * false, and getCurrentContact is null. The data being edited lives in myProfileDetail.
	 */
	@Override
	protected final boolean hasInfoItems() {
		return false;
	}
	
	@Override
	protected final boolean isPhotoLoaded() {
		return false;
	}
	
	/**
	 * Loading counts as complete once a profile snapshot exists, even if it yielded no items.
	 */
	@Override
	protected final boolean isLoadComplete() {
		return myProfileDetail != null;
	}

	@Override
	protected final ContactDetailModel getCurrentContact() {
		//Do nothing
		return null;
	}
	
}
