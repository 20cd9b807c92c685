/*
 * Builds the header shown above the main contact list: a scrollable key visual image, the user's
 * own photo, a search bar, a group count label, a group action button and an empty-list panel, all
 * inflated in the constructor and wired to one shared click listener. The owning screen pushes
 * state in through the setters (list view mode, selected group id, item count, command listener),
 * and it must do so before calling refreshAllViews or any single refresh method, because those
 * read only these fields. Click, animation, task and dialog listener objects are built with a
 * reference to this view, and the package-private methods below carry out the actions: profile
 * detail, key visual change or delete, group transfer, group message and group call. A pending
 * camera photo path is carried across state save and restore by SavedState.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.PhotoDialogBuilder;
import com.skt.prod.phonebook.activity.common.PhotoViewDialog;
import com.skt.prod.phonebook.activity.common.CancelOnOutsideTouchDialog;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.MainCommandListener;
import com.skt.prod.phonebook.activity.multicheck.MultiCheckActivity;
import com.skt.prod.phonebook.activity.multicheck.TransferSelectActivity;
import com.skt.prod.phonebook.activity.profile.AddProfileActivity;
import com.skt.prod.phonebook.activity.profile.MyProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.activity.setting.RecommendProfileActivity;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.KeyVisualManager;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;
import com.skt.prod.phonebook.util.ViewShotUtils;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public class MainListHeaderView extends LinearLayout {
	private final static String TAG = MainListHeaderView.class.getSimpleName();

	int listViewMode;
	long selectedGroupId;
	int selectedGroupListItemCount;
	int selectedIcon;
	MainCommandListener commandListener;
	MainActivity mainActivity;
	ContactProfile myProfile;
	/**
	 * Handler used to post the delayed group count reveal and the key visual scroll.
	 */
	private Handler mainHandler = TpdApplication.getInstance().getMainHandler();
	private String capturePhotoPath;
	int pendingMode;
	boolean groupCountVisible;
	/**
	 * Non-null while a profile image load is running; refreshMyProfileImage checks it so that only
	 * one load task exists at a time.
	 */
	MainListHeaderProfileTask myProfileImageTask = null;
	/**
	 * Counts refresh requests that arrive while a load is already running. It is reset to 0 when a
	 * new task starts.
	 */
	int refreshCount = 0;
	private SingleClickListener clickListener = new MainListHeaderClickListener(this);
	/**
	 * Keeps startLogoAnimation from restarting the animation while it is set.
	 * showGroupActionDialog clears it when a full-sync dialog blocks the menu.
	 */
	boolean logoAnimating;
	Animation.AnimationListener logoAnimationListener = new MainListHeaderLogoAnimationListener(this);

	ScrollView keyVisualScroller;
	ImageView keyVisual;
	TextView groupCountView;
	View myPhotoContainer;
	CircleImageView myPhoto;
	View searchBarContainer;
	View groupActionContainer;
	ImageView groupActionIcon;
	LinearLayout popupSetProfileImage;
	
	// 빈 그룹일 경우 보이는 화면
	private View emptyListContainer;
	private ImageView emptyListImage;
	private TextView emptyListText;
	TextView emptyListAddButton;

	public MainListHeaderView(Context context) {
		super(context);
		// The context must be a MainActivity, because the cast fails for any other context and
		// every action method opens screens or dialogs through it.
		this.mainActivity = (MainActivity)context;

		// The layout is inflated into this view itself, so this must run before the findViewById
		// calls below or they return null.
		LayoutInflater.from(getContext()).inflate(R.layout.listview_overscrollview, this);

		this.setOrientation(LinearLayout.VERTICAL);

		/**
		 * 배경 이미지 (key visual) 영역
		 */
		keyVisualScroller = (ScrollView)findViewById(R.id.key_visual_scroller);
		keyVisualScroller.setVerticalFadingEdgeEnabled(false);
		keyVisualScroller.setVerticalScrollBarEnabled(false);
		keyVisual = (ImageView)findViewById(R.id.key_visual);
		keyVisual.setOnClickListener(clickListener);

		groupCountView = (TextView)findViewById(R.id.group_count);
		// HEADER 영역 View Set
		myPhotoContainer = findViewById(R.id.my_photo_container);
		myPhotoContainer.setOnClickListener(clickListener);

		myPhoto = (CircleImageView)findViewById(R.id.my_photo);

		searchBarContainer = findViewById(R.id.search_bar_container);
		searchBarContainer.setOnClickListener(clickListener);

		groupActionContainer = findViewById(R.id.group_action_container);
		groupActionContainer.setOnClickListener(clickListener);

		groupActionIcon = (ImageView) findViewById(R.id.group_action_icon);

		popupSetProfileImage = (LinearLayout)findViewById(R.id.ll_popup_set_profile_image_plz);
		popupSetProfileImage.setOnClickListener(clickListener);
		
		/**
		 * 사람이 하나도 없을 때 나타나는 화면
		 */
		this.emptyListContainer = findViewById(R.id.empty_list_container);
		this.emptyListImage = (ImageView) findViewById(R.id.empty_list_img);
		this.emptyListText = (TextView) findViewById(R.id.empty_list_text);
		
		this.emptyListAddButton = (TextView) findViewById(R.id.empty_list_add_btn);
		this.emptyListAddButton.setBackgroundResource(R.drawable.group_empty_add_selector);
		this.emptyListAddButton.setOnClickListener(clickListener);
	}

	public void setListViewMode(int listViewMode) {
		this.listViewMode = listViewMode;
	}

	public void setSelectedGroupId(long selectedGroupId) {
		this.selectedGroupId = selectedGroupId;
	}

	public void setSelectedGroupListItemCount(int count) {
		this.selectedGroupListItemCount = count;
	}

	public void setCommandListener(MainCommandListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * 그룹 카운트 표시 여부 설정
	 * @param visible
	 */
	public void setGroupCountVisible(boolean visible) {
		// The count is hidden when the caller asks for that, and also for group id -500L even if
		// visible is true. selectedGroupId must therefore be set before this call. clearAnimation
		// stops any reveal animation that is running.
		if (!visible || this.selectedGroupId == -500L) {
			this.groupCountView.clearAnimation();
			this.groupCountView.setVisibility(View.INVISIBLE);
			this.groupCountVisible = false;
		} else {
			// The reveal runs 200 ms later. The flag is set at once, so isGroupCountVisible
			// returns true before the label actually appears.
			this.mainHandler.postDelayed(new MainListHeaderVisibilityRunnable(this), 200);
			this.groupCountVisible = true;
		}
	}

	public boolean isGroupCountVisible() {
		return this.groupCountVisible;
	}

	/**
	 * key visual image 스크롤위치 잡아주기
	 */
	public void scrollKeyVisual() {
		this.mainHandler.post(new MainListHeaderScrollRunnable(this));
	}

	/**
	 * KEY VISUAL 이미지 갱신
	 */
	public void refreshKeyVisualImage() {
		KeyVisualManager.getInstance().setKeyVisualImage(this.keyVisual, selectedGroupId);
	}

	/**
	 * 그룹명, 그룹멤버 수 갱신
	 *
	 * @param text The html text like &lt;b&gt;Text&lt;/b&gt;
	 */
	public void setGroupCountText(Spanned text) {
		this.groupCountView.setText(text);
	}

	/**
	 * 내 사진 이미지 갱신
	 */
	public void refreshMyProfileImage() {
		// Only one load runs at a time. For example, three calls made while a load is in progress
		// leave refreshCount at 3 and start no new task.
		if(myProfileImageTask == null) {
			this.refreshCount = 0;
			this.myProfileImageTask = new MainListHeaderProfileTask(this);
			this.myProfileImageTask.execute();
		} else {
			this.refreshCount++;
		}
	}

	/**
	 * 그룹 추가/삭제 영역 표시 갱신
	 */
	public void refreshGroupActionViews() {
		//그룹 추가, 삭제 가능한 컨테이너 보일지 말지 결정
		if (this.listViewMode != 1 && this.selectedGroupId != 0L
				&& this.selectedGroupId != -500L && this.selectedGroupId != -400L && this.selectedGroupId != -300L && this.selectedGroupListItemCount != 0) {
			// Reached only when the mode is not 1, the group id is none of 0, -500, -400 or -300,
			// and the group has at least one item. For example, id 7 with 3 items shows the
			// container, and id 7 with 0 items hides it.
			groupActionContainer.setVisibility(View.VISIBLE);
		} else {
			groupActionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 빈 그룹인 경우 컨테이너 보이게 하기
	 */
	public void refreshEmptyList() {
		// The panel depends only on the item count, so setSelectedGroupListItemCount must be
		// called before this method.
		if (this.selectedGroupListItemCount != 0) {
			this.emptyListContainer.setVisibility(View.GONE);
		} else {
			this.emptyListContainer.setVisibility(View.VISIBLE);

			// 그룹 아이콘에 맞는 멤버 추가 이미지
			GroupModel groupModel = getCurrentGroup();

			// When the group is not found in the cache, or the lookup fails, the generic
			// member-add icon is used.
			if(groupModel != null) {
				this.emptyListImage.setImageResource(GroupIcons.getGroupMemberAddIconResId(groupModel.getIconType()));
			} else {
				this.emptyListImage.setImageResource(R.drawable.icon_member_add_1);
			}

			// 상황별로 나타나는 이미지 위치가 다름.
			int res;
			// The top margin of the image depends on the group: -300L uses the profile dimension,
			// and every other id uses the general one.
			if (selectedGroupId == -300L) {
				res = R.dimen.main_list_empty_img_margin_top_profile;
			} else {
				res = R.dimen.main_list_empty_img_margin_top_general;
			}
			PhoneBookUtils.changeMarginTop(this.emptyListImage, getResources().getDimensionPixelSize(res));

			// 부연설명도 상황에 맞게 다르게 설정
			this.emptyListAddButton.setVisibility(View.VISIBLE);

			// Mode 1 is checked before any group id, so in that mode the all-contacts text wins
			// whatever selectedGroupId holds. For -400L and -500L the add button, made visible
			// just above, is hidden again.
			if(this.listViewMode == 1) {
				this.emptyListText.setText(R.string.no_have_people_all);
				this.emptyListAddButton.setText(R.string.add_contact);
			} else if(this.selectedGroupId == -200L) {
				this.emptyListText.setText(R.string.no_have_favorite_people);
				this.emptyListAddButton.setText(R.string.add_favorite_contact);
			} else if(this.selectedGroupId == -300L) {
				this.emptyListText.setText(R.string.no_have_profile_connected_people);
				this.emptyListAddButton.setText(R.string.add_profile_connected);
			} else if(this.selectedGroupId == -400L) {
				this.emptyListText.setText(R.string.no_have_unclassified_people);
				this.emptyListAddButton.setVisibility(View.GONE);
			} else if(this.selectedGroupId == -500L) {
				this.emptyListText.setText(R.string.no_have_call_log_people);
				this.emptyListAddButton.setVisibility(View.GONE);
			} else {
				this.emptyListText.setText(R.string.no_have_people);
				this.emptyListAddButton.setText(R.string.add_people);
			}
		}
	}

	/**
	 * Scans the cached group list for an id equal to selectedGroupId. Any exception thrown while
	 * reading or iterating the list is swallowed, and null is returned in that case just as when
	 * nothing matches.
	 */
	private GroupModel getCurrentGroup() {
		try {
			List<GroupModel> groupList = ContactCache.getInstance().getGroupList();
			for(GroupModel model : groupList) {
				if(model.getId() == selectedGroupId)
					return model;
			}
		} catch (Exception e) {}

		return null;
	}

	/**
	 * Returns a new two-element array holding the x and y screen position of the search bar. The
	 * values are meaningful only after the view has been laid out.
	 */
	public int[] getSearchBarLocationOnScreen() {
		int[] location = new int[2];
		searchBarContainer.getLocationOnScreen(location);
		return location;
	}

	/**
	 * The profile image is reloaded through an async task, while the other three refreshes update
	 * their views directly.
	 */
	public void refreshAllViews() {
		this.refreshMyProfileImage();
		this.refreshKeyVisualImage();
		this.refreshGroupActionViews();
		this.refreshEmptyList();
	}

	/**
	 * Handles camera capture and group icon selection results.
	 * @param requestCode
	 * @param resultCode
	 * @param data - the returned data intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 3 and 5 are handled; results for any other code are ignored here.
		switch (requestCode) {
			case 3:
		        // The key visual is saved only when the result is OK, the intent carries a media
		        // extra, and the path is read from the same intent. The group may be null if the
		        // id is not in the cache.
		        if(resultCode == Activity.RESULT_OK && data != null) {
		            ProdMedia media = (ProdMedia) data.getParcelableExtra("MEDIA_FILE");
		            capturePhotoPath = data.getStringExtra("FILE_PATH");
		            if(media != null) {
						String absolutePath = this.capturePhotoPath;
						GroupModel groupModel = ContactCache.getInstance().getGroupById(selectedGroupId);
						KeyVisualManager.getInstance().setAndSaveKeyVisualWithUserImage(mainActivity, keyVisual, groupModel, media, absolutePath);
		            }
				} else if(resultCode == 16) {
					MessageToast.showToastMessage(mainActivity, R.string.image_change_failed, Toast.LENGTH_SHORT);
				}
		        // The path is cleared after any result for code 3, so saved state carries a value
		        // only while a capture is still pending.
		        capturePhotoPath = null;
				break;
			case 5:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// A missing extra yields -1, which leaves selectedIcon unchanged and starts no
					// task. Otherwise the task is started after selectedIcon is stored.
					int iconType = data.getIntExtra("SELECTED_ICON", -1);
					if(iconType != -1) {
						this.selectedIcon = iconType;
						MainListHeaderGroupImageTask task = new MainListHeaderGroupImageTask(this);
						task.execute();
					}
				}
				break;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// The path is wrapped around the superclass state so that the view's own state is still
		// restored.
		SavedState savedState = new SavedState(superState);
		savedState.capturePhotoPath = this.capturePhotoPath;
		return savedState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State that this class did not produce is passed to the superclass unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState)state;
		this.capturePhotoPath = savedState.capturePhotoPath;
		super.onRestoreInstanceState(savedState.getSuperState());
	}

	boolean hasMyProfilePhoto() {
		// myProfile must already be set. The result is true when the photo key is non-zero or the
		// icon type is positive.
		return this.myProfile.getPhotoKey() != 0L || this.myProfile.getIconType() > 0;
	}

	/**
	 * 빈 목록의 추가 버튼 처리
	 */
	void onEmptyListAddButtonClick() {
		// Dispatch order: mode 1 opens profile creation with -1; group -300L opens recommendations
		// if the user's profile name is filled and otherwise prompts for it; any other non-zero
		// group opens multi-select with 3. Group 0 outside mode 1 does nothing.
		if (this.listViewMode == 1) {
			AddProfileActivity.invokeActivity(this.mainActivity, -1L);
		} else if (this.selectedGroupId == -300L) {
			if (ProfileDao.isMyProfileNameFilled()) {
				RecommendProfileActivity.invokeActivity(this.mainActivity);
			} else {
				ProfileMyEditActivity.showFillMyProfileNamePopup(this.mainActivity);
			}
		} else if (this.selectedGroupId != 0L) {
			MultiCheckActivity.invokeActivity(this.mainActivity, 3, this.selectedGroupId);
		}
	}

	void showMyProfileDetail() {
		// The sync checks run only when PhoneFeatureHelper reports no USIM. The OEM sync check comes
		// first, so its error wins when both are incomplete.
		if (!PhoneFeatureHelper.isUsimExistPhone(this.mainActivity)) {
			if (!AccountPreferences.getInstance().isOemSyncCompleted()) {
				ApiErrorHandler.handleApiError(this.mainActivity, 100014);
				return;
			}
			if (!AccountPreferences.getInstance().isMyProfileDownloaded()) {
				ApiErrorHandler.handleApiError(this.mainActivity, 100006);
				return;
			}
		}
		// Reached when a USIM is reported, or when both sync flags are set. The click statistic is
		// recorded only on this path, not when an error dialog is shown.
		MyProfileDetailActivity.invokeActivity(this.mainActivity, this.myProfile);
		StatManager.getInstance().addClickAction("MainListHeaderView", "MHMP");
	}

	/**
	 * key visual 이미지 변경 메뉴 표시
	 */
	void showKeyVisualMenu() {
		// While a full sync is running, a dialog is shown instead and no menu opens.
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(this.mainActivity)) {
			return;
		}
		GroupModel groupModel = ContactCache.getInstance().getGroupById(this.selectedGroupId);
		// A group missing from the cache gives an empty title, and the icon-select listener then
		// receives a null group.
		String title = groupModel != null ? groupModel.getTitle() : "";
		BitmapDrawable drawable = (BitmapDrawable) this.keyVisual.getDrawable();
		// The dialog shows the drawable's own bitmap when one is set, and otherwise a snapshot of
		// the view.
		Bitmap bitmap = drawable != null ? drawable.getBitmap() : ViewShotUtils.getViewShotImage(this.keyVisual);
		boolean hasKeyVisual = KeyVisualManager.getInstance().hasKeyVisual(this.selectedGroupId);
		PhotoDialogBuilder builder = new PhotoDialogBuilder(this.mainActivity)
				.setTopTitle(title).setImage(bitmap).setAnimationStartPivotView(this.keyVisual)
				.setActionBtn1(R.string.profile_picture_take, R.drawable.icon_camera_selector, new MainListHeaderTakePictureListener(this))
				.setActionBtn2(R.string.profile_picture_pick, R.drawable.icon_gallery_selector, new MainListHeaderPickPictureListener(this))
				.setActionBtn3(R.string.group_icon_select_title, R.drawable.icon_bg_select_selector,
						new MainListHeaderSelectIconListener(this, groupModel));
		// The delete action is offered only when a key visual is stored for the selected group.
		if (hasKeyVisual) {
			builder.setActionBtn4(R.string.delete_pic, R.drawable.bottom_menu_icon_delete_normal_selector,
					R.color.color_f14111_000000_selector, new MainListHeaderDeleteKeyVisualListener(this));
		}
		PhotoViewDialog dialog = builder.showWithAnimation();
		// Registering the dialog with the activity lets it track the dialog currently on screen.
		if (this.mainActivity != null) {
			this.mainActivity.setShowingDialog(dialog);
		}
	}

	void startLogoAnimation() {
		// A second call while the flag is set starts nothing, so at most one pop animation runs on
		// the icon.
		if (!this.logoAnimating) {
			this.logoAnimating = true;
			Animation animation = AnimationHelper.popLogoAnimation();
			animation.setAnimationListener(this.logoAnimationListener);
			this.groupActionIcon.startAnimation(animation);
		}
	}

	void showProfileImageSetGuide() {
		MyProfileDetailActivity.invokeActivityForProfileImageSetGuide(this.mainActivity, this.myProfile);
	}

	void showDeleteKeyVisualConfirmDialog() {
		new CommonDialogBuilder(this.mainActivity).setDialogType(100).setMessage(R.string.pic_delete_ask)
				.setCancelable(true).setPositiveButton(R.string.confirm, new MainListHeaderDeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	void deleteKeyVisual() {
		KeyVisualManager.getInstance().deleteKeyVisual(this.mainActivity, this.keyVisual, this.selectedGroupId,
				new MainListHeaderKeyVisualDeleteCallback(this));
	}

	/**
	 * 그룹 전송/문자/통화 메뉴 표시
	 */
	void showGroupActionDialog() {
		GroupModel groupModel = ContactCache.getInstance().getGroupById(this.selectedGroupId);
		String defaultTitle = this.mainActivity.getString(R.string.function_group);
		// The title is the group name cut to 12 bytes with "..." appended, or the default label
		// when there is no group or name. A quantity string chosen by selectedGroupListItemCount
		// is appended, with the count also given as its format argument.
		String title = (groupModel != null && groupModel.getTitle() != null
				? TextUtils2.cutByteLength(groupModel.getTitle(), 12, "...") : defaultTitle)
				+ getResources().getQuantityString(R.plurals.function_group_title_sub,
						this.selectedGroupListItemCount, Integer.valueOf(this.selectedGroupListItemCount));
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(this.mainActivity)) {
			// Clearing the flag here lets the next startLogoAnimation call run again, since no
			// dialog dismiss listener is attached on this path.
			this.logoAnimating = false;
		} else {
			ListDialogBuilder builder = new ListDialogBuilder(this.mainActivity, 4)
					.setTitle(title)
					.addDataWithId(R.string.dialog_group_transfer, R.drawable.popup_icon_groupsend_selector, 19)
					.addDataWithId(R.string.dialog_group_message, R.drawable.popup_icon_groupsms_selector, 18);
			// The menu always has the transfer and message items; a third item is added only on
			// this branch.
			if (TPhoneHelper.isAvailableTPhoneVer140()) {
				// The group call item is added only when TPhoneHelper allows it.
				builder.addDataWithId(R.string.dialog_group_call, R.drawable.popup_icon_profile_groupcall_selector, 14);
			}
			CancelOnOutsideTouchDialog dialog = builder.setNeutralButton(R.string.cancel, null)
					.setOnDialogListItemClickListener(new MainListHeaderGroupActionItemListener(this))
					.setOnDismissListener(new MainListHeaderGroupActionDismissListener(this)).show();
			if (this.mainActivity != null) {
				this.mainActivity.setShowingDialog(dialog);
			}
			StatManager.getInstance().addClickAction("MainListHeaderView", "GLMB");
		}
	}

	/**
	 * 그룹 연락처 전송 (최대 100명)
	 */
	void transferGroupContacts() {
		if (!ProfileDao.isMyProfileNameFilled()) {
			ProfileMyEditActivity.showFillMyProfileNamePopup(this.mainActivity);
			return;
		}
		// Transfer is limited to 100 members: a count of 100 passes, and 101 shows the limit toast
		// and stops.
		if (this.selectedGroupListItemCount > 100) {
			MessageToast.showToastMessage(this.mainActivity,
					Html.fromHtml(this.mainActivity.getString(R.string.can_not_transfer_group_contacts_over_limit_count,
							Integer.valueOf(100))), Toast.LENGTH_SHORT);
			return;
		}
		// 전화번호가 있는 멤버가 하나라도 있어야 전송 가능
		for (ContactData contact : ContactCache.getInstance().getContactListByGroupId(this.selectedGroupId)) {
			if (!TextUtils2.isTrimEmpty(contact.getPrimaryPhoneNumber())) {
				TransferSelectActivity.invokeActivityForGroupTransfer(this.mainActivity, 2, this.selectedGroupId);
				return;
			}
		}
		// Reached when no member has a non-blank primary number, which includes an empty group.
		MessageDialog.getNewMessageDialog(this.mainActivity, R.string.dialog_group_transfer,
				R.string.can_not_share_group_contacts_cuz_of_no_phone_number).show();
	}

	void sendGroupMessage() {
		String separator;
		// The separator depends on the device: a comma where DeviceInfo requires it, and a
		// semicolon otherwise.
		if (DeviceInfo.getInstance().isNeedCommaSeparatorForGroupMessage()) {
			separator = ",";
		} else {
			separator = ";";
		}
		StringBuilder builder = new StringBuilder();
		ArrayList<CharSequence> phoneNumbers = new ArrayList<>();
		for (ContactData contact : ContactCache.getInstance().getContactListByGroupId(this.selectedGroupId)) {
			String phoneNumber = contact.getPrimaryPhoneNumber();
			if (!TextUtils2.isTrimEmpty(phoneNumber)) {
				phoneNumbers.add(phoneNumber);
				builder.append(phoneNumber).append(separator);
			}
		}
		// The builder is empty only when no member contributed a number, and then the message app
		// is not opened.
		if (builder.length() == 0) {
			MessageDialog.getNewMessageDialog(this.mainActivity, R.string.dialog_group_message,
					R.string.can_not_send_group_message_cuz_of_no_phone_number).show();
		} else {
			// The trailing separator is removed: with ";" the text "A;B;" becomes "A;B". The
			// separate list carries the same numbers one by one.
			PhoneBookUtils.removeLastSeparator(builder, separator);
			CommunicationLauncher.getInstance().commMessage(this.mainActivity, builder.toString(), phoneNumbers);
		}
	}

	void makeGroupCall() {
		List<ContactData> contacts = ContactCache.getInstance().getContactListByGroupId(this.selectedGroupId);
		StringBuilder builder = new StringBuilder();
		for (ContactData contact : contacts) {
			// This uses the boolean variant of getPrimaryPhoneNumber, and numbers are joined with
			// ":" rather than the message separator.
			String phoneNumber = contact.getPrimaryPhoneNumber(true);
			if (!TextUtils2.isTrimEmpty(phoneNumber)) {
				builder.append(phoneNumber).append(":");
			}
		}
		if (builder.length() == 0) {
			MessageDialog.getNewMessageDialog(this.mainActivity, R.string.dialog_group_call,
					R.string.can_not_make_group_call_cuz_of_no_phone_number).show();
		} else {
			// With numbers A and B, the text "A:B:" is trimmed to "A:B" before the group call
			// target selection opens.
			PhoneBookUtils.removeLastSeparator(builder, ":");
			GroupCallLauncher.invokeGroupCallTargetSelect(this.mainActivity, builder.toString());
		}
	}
	
	/**
	 * Carries only capturePhotoPath beyond the superclass state. The Parcel constructor must read
	 * fields in the same order that writeToParcel writes them: superclass state first, then the
	 * string.
	 */
	static class SavedState extends BaseSavedState {
		public String capturePhotoPath;

		SavedState(Parcelable superState) {
			super(superState);
		}
		SavedState(Parcel in) {
			super(in);
			this.capturePhotoPath = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(this.capturePhotoPath);
		}
		
		/**
		 * Parcelable needs this CREATOR to rebuild SavedState from a Parcel when the view state is
		 * restored.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new MainListHeaderSavedStateCreator();
	}
}
