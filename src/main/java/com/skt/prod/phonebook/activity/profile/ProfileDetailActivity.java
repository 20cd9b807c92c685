/*
 * Shows one contact's detail screen. initParamData picks the raw contact id from a contacts
 * provider URI, a passed contact, or an "ID" extra. initView then either opens a transparent photo
 * dialog or fills the info area with images, phone numbers and other fields. isProfileOnly
 * separates two modes: only a cached contact, or a loaded raw contact model, and getCurrentContact
 * reads from whichever applies. skipInit makes the later lifecycle hooks return early, and results
 * from the edit, gift, connect and delete screens return through onActivityResult keyed by request
 * codes 101 to 106.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.ScreenUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.profile.gift.DataGiftActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.NfcNdefHelper;
import com.skt.prod.phonebook.business.photo.RawContactInfo;
import com.skt.prod.phonebook.business.photo.RawContactInfoBuilder;
import com.skt.prod.phonebook.business.photo.ProfileInfo;
import com.skt.prod.phonebook.business.photo.ProfileInfoBuilder;
import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.business.task.FavoriteToggleTask;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.image.ImageDisplayPolicy;
import com.skt.prod.phonebook.image.ImageLoadListener2;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileDetailActivity extends ProfileDetailBaseActivity {
	/**
	 * Stores the contact's serializable form under the class's simple name, the same key
	 * initParamData reads back.
	 */
	public static void invokeActivity(Activity activity, ContactData contact) {
		Intent intent = new Intent(activity, ProfileDetailActivity.class);
		intent.putExtra(ContactData.class.getSimpleName(), ContactData.getSerializableInstance(contact));
		activity.startActivity(intent);
	}
	
	/**
	 * Also passes the call log ids under "CALL_LOG_ID_LIST".
	 */
	public static void invokeActivity(Activity activity, ContactData contact, ArrayList<Long> callLogIdList) {
		Intent intent = new Intent(activity, ProfileDetailActivity.class);
		intent.putExtra(ContactData.class.getSimpleName(), ContactData.getSerializableInstance(contact));
		intent.putExtra("CALL_LOG_ID_LIST", callLogIdList);
		activity.startActivity(intent);
	}

	public static void invokeActivityWithFlag(Activity activity, ContactData contact, int flags) {
		Intent intent = new Intent(activity, ProfileDetailActivity.class);
		// setFlags replaces any flags already on the intent rather than adding to them.
		intent.setFlags(flags);
		intent.putExtra(ContactData.class.getSimpleName(), ContactData.getSerializableInstance(contact));
		activity.startActivity(intent);
	}
	
	/**
	 * Passes only a raw contact id under "ID". initParamData falls back to this extra when no
	 * contact extra is present, then looks the contact up in ContactCache.
	 */
	public static void invokeActivity(Activity activity, long rawContactId) {
		Intent intent = new Intent(activity, ProfileDetailActivity.class);
		intent.putExtra("ID", rawContactId);
		activity.startActivity(intent);
	}

	/**
	 * Cached contact. When it is set and rawContact is null, the screen is in profile-only mode.
	 */
	private ContactData contact;
	NfcNdefHelper nfcHandler;
	boolean photoDialogOpen;
	/**
	 * Loaded detail model. Once it is non-null, getCurrentContact reads from it instead of
	 * contact.
	 */
	ContactDetailModel rawContact;
	
	/**
	 * Null means the contact has no profile connection. connectProfile and the more menu choose
	 * their action on this.
	 */
	ContactDataSet2 profileConnection;
	BizcommDetailModel bizcommDetail;
	
	/**
	 * Compared with the current favorite state in syncFavoriteChange to decide whether a UI
	 * broadcast and a server sync are needed.
	 */
	boolean wasFavorite;
	Dialog progressDialog3;
	
	/**
	 * 0 means no contact was resolved. getRawContactIdFromUri also returns -1 for profile lookup
	 * URIs and -2 for group URIs.
	 */
	long rawContactId = 0;
	Handler mainHandler2 = TpdApplication.getInstance().getMainHandler();
	
	boolean firstLoad = true;
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		// In safe mode the helper finishes the activity, so nothing else is set up.
		if( AppActivityHelper.finishActivityWhenSafeMode(this) ) {
			return;
		}

		mCommonTopMenu.setTitle(R.string.profile_title);
		showAddRightButton();
		
		// No id was resolved. The toast depends on whether OEM sync has completed, and the screen
		// closes either way.
		if (rawContactId == 0) {
			if( AccountPreferences.getInstance().isOemSyncCompleted() ) {
				showToast(R.string.profile_not_support_contact);
			} else {
				// OEM 싱크가 완료되지 않은 경우 싱크 전임을 나타내는 메시지를 띄우고 Activity 를 종료함
				showToast(R.string.profile_while_sync_wait);
			}
			finish();
			
		} else if( AppActivityHelper.showInvalidActivityAccessPopupIfNeeded(this) ) {
			// The invalid-access popup is showing, so skipInit stops resume, pause and the other
			// hooks from doing their work.
			skipInit = true;
		}
	}
	
	@Override
	protected final void onStartAfterPermission() {
		super.onStartAfterPermission();
		if( skipInit ) {
			return;
		}
	}
	
	@Override
	protected final void onStopAfterPermission() {
		super.onStopAfterPermission();
		if( skipInit ) {
			return;
		}
	}
    
	@Override
    protected final void onResumeAfterPermission() {
	    super.onResumeAfterPermission();
	    
	    if (skipInit) {
	    	return;
	    }
		
		// autoRefreshEnabled is cleared before the gift and connect screens are launched, so the
		// resume after returning skips one reload. It is set back to true for the next resume.
		if (autoRefreshEnabled == true) {
			relaunchProfileLoad();
		}
		autoRefreshEnabled = true;
		
		// The receiver is registered on each resume and unregistered in onPauseAfterPermission, so
		// it only gets refresh broadcasts while the screen is in the foreground.
		IntentFilter contactsRefreshIntentFilter = new IntentFilter("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
		BroadcastManager.getInstance(this).registerReceiver(refreshReceiver, contactsRefreshIntentFilter);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    
		super.onConfigurationChanged(newConfig);
		
		// Only the photo dialog mode needs the background image redrawn on rotation.
		if( photoDialogOpen == false ) {
			return;
		}
	    // 세로 모드에서 배경 이미지의 width 가 화면 높이와 다르면 다시 그려줌
	    switch( newConfig.orientation ) {
	    	case Configuration.ORIENTATION_PORTRAIT:
	    		if( mImageBG.getWidth() != ScreenUtils.getScreenHeight(this) ) {
	    			// Posting to the main handler runs updateImages later on the main thread,
	    			// rather than inside this callback.
	    			mainHandler2.post(resizeRunnable);
	    		}
				break;
	    }
    }

	@Override
    protected void onPauseAfterPermission() {
	    super.onPauseAfterPermission();
	    
	    if (skipInit) {
	    	return;
	    }
	    
		nfcHandler.disableNdefMode();
		
        // Any exception from unregistering is swallowed, so a failed unregister cannot interrupt
        // the pause.
        try {
	        BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes the current model and connection to the NFC helper. Either may still be null if
		// loading has not finished.
		nfcHandler.handleIntent(intent, rawContact, this.profileConnection);
	};
    
    @Override
    protected void onDestroyAfterPermission() {
	    super.onDestroyAfterPermission();
	    PhoneBookUtils.dismissDialog(progressDialog3);
		unregisterCallLogReceiver();
    }
    
	LoadContactTask relaunchTask;
    final void relaunchProfileLoad() {
    	// While a load task exists, it is asked to reserve another run instead of a second task
    	// starting in parallel.
    	if (relaunchTask != null)  {
    		relaunchTask.reserveRelaunch();
    		return;
    	}
		
    	relaunchTask = new LoadContactTask(this);
		relaunchTask.execute();
    }

    private static long getRawContactIdFromUri(Uri intentData) {
		long rawContactId = 0;
					                	
    	try {
			if (!ContactsContract.AUTHORITY.equals(intentData.getAuthority()) || intentData.getQueryParameter("directory") != null) {
				return 0;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (intentData.getPath().startsWith("/contacts/lookup/profile/")) {
					return -1;
				} else if (intentData.getPath().startsWith("/groups/")) {
					return -2;
				}
			}
			long contactId = ContentUris.parseId(intentData);
			rawContactId = AccountContactStore.getRawContactIdFromContactId(contactId);
			if (contactId != 0 && rawContactId == 0) {
				rawContactId = -1;
			}
		} catch (Exception e) {
		}
    	
    	return rawContactId;
    }

	@Override
	protected final void initParamData() {
	    nfcHandler = new NfcNdefHelper(this);
		
		Intent intent = this.getIntent();
		if(intent != null) {
			// A data URI takes priority over extras. Without one, the contact extra's raw id is
			// used, then the "ID" extra.
			if (intent.getData() == null) {
				contact = (ContactData) getIntent().getSerializableExtra(ContactData.class.getSimpleName());
				if( contact == null ) {
					rawContactId = getIntent().getLongExtra("ID", 0);
				} else {
					rawContactId = contact.getRawContactId();
				}
			} else {
				rawContactId = getRawContactIdFromUri(intent.getData());
			}
			photoDialogOpen = intent.getBooleanExtra("PHOTO_DIALOG_OPEN", false);
		}
		
		if (AuthResetManager.getInstance().isUserAccountActivated()) {
			// A profile URI finishes the screen only if a third-party activity was launched for
			// it. Otherwise it continues with rawContactId -1.
			if (rawContactId == -1 && AppActivityHelper.invoke3rdPartyActivityIfAvailable(this, getIntent())) {
				finish();
				return;
			} else if (rawContactId == -2) {
				if (!AppActivityHelper.invoke3rdPartyActivityIfAvailable(this, getIntent())) {
				    showToast(R.string.profile_not_support_group);
				}
				finish();
				return;
			}
		}
		
		// While a full sync runs, photo dialog mode shows the sync dialog and closes on dismiss.
		// skipInit makes every later lifecycle hook return early.
		if( photoDialogOpen && 
				SyncStateHelper.showDialogIfFullSyncIsDoing(this, new FinishOnDismissListener(this))) {
			skipInit = true;
			return;
		}
		
		// These listeners are installed only after the early returns, so a screen closed or
		// skipped above never gets them.
		mSingleClickListener = singleClickListener;			
		iconChangeListener = syncListener;
		
		if(contact == null) {
			// Without a passed contact, the cache is looked up by the resolved id. This may still
			// leave contact null.
			contact = ContactCache.getInstance().getContactById(rawContactId);
		}
	}
	
	@Override
	protected final void initView() {
	    // With neither source loaded there is nothing to draw, so initView leaves the views as
	    // they are.
	    if ((contact == null) && (rawContact == null)) {
	    	return;
	    }
	    
	    if (photoDialogOpen) {
	    	// Photo dialog mode hides the detail layout and makes the window transparent, so only
	    	// the image dialog is visible.
	    	findViewById(R.id.main_container).setVisibility(View.INVISIBLE);
	    	setTheme(R.style.Theme_Transparent);
	    	getWindow().setBackgroundDrawableResource(R.color.transparent);
	    	
	    	updateImages();
	    	
			// In profile-only mode no dialog is opened here, because rawContact is null.
			if (!isProfileOnly()) {
				ImageDisplayPolicy displayPolicy = ImageDisplayPolicy.getImageDisplayPolicyForTPhoneUnderNowon(getCurrentContact());
				
				if (displayPolicy == ImageDisplayPolicy.PROFILE_ONLY) {
					showImagePopup(getDisplayName(), photoDialogOpen);
				}
				else {
					// True only when the model holds photo data and the contact also reports a
					// photo.
					boolean isNativeContactImage = rawContact.getPhotoData() != null && rawContact.getContact().isExistPhoto();
					int iconType = getCurrentContact().getRawContactIconType();
					
					showProfileImageDialog(getDisplayName(), isNativeContactImage, iconType, photoDialogOpen);
				}
			}
			
			return;
	    } else {
	    	updateImages();
	    }
	    
	    // Full detail mode. The favorite button reflects the state as currently loaded.
	    favoriteButton.setVisibility(View.VISIBLE);
	    favoriteButton.setSelected(getCurrentContact().isFavorite());
	    
	    dataGiftButton.setVisibility(View.VISIBLE);
	    
	    this.mSendContactBtn.setVisibility(View.VISIBLE);

	    resetInfoArea();
	    
	    setDisplayName(getDisplayName(), false);
	    
	    // Profile-only mode has just the cached contact, so only its primary number is shown.
	    if (isProfileOnly()) {
		    addPhoneInfoView(contact.getPrimaryPhoneNumber(), true);	
	    } else {
		    ProfileInfoFiller.addPhoneNumbers(this, rawContact, profileConnection);
	    }
        ProfileInfoFiller.addMemoInfo(this, getCurrentContact(), profileConnection);
        // Adds an empty memo row so the memo field is always present, even when nothing was
        // filled.
        if (!hasFieldOfType(ProfileItemType.MEMO)) {
        	addMemoInfo("");
        }
	    ProfileInfoFiller.addGroupInfo(this, rawContact);
	    ProfileInfoFiller.addOrganizationInfo(this, rawContact, profileConnection);
	    ProfileInfoFiller.addEmailInfos(this, rawContact, profileConnection);
	    ProfileInfoFiller.addAddressInfos(this, rawContact, profileConnection);
	    ProfileInfoFiller.addEventInfos(this, rawContact, profileConnection);
	    ProfileInfoFiller.addNickNameInfos(this, rawContact, profileConnection);
	    // The extra button is added only when business detail data was loaded.
	    if (bizcommDetail != null) {
	    	this.addT114MoreButton();
	    }
	    
	    boolean isProfileConnected = getCurrentContact().isProfileConnected();
	    // A connected profile shows the icon and highlights the primary number label. Otherwise
	    // the icon is hidden and the label is grey.
	    this.connectedIconView.setVisibility((isProfileConnected == false) ? View.GONE : View.VISIBLE);

	    TextView phoneNumberLabelView = (TextView) primaryPhoneContainer.findViewById(R.id.phoneNumberLabel);
	    if (phoneNumberLabelView != null) {
		    if (isProfileConnected) {
		    	phoneNumberLabelView.setTextColor(getResources().getColor(R.color.color_cc4f37));
			} else {
		    	phoneNumberLabelView.setTextColor(getResources().getColor(R.color.color_949494));
			}
	    }
    }

	/**
	 * Callers need contact or rawContact set. With both null, rawContact.getContact() throws.
	 */
	final ContactData getCurrentContact() {
		return isProfileOnly() ? contact : rawContact.getContact();
	}
	
	final boolean isProfileOnly() {
		return (contact != null) && (rawContact == null);
	}

	private ImageLoadListener2 imageRefreshListener;
    /**
     * Profile-only mode uses THUMBNAIL images and a loaded raw contact uses FULL. Photo dialog
     * mode uses the TPhoneUnderNowon policy and loads only CONTACTS_ONLY or PROFILE_ONLY; any
     * other policy leaves mImageBG unchanged. Outside dialog mode, single-source policies hide the
     * sub view, and multiple policies put the higher-priority source in mImageBG and the other in
     * lowPriorityImage.
     */
    private void updateImages() {
		if (isProfileOnly()) {
			if (photoDialogOpen) {
				ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicyForTPhoneUnderNowon(contact);
				
				switch (policy) {
				case CONTACTS_ONLY:
					// Passing no Photo makes buildContactImageParams take the key from the
					// contact's raw contact photo key.
					RawContactInfo contactImageInfo = buildContactImageParams(contact, null, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo);
					break;
				case PROFILE_ONLY:
					ProfileInfo profileImageInfo = buildProfileImageParams(contact, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo);
					break;
				}
			} else {
				ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicy(contact);
				
				switch (policy) {
				case CONTACTS_ONLY:
					lowPriorityImage.setVisibility(View.GONE);
					
					RawContactInfo contactImageInfo = buildContactImageParams(contact, null, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo);
					break;
				case PROFILE_ONLY:
					lowPriorityImage.setVisibility(View.GONE);
					
					ProfileInfo profileImageInfo = buildProfileImageParams(contact, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo);
					break;
					
				case MULTIPLE_CONTACTS_HIGH_PRIORITY:
					contactImageInfo = buildContactImageParams(contact, null, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo);
					
					profileImageInfo = buildProfileImageParams(contact, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshProfileImage(lowPriorityImage, profileImageInfo, new ShowMainViewOnCompleteListenerB(this));
					break;
				case MULTIPLE_PROFILE_HIGH_PRIORITY:
					profileImageInfo = buildProfileImageParams(contact, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo);
					
					contactImageInfo = buildContactImageParams(contact, null, PhotoType.THUMBNAIL);
					PhotoImageHelper.refreshContactImage(lowPriorityImage, contactImageInfo, new ShowMainViewOnCompleteListenerC(this));
					break;
				}
			}
			
			return;
		} else if (photoDialogOpen) {
			// Created once and reused for later refreshes of the photo dialog image.
			if (imageRefreshListener == null) {
				imageRefreshListener = new RefreshContactOnCompleteListener(this);
			}
			
			ContactData contact = rawContact.getContact();
			ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicyForTPhoneUnderNowon(contact);
			
			switch (policy) {
				case CONTACTS_ONLY:
					RawContactInfo contactImageInfo = buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo, imageRefreshListener);
					break;
				case PROFILE_ONLY:
					ProfileInfo profileImageInfo = buildProfileImageParams(contact, PhotoType.FULL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo, imageRefreshListener);
					break;
			}
		} else {
			ContactData contact = rawContact.getContact();
			ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicy(contact);
			
			switch (policy) {
				case CONTACTS_ONLY:
					lowPriorityImage.setVisibility(View.GONE);
					
					RawContactInfo contactImageInfo = buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo);
					break;
				case PROFILE_ONLY:
					lowPriorityImage.setVisibility(View.GONE);
					
					ProfileInfo profileImageInfo = buildProfileImageParams(contact, PhotoType.FULL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo);
					break;
				case MULTIPLE_CONTACTS_HIGH_PRIORITY:
					contactImageInfo = buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL);
					PhotoImageHelper.refreshContactImage(mImageBG, contactImageInfo);

					profileImageInfo = buildProfileImageParams(contact, PhotoType.FULL);
					PhotoImageHelper.refreshProfileImage(lowPriorityImage, profileImageInfo, new ShowMainViewOnCompleteListener(this));
					break;
				case MULTIPLE_PROFILE_HIGH_PRIORITY:
					profileImageInfo = buildProfileImageParams(contact, PhotoType.FULL);
					PhotoImageHelper.refreshProfileImage(mImageBG, profileImageInfo);
					
					contactImageInfo = buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL);
					PhotoImageHelper.refreshContactImage(lowPriorityImage, contactImageInfo, new ShowMainViewOnCompleteListenerA(this));
					break;
			}
		}
	}
    
    /**
     * Assembles contact image parameters. When a Photo is given, the key is taken only if the
     * contact reports a photo, and a key of 0 then means the image is loaded from OEM storage.
     * Version and sync come from the Photo either way. Without a Photo, version and sync stay 0
     * and OEM loading stays off. For example, a contact with a photo and a Photo of key 0 gives
     * photoKey 0 with loadOEM true. The id is the activity's rawContactId field, not the
     * contact's.
     */
    private RawContactInfo buildContactImageParams(ContactData contact, Photo photo, PhotoType imageSize) {
		boolean loadOEM = false;
		long photoKey = 0;
		long photoVersion = 0;
		int photoSync = 0;
		
		if (photo != null) {
			if (contact.isExistPhoto()) {
				photoKey = photo.getPhotoKey();

				loadOEM = photoKey == 0;
			}
			
			photoVersion = photo.getVersion();
			photoSync = photo.getPhotoSync();
		} else {
			if (contact.isExistPhoto()) {
				photoKey = contact.getRawContactPhotoKey();
			}
		}
		
		return new RawContactInfoBuilder()
				.setPhotoKey(photoKey)
				.setRawContactId(rawContactId)
				.setSourceId(contact.getSourceId())
				.setRawContactVersion(contact.getVersion())
				.setPhotoVersion(photoVersion)
				.setPhotoSync(photoSync)
				.setLoadPhotoFromOEM(loadOEM)
				.setImageSize(imageSize)
				.setIconType(contact.getRawContactIconType())
				.setDefaultImageResId(R.drawable.profile_img_default_saved)
				.build();
	}
    
    /**
     * A connected profile supplies its own key, ids, sync state and icon. Otherwise the image
     * profile cache is looked up by the contact's primary number, and photoSync stays 0.
     */
    private static ProfileInfo buildProfileImageParams(ContactData contact, PhotoType imageSize) {
		long photoKey = 0;
		long profileId = 0;
		long profileUserId = 0;
		int photoSync = 0;
		int iconType = 0;
		
		if (contact.isProfileConnected()) {
			photoKey = contact.getProfilePhotoKey();
			profileId = contact.getProfileId();
			profileUserId = contact.getProfileUserId();
			photoSync = contact.getProfilePhotoSync();
			iconType = contact.getProfileIconType();
		} else {
			ImageProfileModel profileModel = ImageProfileCache.getInstance().getImageProfileModel(
					contact.getPrimaryPhoneNumber(true));
			
			photoKey = profileModel.photoKey;
			profileId = profileModel.profileId;
			profileUserId = profileModel.userId;
			iconType = profileModel.iconType;
		}
		
		return new ProfileInfoBuilder()
				.setPhotoKey(photoKey)
				.setProfileId(profileId)
				.setProfileUserId(profileUserId)
				.setImageSize(imageSize)
				.setPhotoSync(photoSync)
				.setDefaultImageResId(R.drawable.profile_img_default_saved)
				.setIconType(iconType)
				.build();
	}
    
    /**
     * Keeps the input order. An empty list gives an empty list.
     */
    static ArrayList<String> getPhoneNumberList(List<PhoneNumber> phoneNumberDataList) {
    	ArrayList<String> phoneNumberList = new ArrayList<>();
    	for (PhoneNumber phoneNumberData : phoneNumberDataList) {
    		phoneNumberList.add(phoneNumberData.getPhoneNumber());
    	}
    	return phoneNumberList;
    }
    
    void showLargeImage(ImageView clickedView) {
    	// The chooser is only for a loaded raw contact, so profile-only mode ignores image clicks.
    	if (isProfileOnly() || rawContact == null) {
    		return;
    	}
    	
    	ContactData contact = rawContact.getContact();
    	ImageDisplayPolicy policy = ImageDisplayPolicy.getImageDisplayPolicy(contact);
    	ImageSource imageSource = null;
    	List<PhotoInfo> photoInfos = new ArrayList<>();
    	// 목록에서 처음 보여 줄 이미지의 위치
    	int selectedIndex;
    	
    	switch (policy) {
    		case CONTACTS_ONLY:
    			photoInfos.add(buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL));
    			selectedIndex = 0;
    			break;
    		case PROFILE_ONLY:
    		case MULTIPLE_PROFILE_HIGH_PRIORITY:
    			// The list is [profile, contact]. In these policies the contact image sits in
    			// lowPriorityImage, so clicking it selects index 1.
    			selectedIndex = (clickedView != mImageBG && clickedView == lowPriorityImage) ? 1 : 0;
    			photoInfos.add(buildProfileImageParams(contact, PhotoType.FULL));
    			photoInfos.add(buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL));
    			imageSource = ImageSource.PROFILE;
    			break;
    		case MULTIPLE_CONTACTS_HIGH_PRIORITY:
    			// Here mImageBG holds the contact image, so clicking it selects the contact entry
    			// at index 1.
    			selectedIndex = (clickedView == mImageBG) ? 1 : 0;
    			photoInfos.add(buildProfileImageParams(contact, PhotoType.FULL));
    			photoInfos.add(buildContactImageParams(contact, rawContact.getPhotoData(), PhotoType.FULL));
    			imageSource = ImageSource.CONTACTS;
    			break;
    		default:
    			// Any other policy opens the chooser with an empty list and no image source.
    			selectedIndex = 0;
    			break;
    	}
    	
    	showProfileImageChooser(getDisplayName(), clickedView, photoInfos, imageSource, selectedIndex);
    	StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "PRSP");
    }
    
    void showToastMessage(CharSequence message) {
    	MessageToast.showToastMessage(this, message, Toast.LENGTH_SHORT, true);
    }
    
    void showNotSupportContactToast() {
    	showToast(R.string.profile_not_support_contact);
    }
    
    void startPhoneNumberTask() {
    	String phoneNumber = getFirstPhoneNumber();
    	// Only a non-blank string that passes the phone number check starts the lookup. Otherwise
    	// the extra button is hidden.
    	if (!TextUtils2.isTrimEmpty(phoneNumber) && TextUtils2.isPhoneNumber(phoneNumber)) {
    		new ProfileDetailLoadCallback(this, phoneNumber).execute();
    	} else {
    		hideT114MoreButton();
    	}
    }
    
    void requestImageResize() {
    	// Resizing matters only in photo dialog mode, the only mode where onConfigurationChanged
    	// asks for it.
    	if (photoDialogOpen) {
    		mainHandler2.post(resizeRunnable);
    	}
    }
    
    void toggleFavorite() {
    	// Profile-only mode has no raw contact to mark, so the call does nothing.
    	if (rawContact != null) {
    		new FavoriteToggleTask(this, rawContact.getContact(), new FavoriteToggleListener(this)).execute();
    		StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "PRFV");
    	}
    }
    
    void sendDataGift() {
    	// The button is disabled before launching to stop repeated taps. It is re-enabled at once
    	// if the launch fails, or later by the request 103 result.
    	dataGiftButton.setEnabled(false);
    	if (DataGiftActivity.invokeActivityForResult(this, getCurrentContact(), 103)) {
    		autoRefreshEnabled = false;
    	} else {
    		dataGiftButton.setEnabled(true);
    	}
    	StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "PRSG");
    }
    
    void sendContact() {
    	// A contact with no phone numbers cannot be shared. Sharing also needs the user's own
    	// profile name, otherwise the popup asks for it.
    	if (PhoneBookUtils.isEmptyList(phoneNumbers)) {
    		showToast(R.string.profile_send_contact_nohave_num);
    	} else if (ProfileDao.isMyProfileNameFilled()) {
    		StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "SNDC");
    		CommunicationLauncher.getInstance().commShareContacts(this, getCurrentContact());
    	} else {
    		ProfileMyEditActivity.showFillMyProfileNamePopup(this);
    	}
    }
    
    void editMemo() {
    	// Needs rawContact loaded, since the note is read from the model.
    	showMemoEditDialog(rawContact.getContact().getNote(), new MemoChangeListener(this));
    }
    
    void editContact() {
    	StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "EDTC");
    	ProfileCoEditActivity.invokeActivityForResult(this, rawContactId, 101);
    }
    
    void deleteContact() {
    	StatManager.getInstance().addClickAction(ProfileDetailActivity.class.getSimpleName(), "DELC");
    	ContactsDeleteActivity.invokeActivityForResult(this, getCurrentContact(), 106);
    }
    
    void connectProfile() {
    	// Turned off so the resume after returning skips its automatic reload. Request 104 reloads
    	// on results 201 or 202, and request 105 reloads on 303.
    	autoRefreshEnabled = false;
    	if (profileConnection == null) {
    		ProfileConnectActivity.invokeActivityForResult(this, getCurrentContact(), 104);
    	} else {
    		ProfileConnectStateChangeActivity.invokeActivityForResult(this, getDisplayName(),
    				profileConnection.getProfile(), 105);
    	}
    }
    
    /**
     * Re-runs the image selection when posted, so mImageBG is redrawn after a rotation in dialog
     * mode.
     */
    Runnable resizeRunnable = new Runnable() {
		@Override
		public void run() {
			updateImages();
		}
	};
    
    private BroadcastReceiver refreshReceiver = new ContactsRefreshReceiver(this);
    
    private SingleClickListener singleClickListener = new ProfileClickListener(this);
	private ProfileImageListener syncListener = new ProfileImageChangeListener(this);

    @Override
	public void onBackPressed() {
		// Flushes a favorite change before the default back handling closes the screen.
		syncFavoriteChange();
		super.onBackPressed();
	}
    
	final void syncFavoriteChange() {
		// Broadcasts and syncs only when the favorite state differs from wasFavorite.
		if ((rawContact != null) && (wasFavorite != rawContact.getContact().isFavorite())) {
			ContactCache.sendBroadcastToUpdateUI(10, true);
			ServerSyncManager2.getInstance().sync();
		}
    }

	@Override
	protected final void showMoreMenuPopup() {
		// The menu is offered only for a loaded raw contact.
		if(this.rawContact != null) {
			DropdownMenuBuilder moreMenuPopup = new DropdownMenuBuilder(this);
			this.setMenuPosition(moreMenuPopup);
			
			// Ids 1 to 3 identify the edit, delete and profile-connect entries to the click
			// listener.
			moreMenuPopup.addData(R.string.profile_more_edit, R.drawable.icon_pencil_selector, 1);
			moreMenuPopup.addData(R.string.profile_more_delete, R.drawable.icon_trash_can_selector, 2);
			
			// The profile-connect entry is enabled only when the contact has at least one phone
			// number.
			boolean isEnabledCommunication = !PhoneBookUtils.isEmptyList(phoneNumbers);
			if( profileConnection == null ) {
				moreMenuPopup.addData(R.string.profile_more_connect_profile, 
						R.drawable.icon_profile_connect_selector, 
						3, 
						isEnabledCommunication);
			} else {
				moreMenuPopup.addData(R.string.profile_more_profile_connect_settings, 
						R.drawable.icon_profile_connect_selector, 
						3, 
						isEnabledCommunication);
			}
			
			addBlockMenuItem(moreMenuPopup);
			addPickCallLogMenuItem(moreMenuPopup);
			addDeleteCallLogMenuItem(moreMenuPopup);
			
			moreMenuPopup.setItemClickListner(this.menuItemClickListener);
			loadingDialog = moreMenuPopup.show();
		}
	}

    private DropdownItemClickListener menuItemClickListener = new ProfileMenuClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 101:
			// Result 14 from editing only flags the call log for refresh. Other results go to the
			// base class.
			if (resultCode == 14) {
				mIsNeedRefreshCallLog = true;
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;

		case 103:
			// A successful gift re-enables the button after a delay.
			if (resultCode == 101) {
				// A successful gift re-enables the button 4 s (1000 * 4 ms) later. Any other result
				// re-enables it at once.
				dataGiftButton.postDelayed(new EnableButtonRunnable(this), 1000 * 4);
			} else {
				dataGiftButton.setEnabled(true);
			}
			break;
			
		case 104:
			
			if (resultCode == 201
					|| resultCode == 202) {
				relaunchProfileLoad();
			}
			
			break;
			
		case 105:
			
			if (resultCode == 303) {
				relaunchProfileLoad();
			} else if (resultCode == 302) {
				// Updates the open level in place without reloading. The value defaults to 1 if
				// the extra is missing, and profileConnection must be non-null here.
				int newOpenLevel = data.getIntExtra("CURRENT_PROFILE_OPEN_LEVEL", 1);
				profileConnection.getProfile().setMyinfoOpenLevel(newOpenLevel);
			}
			
			break;

		case 106:
			// Result 15 from the delete screen is passed on to this screen's caller, then this
			// screen closes.
			if( resultCode == 15 ) {
				setResult(15);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected final String getDisplayName() {
		return getCurrentContact().getDisplayName(true);
	}
}
