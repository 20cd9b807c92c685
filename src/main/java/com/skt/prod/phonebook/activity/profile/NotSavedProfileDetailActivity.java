/*
 * Shows the profile of a single phone number that is in no contact. The static launchers put the
 * number into the intent, and initParamData reads it back. showProfile then builds the screen from
 * whatever the fields hold so far. startBizcommLoad and refreshView start lookup objects that are
 * handed this activity and fill the package-private fields from there. The running flags, cleared
 * through onSpamQueryFinished and onReportStatusLoaded, keep refreshView from starting a second
 * spam or report-state lookup while one is still out. A refresh broadcast and the return from the
 * user report screen both call refreshView again.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm.BizcommDetailActivity;
import com.skt.prod.phonebook.activity.bizcomm.BizcommInfoEditActivity;
import com.skt.prod.phonebook.activity.bizcomm.BizcommReportNumberCheckActivity;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.model.UserReportModel;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.DownQualityImages;

import java.util.ArrayList;

/**
 * 저장되지 않은 번호의 프로필 화면. One number that is in no contact: the spam user reports about
 * it (SpamUserReportQuery), the user's own report state from the dialer (ReportStatusTask), its business
 * business info (BizcommDetailRequest) and its call log. The number can be saved or shared.
 */
public class NotSavedProfileDetailActivity extends ProfileDetailBaseActivity {

	/** Request code of the dialer's user report screen. */
	private static final int REQUEST_USER_REPORT = 108;

	/**
	 * Only PHONE_NUMBER goes into the intent, so the screen opens with no call log id list.
	 */
	public static void invokeActivity(Activity activity, String phoneNumber) {
		Intent intent = new Intent(activity, NotSavedProfileDetailActivity.class);
		intent.putExtra("PHONE_NUMBER", phoneNumber);
		activity.startActivity(intent);
	}

	/**
	 * The number is the entry's primary number with getPrimaryPhoneNumber(false), and the call log
	 * ids travel under CALL_LOG_ID_LIST.
	 */
	public static void invokeActivity(Activity activity, PhonebookEntry entry, ArrayList<Long> callLogIdList) {
		Intent intent = new Intent(activity, NotSavedProfileDetailActivity.class);
		intent.putExtra("PHONE_NUMBER", entry.getPrimaryPhoneNumber(false));
		intent.putExtra("CALL_LOG_ID_LIST", callLogIdList);
		activity.startActivity(intent);
	}

	public static void invokeActivityWithFlag(Activity activity, PhonebookEntry entry, int flags) {
		Intent intent = new Intent(activity, NotSavedProfileDetailActivity.class);
		// setFlags replaces the intent's flags with the caller's value instead of adding to them.
		intent.setFlags(flags);
		intent.putExtra("PHONE_NUMBER", entry.getPrimaryPhoneNumber(false));
		activity.startActivity(intent);
	}

	/**
	 * Filled from the PHONE_NUMBER extra; null, empty or blank makes onCreateAfterPermission
	 * finish the screen and makes showProfile do nothing.
	 */
	String phoneNumber;
	/**
	 * Spam report data for the number; null until the spam lookup sets it, and handed to the
	 * report screen as it stands.
	 */
	UserReportModel contactModel;
	/**
	 * Null means no business info is known; it also gates t114Name in getDisplayName and the logo
	 * in showProfile.
	 */
	BizcommDetailModel bizcommDetail;
	/**
	 * UNKNOWN until the report-state lookup answers; updateReportToggle leaves the button as it is
	 * for that value.
	 */
	ReportStatus reportState = ReportStatus.UNKNOWN;
	/**
	 * Used only while bizcommDetail is non-null; a blank value falls back to the formatted number.
	 */
	String t114Name;
	String t114PhotoKey;

	/**
	 * Each flag is true from the start of its lookup in refreshView until its finish callback
	 * clears it; if the callback never runs, later refreshes skip that lookup.
	 */
	private boolean spamQueryRunning;
	private boolean reportStatusRunning;

	/**
	 * One receiver for the life of the screen: registered in onCreateAfterPermission and
	 * unregistered in onDestroyAfterPermission.
	 */
	private BroadcastReceiver refreshReceiver = new NotSavedProfileReceiver(this);

	@Override
	public void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		if (AppActivityHelper.finishActivityWhenSafeMode(this)) {
			// Returning here skips the receiver registration; onDestroyAfterPermission still
			// unregisters, inside a try that ignores any exception.
			return;
		}
		// A launch without a number has nothing to show.
		if (TextUtils2.isTrimEmpty(phoneNumber)) {
			finish();
			return;
		}

		mCommonTopMenu.setTitle(R.string.profile_title);
		showAddRightButton();

		// The call log refresh also asks again for the spam and report data.
		BroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
				new IntentFilter("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB"));

		// The business lookup runs once per creation; refreshView repeats only the spam and
		// report-state lookups and the call log load.
		startBizcommLoad();
		refreshView();
	}

	@Override
	public void initParamData() {
		Intent intent = getIntent();
		if (intent != null) {
			phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		}
		// phoneNumbers holds just this one number, or stays empty when the number is blank.
		phoneNumbers = new ArrayList<String>();
		if (!TextUtils2.isTrimEmpty(phoneNumber)) {
			phoneNumbers.add(phoneNumber);
		}
		// Set before initView, since addT114Info hands this listener to its buttons.
		mSingleClickListener = new NotSavedSingleClickListener(this);
	}

	@Override
	public void initView() {
		// Favorite and data gift make no sense for a number without a contact, while save and send
		// stay available.
		favoriteButton.setVisibility(View.GONE);
		dataGiftButton.setVisibility(View.GONE);
		mSaveContactBtn.setVisibility(View.VISIBLE);
		mSendContactBtn.setVisibility(View.VISIBLE);

		showProfile();
	}

	/**
	 * Rebuilds the header and the info area from the number, the business detail and the spam data
	 * known so far.
	 */
	final void showProfile() {
		if (TextUtils2.isTrimEmpty(phoneNumber)) {
			return;
		}
		// Example: a business detail with a blank t114Name gives false, so the header shows the
		// formatted number and the no-saved default image.
		boolean isT114 = bizcommDetail != null && !TextUtils2.isTrimEmpty(t114Name);
		setDisplayName(getDisplayName(), isT114);

		// A logo is loaded asynchronously through ProfileImageLoadListener; without one, the logo
		// is cleared and a default background is chosen.
		if (bizcommDetail != null && bizcommDetail.hasLogo()) {
			PhotoLoader2.getInstance().loadBizcommImageBitmap(bizcommDetail.getProfilePhotoUrl(), t114PhotoKey,
					new ProfileImageLoadListener(this));
		} else {
			setProfileLogoImage(null);
			DownQualityImages.setImageViewWithDownQualityInOOM(mImageBG,
					isT114 ? R.drawable.profile_img_default_t114_01 : R.drawable.profile_img_default_nosaved);
		}

		// Every call starts the info area over, then adds rows in a fixed order: number, spam,
		// business.
		resetInfoArea();
		addPhoneInfoView(phoneNumber, true);

		// addSpamInfo comes first because applyContactModel fills the spam row only when
		// spamItemView already exists.
		addSpamInfo();
		applyContactModel(contactModel);
		updateReportToggle(reportState);

		addT114Info();
		// addT114Info always adds the business row, but it is filled only when a business detail
		// is known.
		if (bizcommDetail != null) {
			showT114Info(true, bizcommDetail.getCategoryName(), bizcommDetail.getFullAddress());
		}
	}

	/**
	 * Asks again for the spam reports and the report state, and reloads the call log.
	 */
	final void refreshView() {
		// Example: a refresh broadcast during a running spam query starts only the report-state
		// task if that one is idle; reloadInitialPage runs every time.
		if (!spamQueryRunning) {
			spamQueryRunning = true;
			new ProfileDataLookupCallback(this, phoneNumber).execute();
		}
		if (!reportStatusRunning) {
			reportStatusRunning = true;
			new ReportStatusTask(this).execute();
		}
		reloadInitialPage();
	}

	final void onSpamQueryFinished() {
		spamQueryRunning = false;
	}

	final void onReportStatusLoaded() {
		reportStatusRunning = false;
	}

	final void applyContactModel(UserReportModel model) {
		if (spamItemView != null) {
			showSpamInfo(model);
		}
	}

	/**
	 * The report button exists only for dialer 1.4.0; a number without a valid call cannot be
	 * reported.
	 */
	final void updateReportToggle(ReportStatus state) {
		// Without the report button or the required dialer version, the report state is never
		// shown.
		if (spamReportButton == null || !TPhoneHelper.isAvailableTPhoneVer140()) {
			return;
		}
		switch (state) {
			case REPORTED_AS_LIKE:
			case REPORTED_AS_DISLIKE:
				showSpamReportState(state);
				break;
			case NOT_REPORTED:
				showSpamReportButton();
				break;
			case NOT_REPORTED_AND_INVALID:
				hideSpamReportButton();
				break;
			default:
				break;
		}
	}

	final void startBizcommLoad() {
		new ContactInfoLookupCallback(this, phoneNumber).execute();
	}

	final void onReportButtonClicked() {
		// An existing report opens the cancel screen. NOT_REPORTED, NOT_REPORTED_AND_INVALID and
		// UNKNOWN open a new report with contactModel, which may still be null. Both screens
		// answer under REQUEST_USER_REPORT.
		if (reportState == ReportStatus.REPORTED_AS_LIKE || reportState == ReportStatus.REPORTED_AS_DISLIKE) {
			GroupCallLauncher.invokeCancelUserReportForResult(this, phoneNumber, REQUEST_USER_REPORT);
		} else {
			GroupCallLauncher.invokeUserReportForResult(this, phoneNumber, contactModel, REQUEST_USER_REPORT);
		}
	}

	final void onProfileImageClicked() {
		if (bizcommDetail != null && bizcommDetail.hasLogo()) {
			showNonEditableSingleLogoPopup(getDisplayName());
		} else {
			showNonEditableSingleImagePopup(getDisplayName());
		}
	}

	final void saveContact() {
		CommunicationLauncher.getInstance().commShowContactAddPopup(this, phoneNumber, t114Name, null);
	}

	final void sendContact() {
		// Sharing needs the user's own profile name; without it the fill-name popup opens and no
		// click statistic is recorded.
		if (ProfileDao.isMyProfileNameFilled()) {
			StatManager.getInstance().addClickAction(getScreenName(), "SNDC");
			CommunicationLauncher.getInstance().commShareNotSavedContacts(this, getDisplayName(), phoneNumber);
		} else {
			ProfileMyEditActivity.showFillMyProfileNamePopup(this);
		}
	}

	final void showBizcommDetail() {
		// Without a business detail the tap does nothing.
		if (bizcommDetail != null) {
			BizcommDetailActivity.invokeActivity(this, bizcommDetail.getBizcommModel(), 2);
		}
	}

	/**
	 * Edits the registered business info, or starts a new registration for this number.
	 */
	final void editT114Info() {
		if (bizcommDetail != null) {
			BizcommInfoEditActivity.invokeActivity(this, bizcommDetail.getBizcommModel());
		} else {
			BizcommReportNumberCheckActivity.invokeActivityWithPhoneNumber(this, phoneNumber);
		}
	}

	@Override
	public String getDisplayName() {
		// Example: with a business detail and t114Name "Cafe", the name is "Cafe"; otherwise it is
		// the number as PhoneNumberHelper formats it.
		if (bizcommDetail != null && !TextUtils2.isTrimEmpty(t114Name)) {
			return t114Name;
		}
		return PhoneNumberHelper.formatNumber(phoneNumber);
	}

	@Override
	public void showMoreMenuPopup() {
		// The menu holds block, pick call log and delete call log, and its clicks go to
		// NotSavedDialogClickListener.
		DropdownMenuBuilder builder = new DropdownMenuBuilder(this);
		setMenuPosition(builder);
		addBlockMenuItem(builder);
		addPickCallLogMenuItem(builder);
		addDeleteCallLogMenuItem(builder);
		builder.setItemClickListner(new NotSavedDialogClickListener(this));
		loadingDialog = builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The refresh runs for any resultCode, so closing the report screen without a change also
		// asks for the data again.
		if (requestCode == REQUEST_USER_REPORT) {
			refreshView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyAfterPermission() {
		try {
			BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		super.onDestroyAfterPermission();
	}
}
