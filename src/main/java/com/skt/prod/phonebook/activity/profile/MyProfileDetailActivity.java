/*
 * Own-profile screen built on ProfileDetailBaseActivity. onCreateAfterPermission sets up the title
 * bar, registers the refresh and call log receivers and starts the load. initView and
 * generateItems then draw from profileData once it is there; until then, startProfile from the
 * intent backs the name and image through getCurrentProfile. The photo popup branches to delete or
 * to social sign-in, whose results return through onActivityResult, and image saves report back
 * from a worker thread through onProfileImageSaveFinished.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.PhotoDialogBuilder;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.NfcNdefHelper;
import com.skt.prod.phonebook.business.photo.ProfileInfoBuilder;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

/**
 * 내 프로필 상세 화면. The user's own profile, read from ProfileDao by LoadMyProfileTask: photo,
 * numbers and other fields, memo edit, photo change (camera, gallery, character, Facebook or Kakao
 * image) and sharing. Every change is saved by SaveMyProfileTask.
 */
public class MyProfileDetailActivity extends ProfileDetailBaseActivity {

	/**
	 * Opens the screen with the guide over the header that asks for a profile image.
	 */
	public static void invokeActivityForProfileImageSetGuide(Activity activity, ContactProfile myProfile) {
		Intent intent = new Intent(activity, MyProfileDetailActivity.class);
		// Stored under the class's simple name, the same key initParamData reads.
		intent.putExtra(ContactProfile.class.getSimpleName(), myProfile);
		// Read into showImageGuide, which showProfileImageGuide clears after one use.
		intent.putExtra("PROFILE_IMAGE_SET_GUIDE", true);
		activity.startActivity(intent);
	}

	public static void invokeActivity(Activity activity, ContactProfile myProfile) {
		Intent intent = new Intent(activity, MyProfileDetailActivity.class);
		intent.putExtra(ContactProfile.class.getSimpleName(), myProfile);
		activity.startActivity(intent);
	}

	/**
	 * Without a profile the header stays empty until LoadMyProfileTask has read it.
	 */
	public static void invokeActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MyProfileDetailActivity.class));
	}

	/**
	 * Null until a load fills it; the methods here check it before use.
	 */
	ContactDataSet2 profileData;
	/**
	 * Created in initParamData. It turns NDEF sharing of profileData on while resumed and off
	 * while paused, and handles intents in onNewIntent.
	 */
	NfcNdefHelper profileHandler;
	MessageDialog commonDialog;

	/** The profile handed over by the caller, shown until the full one is loaded. */
	private ContactProfile startProfile;
	private boolean showImageGuide;
	private LoadMyProfileTask loadTask;

	/**
	 * Created with the activity, so the same instance is registered in onCreateAfterPermission and
	 * unregistered in onDestroyAfterPermission.
	 */
	private BroadcastReceiver refreshReceiver = new MyProfileRefreshReceiver(this);

	@Override
	public void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// When the helper returns true, the rest of setup is skipped, including receiver
		// registration and the load.
		if (AppActivityHelper.finishActivityWhenSafeMode(this)) {
			return;
		}

		mCommonTopMenu.setTitle(R.string.profile_my_profile_title);
		mCommonTopMenu.setRightButtonImage(R.drawable.icon_pencil_selector);
		mCommonTopMenu.setRightButtonVisible(View.VISIBLE);

		BroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
				new IntentFilter("com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE"));
		registerCallLogReceiver();

		loadProfile();
	}

	@Override
	public void initParamData() {
		profileHandler = new NfcNdefHelper(this);
		// Inherited listener fields, filled here before the base class uses them.
		mSingleClickListener = new MyProfileClickListener(this);
		iconChangeListener = new MyProfileImageChangeListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// The plain invokeActivity(Activity) sets neither extra, which leaves startProfile
			// null and showImageGuide false.
			startProfile = (ContactProfile) intent.getSerializableExtra(ContactProfile.class.getSimpleName());
			showImageGuide = intent.getBooleanExtra("PROFILE_IMAGE_SET_GUIDE", false);
		}
	}

	/**
	 * Runs once from onCreate, before the profile is read, and again after each load.
	 */
	@Override
	public void initView() {
		favoriteButton.setVisibility(View.GONE);
		dataGiftButton.setVisibility(View.GONE);
		mSaveContactBtn.setVisibility(View.GONE);
		mSendContactBtn.setVisibility(View.VISIBLE);

		// Before the load this draws from startProfile. With no profile at all, the name is empty
		// and no image is drawn.
		setDisplayName(getDisplayName(), false);
		updateProfileImage();
	}

	/**
	 * Only one load runs at a time; a finished one is replaced.
	 */
	final void loadProfile() {
		// A task still PENDING or RUNNING blocks a new one, so a request during a load is dropped
		// rather than queued.
		if (loadTask != null && loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
			return;
		}
		loadTask = new LoadMyProfileTask(this);
		loadTask.execute();
	}

	private ContactProfile getCurrentProfile() {
		if (profileData != null && profileData.getProfile() != null) {
			return profileData.getProfile();
		}
		return startProfile;
	}

	private boolean hasProfilePhoto() {
		ContactProfile profile = getCurrentProfile();
		// A stored photo key or a positive character icon type each count; key 0 with icon type 0
		// means no photo.
		return profile != null && (profile.getPhotoKey() != 0L || profile.getIconType() > 0);
	}

	private void updateProfileImage() {
		ContactProfile profile = getCurrentProfile();
		// Before any profile is known, the header image is left as the layout set it.
		if (profile == null) {
			return;
		}
		PhotoImageHelper.refreshProfileImage(mImageBG, new ProfileInfoBuilder()
				.setPhotoKey(profile.getPhotoKey())
				.setProfileId(profile.getId())
				.setProfileUserId(profile.getUserId())
				.setPhotoSync(profile.getPhotoSync())
				.setIconType(profile.getIconType())
				.setImageSize(PhotoType.FULL)
				.setDefaultImageResId(R.drawable.profile_img_default_saved)
				.build());
	}

	/**
	 * Fills the info area from profileData: numbers first, then memo, company, emails,
	 * addresses, events and nickname.
	 */
	final void generateItems() {
		// Called before a load has filled profileData, it does nothing.
		if (profileData == null) {
			return;
		}
		resetInfoArea();

		// Filled before the rows are added; the empty check below reads it.
		phoneNumbers = ProfileDetailActivity.getPhoneNumberList(ProfileDataMapper.getPhoneDataList(null, profileData));

		ProfileInfoFiller.addPhoneNumbers(this, null, profileData);
		ProfileInfoFiller.addMemoInfo(this, null, profileData);
		// Ensures one memo row: addMemoInfo("") runs only when the filler added none.
		if (!hasFieldOfType(ProfileItemType.MEMO)) {
			addMemoInfo("");
		}
		ProfileInfoFiller.addOrganizationInfo(this, null, profileData);
		ProfileInfoFiller.addEmailInfos(this, null, profileData);
		ProfileInfoFiller.addAddressInfos(this, null, profileData);
		ProfileInfoFiller.addEventInfos(this, null, profileData);
		ProfileInfoFiller.addNickNameInfos(this, null, profileData);

		// With nothing but the memo, the footer asks the user to fill in the profile.
		if (PhoneBookUtils.isEmptyList(phoneNumbers) && infoArea.getChildCount() <= 1) {
			showAddInfoFooter();
		}
		reloadInitialPage();
	}

	/**
	 * Shows the image guide once, for a launch that asked for it while the profile has no image.
	 */
	final void showProfileImageGuide() {
		// Uses getCurrentProfile, so before the load the intent's profile decides.
		if (showImageGuide && !hasProfilePhoto()) {
			imageGuideView.setVisibility(View.VISIBLE);
			adjustTopGuideMarginTop(baseHeaderView.getTop());
		} else {
			imageGuideView.setVisibility(View.GONE);
		}
		// Cleared either way, so later calls leave the guide hidden.
		showImageGuide = false;
	}

	@Override
	public String getDisplayName() {
		ContactProfile profile = getCurrentProfile();
		return profile == null || profile.getName() == null ? "" : profile.getName();
	}

	@Override
	public void showMoreMenuPopup() {
		// The base class's more-menu action opens the edit screen here.
		onTitleRightClick();
	}

	final void onTitleRightClick() {
		// Passes false as the edit screen's flag; no result is requested.
		ProfileMyEditActivity.invokeActivity(this, false);
	}

	final void editMemo() {
		// With no note, null goes to the memo dialog as the current text.
		String memo = null;
		if (profileData != null && profileData.getNoteData() != null) {
			memo = profileData.getNoteData().getNote();
		}
		showMemoEditDialog(memo, new MyProfileNoteChangeListener(this));
	}

	/**
	 * Shares the own number and profile id; a profile without a number cannot be shared.
	 */
	final void sendContact() {
		String number = getFirstPhoneNumber();
		ContactProfile profile = getCurrentProfile();
		// A number of only whitespace counts as no number.
		if (TextUtils2.isTrimEmpty(number) || profile == null) {
			showToast(R.string.profile_send_contact_nohave_num);
		} else {
			// The click is counted only when a share actually starts.
			StatManager.getInstance().addClickAction(getScreenName(), "SNDC");
			// The profile id is sent as a decimal string.
			CommunicationLauncher.getInstance().commShareMyProfile(this, number, String.valueOf(profile.getId()));
		}
	}

	/**
	 * The photo popup: camera, gallery and character come from the base dialog. The first button
	 * deletes the current photo, or offers a Facebook or Kakao image when there is none.
	 */
	final void showProfileImagePopup() {
		// Returns while a photo dialog is open or when the sync helper returns true.
		if (imageDialog != null || SyncStateHelper.showDialogIfFullSyncIsDoing(this)) {
			return;
		}
		// Opening the popup hides the image guide.
		imageGuideView.setVisibility(View.GONE);

		ContactProfile profile = getCurrentProfile();
		// selectedIconType, a base class field, starts as the current icon type, or 0 with no
		// profile.
		selectedIconType = profile == null ? 0 : profile.getIconType();

		PhotoDialogBuilder builder = createProfileImageDialog(getDisplayName(), mImageBG, false, false);
		if (hasProfilePhoto()) {
			builder.setActionBtn1(R.string.delete_pic, R.drawable.popup_icon_profile_delete_selector,
					new MyProfileDeleteDialogListener(this));
		} else {
			builder.setActionBtn1(R.string.profile_sns_photo, R.drawable.popup_icon_facebook_selector,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showSnsAccountDialog();
						}
					});
		}
		// Kept in imageDialog, which the guard above and the delete and sign-in paths use to
		// dismiss it.
		imageDialog = builder.showWithAnimation();
	}

	private void showSnsAccountDialog() {
		// The rows carry ids 20 and 21, which MyProfileSnsDialogListener receives for the chosen
		// row.
		new ListDialogBuilder(this, 4)
				.setTitle(R.string.profile_image_edit_title)
				.addDataWithId(R.string.dialog_get_facebook_profile, R.drawable.popup_icon_facebook_selector, 20)
				.addDataWithId(R.string.dialog_get_kakao_profile, R.drawable.popup_icon_kakao_selector, 21)
				.setNeutralButton(R.string.cancel, null)
				.setOnDialogListItemClickListener(new MyProfileSnsDialogListener(this))
				.show();
	}

	/**
	 * Asks before the photo (or character icon) is removed from the profile.
	 */
	final void showDeleteContactDialog() {
		new CommonDialogBuilder(this).setDialogType(100).setCancelable(true)
				.setMessage(R.string.pic_delete_ask)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming also closes the photo popup, then removes the captured photo
						// before the icon listener is told.
						PhoneBookUtils.dismissDialog(imageDialog);
						removeCapturedPhoto();
						iconChangeListener.onUserImageDeleted();
					}
				}).show();
	}

	final void connectSnsAccount(AuthType2 authType) {
		// The photo popup is closed before the sign-in flow starts.
		PhoneBookUtils.dismissDialog(imageDialog);
		OAuthManager.loginOAuth(this, authType, new OAuthProfileCallback(this, authType));
	}

	final void downloadProfileImage(String url, boolean useCache) {
		// The full-size image is requested and handed to PhotoSelectCallback when loaded.
		PhotoLoader.getInstance().requestImage(url, PhotoType.FULL, useCache, new PhotoSelectCallback(this));
	}

	/**
	 * Called on SaveMyProfileTask's worker thread once an image change is stored.
	 */
	final void onProfileImageSaveFinished() {
		// Moved to the UI thread because views may only be touched there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The screen may have closed while the save ran; then the image is left alone.
				if (!isFinishing()) {
					updateProfileImage();
				}
			}
		});
	}

	@Override
	public void onResumeAfterPermission() {
		super.onResumeAfterPermission();
		// Before the first load there is nothing to share, so NDEF mode stays off.
		if (profileData != null) {
			profileHandler.enableNdefMode(null, profileData);
			reloadInitialPage();
		}
	}

	@Override
	public void onPauseAfterPermission() {
		super.onPauseAfterPermission();
		profileHandler.disableNdefMode();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// profileData may still be null if the intent arrives before the load.
		profileHandler.handleIntent(intent, null, profileData);
	}

	@Override
	public void onDestroyAfterPermission() {
		try {
			// Wrapped so that an unregister failure, such as after the safe-mode return skipped
			// registration, does not stop the rest of the teardown.
			BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		unregisterCallLogReceiver();
		PhoneBookUtils.dismissDialog(commonDialog);
		// The base teardown runs last, after this screen's receivers and dialog are released.
		super.onDestroyAfterPermission();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2000 (Facebook) and 1 (Kakao) finish the sign-in started by connectSnsAccount.
		if (requestCode == 2000) {
			OAuthManager.getInstance(AuthType2.FACEBOOK).deliverActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1) {
			OAuthManager.getInstance(AuthType2.KAKAO).deliverActivityResult(requestCode, resultCode, data);
		}
		// Every result, these two included, still reaches the base class afterwards.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
