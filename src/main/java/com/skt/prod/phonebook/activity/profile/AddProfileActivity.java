/*
 * Builds the screen for adding a new contact, seeding its input rows from whatever the launching
 * intent carries. The static invokers start it with a group ID, a phone number and name, or
 * another app's insert-or-edit intent, each refusing to start while a full sync dialog is showing.
 * onCreateAfterPermission either passes a new local profile request to a third-party app or
 * records photo, exchange ID and move flags. loadContactInfoItems then turns intent extras into
 * ContactInfoItem rows, name2 and photoPath, which refreshView pushes into the views.
 * bindContactInfo holds a partial wake lock and starts SaveProfileTask, which later calls
 * releaseWakeLock.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public class AddProfileActivity extends ProfileEditBaseActivity {

	private  static String emptyString = "";
	
	boolean movingFromTphone = false;

    /* package */long exchangeId2 = -1;

    SafeAsyncTask<Void, Void, Void> loadTask2 = null;
    
    private String name2 = null;

    /**
     * Photo path taken from an ORIGINAL_INTENT in loadContactInfoItems and consumed once by
     * refreshView.
     */
    private String photoPath = null;

    /**
     * Held from bindContactInfo until releaseWakeLock, which also sets it back to null.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * GROUP_ID is read in loadContactInfoItems, where only a value above 0 preselects a group.
     * Nothing starts if the full sync dialog is shown instead.
     */
    public static void invokeActivity(Activity activity, long groupId){
    	if(SyncStateHelper.showDialogIfFullSyncIsDoing(activity)){
    		return;
    	}
    	
    	Intent	addProfileIntent = new Intent(TpdApplication.getInstance().getApplicationContext(), AddProfileActivity.class);
    	addProfileIntent.putExtra("GROUP_ID", groupId);
    	activity.startActivity(addProfileIntent);
    }

	/**
	 * The number and name are read back in loadContactInfoItems, where the name is used only if no other
	 * name is present.
	 */
	public static void invokeActivityForResult(Activity activity, String phoneNumber, String name, int requestCode){
		if(SyncStateHelper.showDialogIfFullSyncIsDoing(activity)){
    		return;
    	}
		
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), AddProfileActivity.class);
    	intent.putExtra("ADD_PHONE_NUMBER", phoneNumber);
    	intent.putExtra("ADD_T114_NAME", name);
    	activity.startActivityForResult(intent, requestCode);
	}
    
	/**
	 * The caller's intent travels whole as ORIGINAL_INTENT. Its extras are used only when its
	 * action is ACTION_INSERT_OR_EDIT; otherwise the screen opens with just the blank phone row
	 * and the group placeholder row.
	 */
	public static void invokeActivityForResult(Activity activity, Intent exchangeContactIntent, int requestCode){
		if(SyncStateHelper.showDialogIfFullSyncIsDoing(activity)){
    		return;
    	}
		
		final Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), AddProfileActivity.class);
    	intent.putExtra("ORIGINAL_INTENT", exchangeContactIntent);
    	activity.startActivityForResult(intent, requestCode);
	}
    
	@Override
	protected final boolean hasInfoItems() {
		return true;
	}
	
    @Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
    	super.onCreateAfterPermission(savedInstanceState);
    	
    	// Each guard ends setup early. Safe mode and invalid access are checked before the sync
    	// dialog, whose dismiss listener gets this activity.
    	if(AppActivityHelper.finishActivityWhenSafeMode(this))
    		return;
    	
    	if (AppActivityHelper.showInvalidActivityAccessPopupIfNeeded(this))
    		return;
    	
		if(SyncStateHelper.showDialogIfFullSyncIsDoing(this, new AddProfileDismissListener(this)))
			return;
		
		final Intent intent = getIntent();
		
		// 새 로컬 프로필 요청을 3rd party 앱이 처리할 수 있으면 넘기고 종료
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& intent.getBooleanExtra("newLocalProfile", false)
				&& AppActivityHelper.invoke3rdPartyActivityIfAvailable(this, intent)){
			// Short-circuit evaluation means invoke3rdPartyActivityIfAvailable runs only on Ice
			// Cream Sandwich or later with newLocalProfile set. When it returns true, this screen
			// finishes without building anything.
			finish();
			return;
		} else {
			// The given photo is copied into a freshly generated path as a JPEG. The profile photo
			// is set only if the copy succeeds, so a failed copy leaves the screen without a
			// photo.
			final String photo = intent.getStringExtra("PHOTO");
			if (!TextUtils2.isEmpty(photo)) {
				final String photo_uniq = ImageFileHelper.generateImageFilePath();
				if (ImageFileHelper.imageCopyToJpeg(photo, photo_uniq)) {
					this.setProfilePhotoPath(photo_uniq);
				}
			}
			
			// -1 is the value used when the extra is absent.
			final long exchangeID = intent.getLongExtra("exchangeID", -1);
			this.setExchangeId(exchangeID);
			
			movingFromTphone = intent.getBooleanExtra("MOVING_FROM_TPHONE", false);
		}
	}
    
    @Override
    protected final void onResumeAfterPermission() {
    	super.onResumeAfterPermission();
    	
    	final AccountPreferences pref = AccountPreferences.getInstance();
    	// The toast appears on every resume for as long as the preference still reports that all
    	// data must be fetched.
    	if(pref.isNeedToGetAllData()){
    		showToast(R.string.toast_message_need_synchronization);
    	}
    }

	@Override
	protected final void bindContactInfo() {
		// loadTask2 is never cleared in this class, so a second call cannot start another save or
		// acquire a second wake lock.
		if (loadTask2 == null) {
			// The device stays awake until the contact is written; SaveProfileTask releases it.
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "phonebook:AddProfile");
			wakeLock.acquire();
			loadTask2 = new SaveProfileTask(this).execute();
		}
	}

	/**
	 * intent에 담긴 값들로 초기 입력 항목 리스트를 만든다.
	 */
	@Override
	protected final ArrayList<ContactInfoItem> loadContactInfoItems() {
		final ArrayList<ContactInfoItem> list = new ArrayList<ContactInfoItem>();

		boolean has_no_phone = true;
		
		final Intent intent = getIntent();
		final String intentAction = intent.getAction();
		// Two sources are accepted: this intent with ACTION_INSERT, or a wrapped ORIGINAL_INTENT
		// with ACTION_INSERT_OR_EDIT. In either case has_no_phone comes back from
		// addItemsFromIntent; with neither, it stays true.
		if (intentAction != null && intentAction.equals(Intent.ACTION_INSERT)) {
			this.name2 = intent.getStringExtra("name");
			has_no_phone = addItemsFromIntent(list, intent);
		} else {
			final Intent origIntent = intent
					.getParcelableExtra("ORIGINAL_INTENT");
			if (origIntent != null) {
				final String origIntentAction = origIntent.getAction();
				if (origIntentAction != null
						&& origIntentAction.equals(Intent.ACTION_INSERT_OR_EDIT)) {

					{ // name
						this.name2 = origIntent.getStringExtra("name");
					}

					{ // photo
						// Kept rather than copied here; refreshView does the JPEG copy later.
						this.photoPath = origIntent
								.getStringExtra("PHOTO");
					}

					{ // exchangeID
						final long exchangeID = origIntent.getLongExtra(
								"exchangeID", -1);
						this.setExchangeId(exchangeID);
					}
					has_no_phone = addItemsFromIntent(list, origIntent);
				}
			}
		}
		// ADD_PHONE_NUMBER is appended after any phones already found. Dashes are stripped only
		// for the mobile check, so "02-123-4567" is tested as "021234567" while the row keeps the
		// dashes. A number that fails the check gets type 10 with the etc label.
		final String phoneNumber = intent
				.getStringExtra("ADD_PHONE_NUMBER");
		// The blank type-11 row with a null value is added only when no number came from any
		// source, so the form always has at least one phone field.
		if (!TextUtils2.isEmpty(phoneNumber)) {
			if(TextUtils2.isMobilePhoneNumber(phoneNumber.replaceAll("-", ""))) {
				list.add(new ContactInfoItem(11, phoneNumber, false));
			} else {
				ContactInfoItem infoItem = new ContactInfoItem(10, phoneNumber, false);
				infoItem.setLabel(getString(R.string.profile_info_phone_etc));
				list.add(infoItem);
			}
		} else if (has_no_phone)
		    list.add(new ContactInfoItem(11, null));

		final String t114name = intent
				.getStringExtra("ADD_T114_NAME");
		// The ADD_T114_NAME extra is only a fallback: a name from the insert extras wins even if
		// both are present.
		if (TextUtils2.isEmpty(this.name2) && !TextUtils2.isEmpty(t114name))
			this.name2 = t114name;

		// 그룹 ID가 넘어온 경우 해당 그룹을 선택된 상태로 추가
		final long idGroup = intent.getLongExtra(
				"GROUP_ID", 0);
		// GROUP_ID defaults to 0, so any value of 0 or less takes the placeholder branch below.
		if (idGroup > 0) {
			try {
				ArrayList<GroupModel> groups = ContactCache.getInstance()
						.getCustomGroupList(true);
				if (groups != null) {
					GroupModel group = null;
					// The first custom group whose related IDs contain the requested ID is used.
					// That group's own ID is what gets selected, which can differ from the ID
					// passed in.
					for (GroupModel g : groups) {
						if (g.containRelatedGroupId(idGroup)) {
							group = g;
							break;
						}
					}
					if (group != null) {
						selectedGroupIds.add(group.getId());
						ContactInfoItem groupItem = new ContactInfoItem(30,
								group.getTitle());
						groupItem.setGroupId(group.getId());
						list.add(groupItem);
					}
				}
			} catch (Exception e) {
			}
		} else {
			// The placeholder row carries only the prompt text. A positive ID that matches no
			// group, or an exception while reading the groups, adds no group row at all.
			list.add(new ContactInfoItem(30,
					getString(R.string.profile_info_input_group)));
		}

		return list;
	}

	/**
	 * Appends rows for the standard insert extras and the data list. It returns true when no phone
	 * row was added. Only the top-level phone extras and typed entries of the kind marked phone
	 * clear that flag.
	 */
	private boolean addItemsFromIntent(ArrayList<ContactInfoItem> list, final Intent origIntent){
		boolean has_no_phone=true;
		{ // phone
			final String primaryPhone = origIntent.getStringExtra("phone");
			{
				if (!TextUtils2.isEmpty(primaryPhone)) {
					// -1 when absent, which sends addPhoneItem to its number-based fallback.
					final int phonetype = origIntent.getIntExtra("phone_type", -1);
					final boolean isPrimary = origIntent.getBooleanExtra("phone_isprimary", false);
					addPhoneItem(list, primaryPhone, phonetype, isPrimary);
					has_no_phone = false;
				}
				
			}

			final String secondPhone = origIntent.getStringExtra("secondary_phone");
			if (!TextUtils2.isEmpty(secondPhone)) {
				final int phonetype = origIntent.getIntExtra("secondary_phone_type", -1);
				final boolean isPrimary = false;
				addPhoneItem(list, secondPhone, phonetype, isPrimary);
				has_no_phone = false;
			}

			final String thirdPhone = origIntent.getStringExtra("tertiary_phone");
			if (!TextUtils2.isEmpty(thirdPhone)) {
				final int phonetype = origIntent.getIntExtra("tertiary_phone_type", -1);
				final boolean isPrimary = false;
				addPhoneItem(list, thirdPhone, phonetype, isPrimary);
				has_no_phone = false;
			}
		}

		{ // email

			// isPrimary is read even when there is no email, but only used if an address exists.
			final String emailAddr = origIntent.getStringExtra("email");
			final boolean isPrimary = origIntent.getBooleanExtra("email_isprimary", false);
			if (!TextUtils2.isEmpty(emailAddr)) {
				// Only type 2, which is the work type among the Email constants, picks 22. Any
				// other value, including the -1 default, gives 21.
				final int emailType = origIntent.getIntExtra("email_type", -1);
				{
					switch (emailType) {
					case 2:
					{
						final ContactInfoItem emailItem = new ContactInfoItem(
								22, emailAddr, isPrimary);
						list.add(emailItem);
					}
						break;
					default:
					{
						final ContactInfoItem emailItem = new ContactInfoItem(
								21, emailAddr, isPrimary);
						list.add(emailItem);
					}
					}
				}
			}

		}

		{ // company
			final String company = origIntent
					.getStringExtra("company");
			if (!TextUtils2.isEmpty(company)) {
				final ContactInfoItem companyItem = new ContactInfoItem(
						40, company);
				list.add(companyItem);
			}
		}

		{ // notes
			final String notes = origIntent.getStringExtra("notes");
			if (!TextUtils2.isEmpty(notes)) {
				final ContactInfoItem noteItem = new ContactInfoItem(
						70, notes);
				list.add(noteItem);
			}
		}

		{ // postal
			final String postal = origIntent.getStringExtra("postal");
			if (!TextUtils2.isEmpty(postal)) {
				// Same rule as email: type 2, the work type among the StructuredPostal constants,
				// picks 82; anything else, including -1, gives 81.
				final int postalType = origIntent.getIntExtra("postal_type", -1);
				{ //
					switch (postalType) {
					case 2:
					{
						final ContactInfoItem postalItem = new ContactInfoItem(
								82, postal);
						list.add(postalItem);
					}
						break;

					default:
					{
						final ContactInfoItem postalItem = new ContactInfoItem(
								81, postal);
						list.add(postalItem);
					}
					}
				}
			}
		}

		{ // 추가 data 항목
			// Entries are ContentValues rows shaped like ContactsContract.Data columns, mapped by
			// their MIME type to an int by ContactData.
			final ArrayList<ContentValues> data2 = origIntent.getParcelableArrayListExtra("data");
			if (data2 != null) {
				for (final ContentValues cv : data2) {

					final String mimeType = cv.getAsString(ContactsContract.Data.MIMETYPE);
					final int _type = ContactData.convertMimeToInt(mimeType);

					// Each case catches its own exceptions. A malformed entry, for example an
					// is_primary key whose value is null and fails unboxing, is dropped while the
					// loop goes on with the next entry. Kinds without a case are ignored.
					switch (_type) {
					case 2: // phone
					{
						try {
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;

							// A phone entry without a DATA2 type is skipped entirely and does not
							// clear has_no_phone.
							if (cv.containsKey(ContactsContract.Data.DATA2)) {
								int inputViewType = 0;
								String label=null;
								switch (cv.getAsInteger(ContactsContract.Data.DATA2)) {
								case 1: // Home
									inputViewType = 12;
									break;
								case 2: // Mobile
									inputViewType = 11;
									break;
								case 3: // Work
									inputViewType = 13;
									break;
								default:
									// A custom DATA3 label makes a type-10 row with that label.
									// Without one, the number itself decides: mobile-looking
									// numbers become 11, others 10 with the etc label. A null
									// number throws here, and the entry is dropped.
									if (cv.containsKey(ContactsContract.Data.DATA3)) {
										label = cv.getAsString(ContactsContract.Data.DATA3);
										inputViewType = 10;
									}
									else
									{
										if(TextUtils2.isMobilePhoneNumber(val.replaceAll("-", ""))) {
											inputViewType = 11;
										} else {
											label = getString(R.string.profile_info_phone_etc);
											inputViewType = 10;
										}
									}
									break;
								}
								ContactInfoItem infoItem = new ContactInfoItem(inputViewType, val, isPrimary);
								infoItem.setLabel(label);
								list.add(infoItem);
								has_no_phone = false;
							}
						}
						catch (final Exception e) {
						}
					}
						break;

					// Every entry of this kind becomes a type-50 row; no DATA2 type is needed.
					case 3:
					{
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;
							list.add(new ContactInfoItem(
									50, val, isPrimary));
						}
						catch (final Exception e) {
						}
					}
						break;

					case 5: // organization
					{
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;
							list.add(new ContactInfoItem(
									40, val, isPrimary));
						}
						catch (final Exception e) {
						}
					}
						break;

					case 4: // note
					{
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;
							list.add(new ContactInfoItem(
									70, val, isPrimary));
						} catch (final Exception e) {
						}
					}
						break;

					case 8: { // event
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;

							// Events also require DATA2. Following the Event type constants,
							// birthday (3) gives 61, anniversary (1) gives 62, other (2) gives 63,
							// and anything else gives 60 with an optional DATA3 label.
							if (cv.containsKey(ContactsContract.Data.DATA2)) {
								int inputViewType = 0;
								String label=null;
								switch (cv.getAsInteger(ContactsContract.Data.DATA2)) {
								case 1:
									inputViewType = 62;
									break;
								case 2:
									inputViewType = 63;
									break;
								case 3:
									inputViewType = 61;
									break;
								default:
									inputViewType = 60;
									if (cv.containsKey(ContactsContract.Data.DATA3))
										label = cv.getAsString(ContactsContract.Data.DATA3);
									break;
								}
								ContactInfoItem infoItem = new ContactInfoItem(inputViewType, val, isPrimary);
								infoItem.setEventDateType(0);
								infoItem.setLabel(label);
								list.add(infoItem);
							}
						}
						catch (final Exception e) {
						}
					}
						break;

					case 6: // email
					{
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							int val2; // email type
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;

							// Email entries are skipped without DATA2. Home gives 21, work 22,
							// other 23; any other type, such as mobile, gives 20 with an optional
							// DATA3 label.
							if (cv.containsKey(ContactsContract.Data.DATA2)) {
								int inputViewType = 0;
								String label=null;
								val2 = cv.getAsInteger(ContactsContract.Data.DATA2);
								switch (val2) {
								case ContactsContract.CommonDataKinds.Email.TYPE_HOME: // Home
									inputViewType = 21;
									break;
								case ContactsContract.CommonDataKinds.Email.TYPE_WORK: // Workplace
									inputViewType = 22;
									break;
								case ContactsContract.CommonDataKinds.Email.TYPE_OTHER: // Other
									inputViewType = 23;
									break;
								default:
									inputViewType = 20;
									if (cv.containsKey(ContactsContract.Data.DATA3))
										label = cv.getAsString(ContactsContract.Data.DATA3);
									break;
								}
								ContactInfoItem infoItem = new ContactInfoItem(inputViewType, val, isPrimary);
								infoItem.setLabel(label);
								list.add(infoItem);
							}
						} catch (final Exception e) {
						}
					}
						break;

					case 9: { // postal
						try
						{
							final String val = cv.getAsString(ContactsContract.Data.DATA1);
							final int _is_primary = cv.containsKey("is_primary") ? cv.getAsInteger("is_primary") : 0;
							final boolean isPrimary = _is_primary != 0;

							// Following StructuredPostal types, home (1) gives 81, work (2) 82 and
							// other (3) 83. Anything else gives 80 with an optional DATA3 label;
							// entries without DATA2 are skipped.
							if (cv.containsKey(ContactsContract.Data.DATA2)) {
								int inputViewType = 0;
								String label = null;
								switch (cv.getAsInteger(ContactsContract.Data.DATA2)) {
								case 1:
									inputViewType = 81;
									break;
								case 2:
									inputViewType = 82;
									break;
								case 3:
									inputViewType = 83;
									break;
								default:
									inputViewType = 80;
									if (cv.containsKey(ContactsContract.Data.DATA3))
										label = cv.getAsString(ContactsContract.Data.DATA3);
									break;
								}
								ContactInfoItem infoItem = new ContactInfoItem(inputViewType, val, isPrimary);
								infoItem.setLabel(label);
								list.add(infoItem);
							}
						} catch (final Exception e) {
						}
					}
						break;
					} // end of switch(_type)
				} // end of for
			} // end of if(data2!=null)
		}

		return has_no_phone;
	}
	
	/**
	 * Maps the Phone type constants work (3), mobile (2) and home (1) to rows 13, 11 and 12. Any
	 * other value, including the -1 used when the extra is missing, falls back to checking the
	 * number itself.
	 */
	private void addPhoneItem(ArrayList<ContactInfoItem> list, String phoneVal, int phoneType, boolean isPrimary){
		if (phoneType == 3) {
			list.add(new ContactInfoItem(13, phoneVal, isPrimary));
		} else if (phoneType == 2) {
			list.add(new ContactInfoItem(11, phoneVal, isPrimary));
		} else if (phoneType == 1) {
			list.add(new ContactInfoItem(12, phoneVal, isPrimary));
		} else {
			if(TextUtils2.isMobilePhoneNumber(phoneVal.replaceAll("-", ""))) {
				list.add(new ContactInfoItem(11, phoneVal, isPrimary));
			} else {
				ContactInfoItem infoItem = new ContactInfoItem(10, phoneVal, isPrimary);
				infoItem.setLabel(getString(R.string.profile_info_phone_etc));
				list.add(infoItem);
			}
		}
	}
	
	@Override
	protected final boolean isLoadComplete() {
		return true;
	}

	@Override
	protected final ContactDetailModel getCurrentContact() {
		// No stored contact backs this screen; its rows come only from loadContactInfoItems.
		return null;
	}

	/**
	 * 사진 설정이 끝났는지 검사하는 항목.
	 */
	@Override
	protected final boolean isPhotoLoaded() {
		return true;
	}

	@Override
	protected final boolean isMyProfile() {
		return false;
	}

	@Override
	protected final void setupPhotoView() {
		topMenu.setTitle(R.string.add_profile_title);

		setProfileIcon(0);	
	}

	@Override
	protected final void refreshView() {
		// A null name leaves whatever the user has typed untouched.
		if(this.name2 != null) {
			nameEditText.setText(this.name2);
		}

		if (!TextUtils2.isEmpty(this.photoPath)) {
			final String photo_uniq = ImageFileHelper.generateImageFilePath();
			if (ImageFileHelper.imageCopyToJpeg(this.photoPath, photo_uniq)) {
				this.setProfilePhotoPath(photo_uniq);
			}
			// Cleared even when the copy fails, so a later refreshView never copies the photo
			// again or overwrites a photo the user picked in the meantime.
			this.photoPath = null;
		}
	}

	/**
	 * 저장 버튼 활성/비활성.<br>
	 * 이름이 입력되어 있거나 비어있지 않은 전화번호가 하나라도 있으면 활성화.
	 * 
	 * @return 저장버튼의 표시 상태
	 */
	@Override
	protected final boolean isSaveEnabled() {
		boolean ret = false;

		// A name counts only if it is non-blank after trimming. Otherwise the first phone-category
		// row with a real digit string enables saving.
		if(!TextUtils2.isTrimEmpty(this.nameEditText.getText().toString())) {
			ret = true;
		} else {
			if(contactInfoItems != null) {
				for(int i=0; i<contactInfoItems.size(); i++) {
					ContactInfoItem item = contactInfoItems.get(i);
					if (item != null) {
						if(item.getSuperCategory() == 10) {
							// Dashes and whitespace are removed before the emptiness test, so a
							// value of "- -" becomes "" and does not enable saving, while "010"
							// does. A null value is treated as "".
							if(TextUtils2.isEmpty(item.getValue()==null?"":item.getValue().replaceAll("(-)|(\\s)","")) ==false) {
								ret = true;
								break;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Released by SaveProfileTask when the save ends or is cancelled.
	 */
	final void releaseWakeLock() {
		// The isHeld check makes a repeat call, or a call before bindContactInfo, do nothing.
		// Nulling the field makes every later call a no-op too.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
