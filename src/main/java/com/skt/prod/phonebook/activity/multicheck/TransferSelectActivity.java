/*
 * Runs the screen where the user picks recipients for sharing one contact card (type 1) or a
 * group's contacts (type 2). The static launchers pass the type, ids, number and name as intent
 * extras. onCreateAfterPermission checks them, builds the views and starts LoadDataTask.
 * loadAllData fills the contact, group and recent-call lists that the three tabs and search show.
 * Clicks on items, groups, call-log rows or a typed number add or remove ContactEntry recipients.
 * selectedItems, the bubble view and the adapters' checked sets must stay in step. Selection is
 * capped at 100, and the share button opens a confirm dialog whose yes-listener does the sending.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.activity.contacts.ContactListView;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.activity.widget.HorizontalScrollBubbleView;
import com.skt.prod.phonebook.activity.widget.OnScrollSectionListener;
import com.skt.prod.phonebook.activity.widget.SectionIndexBar;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.common.ListScrollHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.GroupCountModel;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 주소록 연락처 및 수신번호 선택 요청 Activity
 */
public class TransferSelectActivity extends MandatoryPermissionActivity implements OnScrollSectionListener, AbsListView.OnScrollListener {
	private static String searchText = "";
	/**
	 * Ten dp converted to pixels once, when the class is loaded.
	 */
	static final int itemMarginPx = PhoneBookUtils.getDpToPixel(10.0f);

	/**
	 * Backing list given to contactAdapter; setDisplayedContacts refills this same instance rather
	 * than replacing it, so the adapter keeps seeing it.
	 */
	final ArrayList<ContactData> displayedContacts = new ArrayList<ContactData>();
	/**
	 * Chosen recipients, kept in step with selectionBubbleView and contactAdapter's checked set;
	 * its size is what isSelectionFull and the confirm dialog count.
	 */
	final List<ContactEntry> selectedItems = new ArrayList<ContactEntry>();
	/**
	 * Filled by loadAllData with the members of groupId, only for a group transfer.
	 */
	final List<ContactData> groupMembers = new ArrayList<ContactData>();

	SendContactsTask sendContactsTask = null;
	SendGroupContactsTask groupSearchTask = null;
	SearchContactsTask callLogSearchTask = null;
	/**
	 * The three source lists stay null until loadAllData assigns unmodifiable views; isListEmpty
	 * and the tab methods treat null as empty through PhoneBookUtils.isEmptyList.
	 */
	List<ContactData> contactItems;
	List<GroupModel> groupItems;
	List<PhonebookEntry> callLogItems;
	/**
	 * Cache maps wrapped read-only in loadAllData; loadGroupItems, isGroupAllChecked and
	 * onGroupItemClick look members up here by group id.
	 */
	Map<Long, ArrayList<ContactData>> contactsByGroupId;
	Map<Long, ContactData> contactsById;

	ContactSelectAdapter contactAdapter;
	GroupSelectAdapter groupAdapter;
	TransferSelectAdapter callLogAdapter;

	/**
	 * Read by addSelectedItems to decide bubble visibility and by updateCustomNumberView for the
	 * add-number label.
	 */
	String searchQuery;
	/**
	 * True between enterSearchMode and exitSearchMode; while set, the bubble view, tabs and share
	 * button stay hidden.
	 */
	boolean searchMode;
	TransferSource currentTab = TransferSource.CONTACTS;
	/**
	 * Acts as a guard: onContactItemClick starts a number picker only while this is null, so a
	 * second tap cannot open another.
	 */
	SafeAsyncTask numberPickTask;
	RestoreCheckedGroupsTask contactLoadTask;
	LoadContactsByGroupTask groupLoadTask;
	ComputeCheckedContactsTask selectionLoadTask;
	private int multiCheckType;
	CommonTopMenu topMenu;
	ClearableEditText searchInput;
	HorizontalScrollBubbleView selectionBubbleView;
	TextView bubblePopupText;
	View customNumberContainer;
	TextView customNumberText;
	View searchResultContainer;
	TextView searchResultText;
	View tabContainer;
	View contactTabButton;
	View groupTabButton;
	View recentCallTabButton;
	View contactGroupDivider;
	View groupRecentCallDivider;
	SectionIndexBar indexScroller;
	private TextView scrollSectionText;
	ContactListView listView;
	View shareButtonContainer;
	private View shareButton;
	private TextView selectedCountText;
	private View noContentsContainer;
	private ImageView noContentsImage;
	private TextView noContentsText;
	View noSearchResultContainer;

	private View.OnClickListener tabClickListener = new TransferTabClickListener(this);
	private SingleClickListener clickListener = new TransferActionClickListener(this);
	/**
	 * contactId follows one rule throughout: -1 is the user's own profile, 0 is an unsaved number
	 * taken from the intent, and any other value is a cached contact id.
	 */
	long groupId;
	long contactId;
	String groupTitle;
	private String phoneNumber;
	private String phoneName;

    /**
     * 연락처 공유하기
     */
    public static void invokeActivityForGroupTransfer(Context context, int _multiCheckType, long groupId) {
        // The intent is built on the application context but started through the caller's context.
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), TransferSelectActivity.class);
        intent.putExtra("MULTICHECK_TYPE", _multiCheckType);
        intent.putExtra("GROUP_ID", groupId);

        context.startActivity(intent);
    }

    /**
     * 명함 공유하기
     */
    public static void invokeActivityForContactTransfer(Context context, long _contactId) {
        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), TransferSelectActivity.class);
        // Type 1 marks a contact transfer; CONTACT_ID picks the cached contact whose card is sent.
        intent.putExtra("MULTICHECK_TYPE", 1);
        intent.putExtra("CONTACT_ID", _contactId);

        context.startActivity(intent);
    }

	public static void invokeActivityForNotSavedContactTransfer(Activity activity, String phoneNumber, String phoneName) {
		Intent intent = new Intent(activity, TransferSelectActivity.class);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// No CONTACT_ID is put, so onCreateAfterPermission reads the default 0 and sends the raw
		// number and name instead.
		intent.putExtra("MULTICHECK_TYPE", 1);
		intent.putExtra("PHONE_NUMBER", phoneNumber);
		intent.putExtra("PHONE_NAME", phoneName);
		activity.startActivity(intent);
	}

	public static void invokeActivityForMyProfileTransfer(Activity activity, String phoneNumber, String phoneName) {
		Intent intent = new Intent(activity, TransferSelectActivity.class);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("MULTICHECK_TYPE", 1);
		// -1 selects the own-profile branch in getTargetDisplayName, getTargetNumber and the
		// confirm message.
		intent.putExtra("CONTACT_ID", (long) -1);
		intent.putExtra("PHONE_NUMBER", phoneNumber);
		intent.putExtra("PHONE_NAME", phoneName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		// Setup stops here, before any layout is set, when the profile name check fails; the popup
		// call takes over the screen.
		if(!ProfileDao.isMyProfileNameFilled()) {
			ProfileMyEditActivity.showFillMyProfileNamePopupWithActivityDestroy(this);
			return;
		}

		Intent intent = getIntent();
		// A missing type defaults to 1, a contact transfer.
		multiCheckType = intent.getIntExtra("MULTICHECK_TYPE", 1);
		groupId = intent.getLongExtra("GROUP_ID", 0);
		contactId = intent.getLongExtra("CONTACT_ID", 0);
		phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		phoneName = intent.getStringExtra("PHONE_NAME");
		if (isGroupTransfer()) {
			// Group title is read now because showTransferConfirmDialog puts it in the group
			// message.
			GroupModel group = ContactCache.getInstance().getGroupById(groupId);
			groupTitle = group.getTitle();
		}

		// Contact transfer needs a nonzero id or a non-blank number, group transfer needs a
		// nonzero group id, and any other type fails. Example: contactId 0 with a blank number
		// shows the not-found toast and finishes.
		boolean isContactExist = true;
		if (isContactTransfer()) {
			if (contactId == 0 && TextUtils2.isTrimEmpty(phoneNumber)) isContactExist = false;
		} else if (isGroupTransfer()) {
			if (groupId == 0) isContactExist = false;
		} else {
			isContactExist = false;
		}

		if (!isContactExist) {
			MessageToast.showToastMessage(this, R.string.bizcomm_detail_phonenumber_not_found_for_send, Toast.LENGTH_SHORT);
			finish();
		} else {
			setContentView(R.layout.transfer_select_main);

			// The adapter is bound to displayedContacts, so later tab and search changes only
			// refill that list.
			contactAdapter = new ContactSelectAdapter(this, R.layout.contact_select_list_item, displayedContacts);
			contactAdapter.setSearchMode(false);
			groupAdapter = new GroupSelectAdapter(groupItems);
			callLogAdapter = new TransferSelectAdapter(callLogItems);

			topMenu = (CommonTopMenu) findViewById(R.id.transferCommonTopMenu);
			topMenu.setLeftButtonListener(new TransferBackClickListener(this));

			selectionBubbleView = (HorizontalScrollBubbleView) findViewById(R.id.transferBubble);
			selectionBubbleView.setItemDeleteListener(new ItemDeletedListener(this));
			selectionBubbleView.setOnItemSelectedListener(new BubbleSelectionListener(this));
			bubblePopupText = (TextView) findViewById(R.id.transferBubblePopup);
			customNumberContainer = findViewById(R.id.transferCustomNumberAddContainer);
			customNumberContainer.setOnClickListener(clickListener);
			customNumberText = (TextView) findViewById(R.id.transferCustomNumberText);

			tabContainer = findViewById(R.id.transferTabContainer);
			contactTabButton = findViewById(R.id.transferTabContactBtn);
			groupTabButton = findViewById(R.id.transferTabGroupBtn);
			recentCallTabButton = findViewById(R.id.transferTabRecentCallBtn);
			contactGroupDivider = findViewById(R.id.transferContactAndGroupDivider);
			groupRecentCallDivider = findViewById(R.id.transferGroupAndRecentCallDivider);
			contactTabButton.setOnClickListener(tabClickListener);
			groupTabButton.setOnClickListener(tabClickListener);
			recentCallTabButton.setOnClickListener(tabClickListener);
			// Initial tab state matches what selectContactTab sets: contact tab selected and the
			// divider beside it hidden.
			contactTabButton.setSelected(true);
			contactGroupDivider.setVisibility(View.INVISIBLE);

			searchInput = (ClearableEditText) findViewById(R.id.transferSearchInput);
			searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
			searchInput.setOnClickListener(clickListener);
			searchInput.addTextChangedListener(new SearchTextWatcher(this));
			searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

			indexScroller = new SectionIndexBar(this);
			scrollSectionText = (TextView) findViewById(R.id.transferIndexScrollerSectionText);
			listView = (ContactListView) findViewById(R.id.transferListview);
			PhoneBookUtils.removeListViewOverScrollShadow(listView);
			PhoneBookUtils.setOverscrollForMotorolaListView(listView);
			listView.setOnItemClickListener(new ContactItemClickListener(this));
			listView.setOnScrollListener(this);
			listView.setIndexScroller(indexScroller, this);

			View listHeader = getLayoutInflater().inflate(R.layout.transfer_list_header, null);
			listView.addHeaderView(listHeader);
			searchResultContainer = listHeader.findViewById(R.id.transferSearchResultContainer);
			searchResultText = (TextView) searchResultContainer.findViewById(R.id.transferSearchResultText);

			listView.setAdapter(contactAdapter);
			shareButtonContainer = findViewById(R.id.transferShareBtnContainer);
			shareButton = findViewById(R.id.transferShareBtn);
			shareButton.setOnClickListener(clickListener);
			// Stays disabled until updateShareButton sees at least one bubble item.
			shareButton.setEnabled(false);
			selectedCountText = (TextView) findViewById(R.id.transferSelectedContactCount);

			noContentsContainer = findViewById(R.id.transferNoContentsContainer);
			noContentsImage = (ImageView) findViewById(R.id.transferNoContentsImg);
			noContentsText = (TextView) findViewById(R.id.transferNoContentsText);

			noSearchResultContainer = findViewById(R.id.transferNoSearchResultContainer);

			// Loading starts last, after every view field above has been assigned.
			new LoadDataTask(this).execute();
		}
	}

	/**
	 * 연락처 목록이 비어있을 때 표시할 화면 정보
	 */
	private void showEmptyState(int imageResId, int messageResId) {
		// Swaps the list for the placeholder image and text, and hides the no-search-result view
		// and the index bar as well.
		noContentsContainer.setVisibility(View.VISIBLE);
		noContentsImage.setImageResource(imageResId);
		noContentsText.setText(messageResId);
		noSearchResultContainer.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		indexScroller.setVisibility(View.GONE);
	}

	/**
	 * Used when all three sources are empty, so the tabs are hidden too; the bubble stays visible
	 * when recipients exist and search is off.
	 */
	final void showNoContentsView() {
		hideSearchViews();
		showEmptyState(R.drawable.list_no_contents_icon, R.string.transfer_no_contents);
		tabContainer.setVisibility(View.GONE);

		if (selectionBubbleView.size() > 0 && !searchMode) {
			selectionBubbleView.setVisibility(View.VISIBLE);
		} else {
			selectionBubbleView.setVisibility(View.GONE);
		}
	}

	/**
	 * @return 연락처 리스트가 비어있는지 여부
	 */
	final boolean isListEmpty() {
		// True only when contacts, groups and call-log entries are all null or empty.
		return PhoneBookUtils.isEmptyList(contactItems) && PhoneBookUtils.isEmptyList(groupItems)
				&& PhoneBookUtils.isEmptyList(callLogItems);
	}

	/**
	 * 그룹 목록 로딩 (비어있는 그룹 제외)
	 *
	 */
	final List<GroupModel> loadGroupItems() {
		// Wraps each custom group in GroupCountModel and drops empty groups. In a contact transfer
		// it also drops a group whose only member is the contact being sent. Example: a one-member
		// group holding contactId 42 while sharing 42 is skipped, but a two-member group is kept.
		// It needs contactsByGroupId, so it must run after loadAllData sets the maps.
		List<GroupModel> result = new ArrayList<GroupModel>();
		for (GroupModel g : ContactCache.getInstance().getCustomGroupList(true)) {
			final GroupCountModel countGroup = new GroupCountModel(g);
			if (countGroup.getCount() == 0) {
				continue;
			} else if (isContactTransfer() && countGroup.getCount() == 1 && containsContactInGroup(countGroup, contactId)) {
				continue;
			}

			result.add(countGroup);
		}
		return result;
	}

	private boolean containsContactInGroup(GroupModel group, long contactId) {
		// Linear scan of the group's cached members, comparing contact ids.
		for (ContactData c : contactsByGroupId.get(group.getId())) {
			if (c.getId() == contactId) { return true;}
		}
		return false;
	}

	/**
	 * 최근 연락처 및 통화기록 로딩
	 * + 그룹통화 및 단체문자 제외
	 */
	final List<PhonebookEntry> loadCallLogItems() {
		// Skips group calls, tgroup entries, non-mobile numbers and, in a contact transfer, the
		// number being sent. It then removes duplicates by normalized number, keeping the first
		// entry in call-log order. Example: two calls from one number give one row, but a call and
		// an SMS from it give two.
		List<PhonebookEntry> result = new ArrayList<PhonebookEntry>();
		List<String> rawPhoneNumbers = new ArrayList<String>();
		for (PhonebookEntry item : CallLogManager.getInstance().getCallLogList()) {
			if (item.isGroupCall() || item.isTgroupOn()) {
				continue;
			}

			String rawPhoneNumber = item.getPrimaryPhoneNumber(true);
			if (TextUtils2.isMobilePhoneNumber(rawPhoneNumber) == false) {
				continue;
			}

			if (isContactTransfer()) {
				String copyTransferDataNumber = getTargetNumber();
				String normalCopyTransferData = PhoneNumberHelper.getNormalNumberWithoutDash(copyTransferDataNumber);

				if (normalCopyTransferData.equals(rawPhoneNumber)) {
					continue;
				}
			}

			// Prepend "message:" for identifying SMS number not to conflict the same number of CallLog from dedupe list.
			if (item.isMessage()) {
				rawPhoneNumber = "message:" + rawPhoneNumber;
			}

			if (!rawPhoneNumbers.contains(rawPhoneNumber)) {
				rawPhoneNumbers.add(rawPhoneNumber);
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Builds an entry for a number with no contact: the number serves as both display name and
	 * primary number, as with typed numbers and unsaved call-log rows.
	 */
	private static ContactEntry createCustomItem(String phoneNumber) {
		ContactData c = new ContactData();
		c.setDisplayName(phoneNumber);
		c.setPrimaryPhoneNumber(phoneNumber);
		return new ContactEntry(c);
	}

	void setDisplayedContacts(List<ContactData> contacts) {
		displayedContacts.clear();
		displayedContacts.addAll(contacts);
	}

	/**
	 * -1 returns phoneName as is. 0 returns phoneName unless it is blank after trimming, in which
	 * case the formatted number is returned. Any other id returns the cached contact's display
	 * name. Example: contactId 0 with name "  " yields the formatted number.
	 */
	final String getTargetDisplayName() {
		String name;
		if (contactId == -1) {
			name = phoneName;
		} else if (contactId == 0) {
			if (TextUtils2.isTrimEmpty(phoneName)) {
				name = PhoneNumberHelper.formatNumber(phoneNumber);
			} else {
				name = phoneName;
			}
		} else {
			final ContactData contactDetail = contactsById.get(contactId);
			name = contactDetail.getDisplayName(true);
		}
		return name;
	}

	final String getTargetNumber() {
		String number;
		// Follows the same id rules as getTargetDisplayName: -1 and 0 use the intent's number, and any
		// other id reads the cached contact's primary number.
		if (contactId == -1 || contactId == 0) {
			number = phoneNumber;
		} else {
			final ContactData contactDetail = contactsById.get(contactId);
			number = contactDetail.getPrimaryPhoneNumber(true);
		}
		return number;
	}

	/**
	 * The count comes from the bubble view, not selectedItems; zero disables the button and hides
	 * the count badge.
	 */
	final void updateShareButton() {
		int selectedCount = selectionBubbleView.size();
		if (selectedCount == 0) {
			shareButton.setEnabled(false);
			selectedCountText.setVisibility(View.GONE);
		} else {
			shareButton.setEnabled(true);
			selectedCountText.setText(String.valueOf(selectedCount));
			selectedCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollSectionShow(String sectionTitle) {
		scrollSectionText.setText(sectionTitle);
		scrollSectionText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollSectionHide() {
		scrollSectionText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollSectionChanged(String sectionTitle) {
		scrollSectionText.setText(sectionTitle);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Posting defers the refresh until after the current scroll callback returns.
		searchInput.post(new TransferRefreshRunnable(this));
	}

	/**
	 * ListView 스크롤 멈춤
	 */
	final void stopScroll() {
		ListScrollHelper.stop(listView);
	}

	/**
	 * The bubble removes every entry sharing the raw contact id, possibly several numbers of one
	 * contact, and each removed entry then goes through removeSelectedItem.
	 */
	private void removeContactItems(ContactData deletedContact) {
		List<ContactEntry> deletedItems = selectionBubbleView.deleteItemByRawContactId(deletedContact.getRawContactId());
		for (ContactEntry item : deletedItems) {
			removeSelectedItem(item);
		}
	}

	// 단일 항목 제거
	void removeSelectedItem(ContactEntry item) {
		// This emptiness check runs before selectedItems changes, so it relies on the caller
		// having already removed the bubble item.
		if (selectionBubbleView.size() == 0) {
			selectionBubbleView.setVisibility(View.GONE);
		}
		selectedItems.remove(item);

		// The contact is unchecked in the adapter only when no remaining entry has the same uid.
		// Example: a contact selected under two numbers stays checked until both entries are
		// removed.
		final long selectedContactUid = item.getUid();

		// 제거해야하는건 아닌지 체크
		boolean existOtherItem = false;
		for (ContactEntry i : selectedItems) {
			final long uid = i.getUid();
			if (uid == selectedContactUid) {
				existOtherItem = true;
				break;
			}
		}
		if (!existOtherItem) {
			contactAdapter.removeCheckedItem(item.getContactModel());
			contactAdapter.notifyDataSetChanged();
		}
		updateShareButton();
	}

	// 단일 항목 추가
	void addSelectedItem(ContactEntry item) {
		// An entry already present is ignored; the bubble is shown only outside search mode.
		if (!selectedItems.contains(item)) {
			selectionBubbleView.addItem(item);
			if (!searchMode) {
				selectionBubbleView.setVisibility(View.VISIBLE);
			}
			selectedItems.add(item);
			contactAdapter.addCheckedItem(item.getContactModel());
			contactAdapter.notifyDataSetChanged();
			updateShareButton();
		}
	}

	// 선택 갯수 제한
	boolean isSelectionFull(int toBeAddedCount) {
		// Limit check includes the items about to be added. Example: 99 selected plus 1 gives 100,
		// not full; 100 plus 1 is full.
		int MAX_SELECTION_COUNT = 100;
		return selectedItems.size() + toBeAddedCount > MAX_SELECTION_COUNT;
	}

	final void showLimitToast() {
		int MAX_SELECTION_COUNT = 100;
		// The limit is formatted into the string resource, which is shown as HTML.
		String message = getString(R.string.can_not_add_number_over_limit_count, MAX_SELECTION_COUNT);
		MessageToast.showToastMessage(this, Html.fromHtml(message), Toast.LENGTH_SHORT, true);
	}

	/**
	 * Any running task is cancelled first so only the latest load applies; quiet is handed to the
	 * task unchanged.
	 */
	void startContactLoad(boolean quiet) {
		if (contactLoadTask != null) {
			contactLoadTask.cancel(true);
		}
		contactLoadTask = new RestoreCheckedGroupsTask(this, quiet);
		contactLoadTask.execute();
	}

	final void startSelectionLoad() {
		if (selectionLoadTask != null) {
			selectionLoadTask.cancel(true);
		}
		selectionLoadTask = new ComputeCheckedContactsTask(this);
		selectionLoadTask.execute();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isFinishing()) {
			return super.dispatchTouchEvent(ev);
		}
		// A press outside the bubble view, in raw screen coordinates, hides the tooltip and clears
		// the bubble selection; the event is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!PhoneBookUtils.isInViewBound(selectionBubbleView, ev.getRawX(), ev.getRawY())) {
				// 선택 버블 영역 밖을 터치하면 툴팁을 숨기고, 선택 상태를 초기화한다.
				bubblePopupText.setVisibility(View.GONE);
				selectionBubbleView.clearSelectedItem();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		noSearchResultContainer.setVisibility(View.GONE);
		noContentsContainer.setVisibility(View.GONE);
	}

	private void hideSearchViews() {
		customNumberContainer.setVisibility(View.GONE);
		contactAdapter.setSearchMode(false);
		searchResultContainer.setVisibility(View.GONE);
	}

	/**
	 * Chooses among three states: nothing at all, no contacts but other sources, or the contact
	 * list with its index bar.
	 */
	final void showContactTab() {
		hideSearchViews();
		if (isListEmpty()) {
			showEmptyState(R.drawable.list_no_contents_icon, R.string.transfer_no_contents);
		} else if (PhoneBookUtils.isEmptyList(contactItems)) {
			showEmptyState(R.drawable.list_no_contacts_icon, R.string.transfer_no_contact);
		} else {
			showListView();
			indexScroller.setVisibility(View.VISIBLE);
			// Refills the shared list, then rebinds the adapter, since another tab may have set a
			// different adapter.
			setDisplayedContacts(contactItems);
			listView.setAdapter(contactAdapter);
		}
	}

	final void showGroupTab() {
		hideSearchViews();
		if (PhoneBookUtils.isEmptyList(groupItems)) {
			showEmptyState(R.drawable.list_no_group_icon, R.string.transfer_no_group);
		} else {
			showListView();
			// Only the contact list uses the index bar.
			indexScroller.setVisibility(View.GONE);
			listView.setAdapter(groupAdapter);
		}
	}

	final void showRecentCallTab() {
		hideSearchViews();
		if (PhoneBookUtils.isEmptyList(callLogItems)) {
			showEmptyState(R.drawable.list_no_call_icon, R.string.transfer_no_recent_call_log);
		} else {
			showListView();
			indexScroller.setVisibility(View.GONE);
			listView.setAdapter(callLogAdapter);
		}
	}

	/**
	 * 검색 종료
	 */
	final void exitSearchMode() {
		// 키패드 숨기기
		PhoneBookUtils.hideKeyPad(searchInput);
		// Any fling is stopped before the list is rebuilt for the current tab.
		stopScroll();
		searchMode = false;
		topMenu.setTitle(R.string.transfer_title);
		topMenu.setLeftButtonTxt(getString(R.string.cancel));

		// 검색어 초기화
		searchInput.setText("");

		// 검색 입력창의 포커스를 루트 뷰로 옮긴다
		findViewById(R.id.transferRoot).requestFocus();

		// The share bar comes back and updateShareButton re-derives its state from the bubble
		// count.
		shareButtonContainer.setVisibility(View.VISIBLE);
		updateShareButton();

		if (isListEmpty()) {
			showNoContentsView();
		} else {
			tabContainer.setVisibility(View.VISIBLE);

			if (selectionBubbleView.size() > 0) {
				selectionBubbleView.setVisibility(View.VISIBLE);
			}
			// Re-shows whichever tab was active before search, refreshing its list or empty state.
			switch (currentTab) {
			case CONTACTS:
				showContactTab();
				break;
			case GROUP:
				showGroupTab();
				break;
			case RECENT_CALL:
				showRecentCallTab();
				break;
			}
		}
	}

	// 1: 연락처 공유
	final boolean isContactTransfer() {
		return multiCheckType == 1;
	}

	// 2: 그룹 공유
	final boolean isGroupTransfer() {
		return multiCheckType == 2;
	}

	@Override
	public void onBackPressed() {
		// Back in search mode leaves search instead of closing the screen.
		if (searchMode) {
			exitSearchMode();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 공유 확인 팝업 표시
	 */
	void showTransferConfirmDialog() {
		// The plural is chosen by selectedItems.size(). The own-profile message carries no name,
		// the other contact message adds getTargetDisplayName, and the group message adds
		// groupTitle. Any other type shows no dialog.
		PhoneBookUtils.hideKeyPad(searchInput);
		if (isContactTransfer()) {
			String message;
			if (contactId == -1) {
				message = getResources().getQuantityString(R.plurals.multi_confirm_my_contact_transfer,
						selectedItems.size(), selectedItems.size());
			} else {
				message = getResources().getQuantityString(R.plurals.multi_confirm_contact_transfer,
						selectedItems.size(), selectedItems.size(), getTargetDisplayName());
			}
			new CommonDialogBuilder(this).setDialogType(100)
					.setTitle(R.string.transfer_contacts_share_popup_title).setCancelable(true)
					.setMessage(message).setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new SendContactsClickListener(this)).show();
		} else if (isGroupTransfer()) {
			new CommonDialogBuilder(this).setDialogType(100)
					.setTitle(R.string.transfer_contacts_share_popup_title).setCancelable(true)
					.setMessage(getResources().getQuantityString(R.plurals.multi_confirm_group_transfer,
							selectedItems.size(), selectedItems.size(), groupTitle))
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new SendGroupContactsClickListener(this)).show();
		}
	}

	/**
	 * 연락처, 그룹, 최근기록 데이터 로딩
	 */
	void loadAllData() {
		// Waits for the contact cache's first load before reading the maps, and for the call log's
		// first load before filtering it. Groups are built after the maps because loadGroupItems
		// reads contactsByGroupId.
		ContactCache.getInstance().waitUntilFirstCachedDBLoaded();
		contactsByGroupId = Collections.unmodifiableMap(ContactCache.getInstance().getCachedContactMapByGroupId());
		contactsById = Collections.unmodifiableMap(ContactCache.getInstance().getCachedContactMapById());
		if (isGroupTransfer()) {
			groupMembers.addAll(contactsByGroupId.get(groupId));
		}

		// 공유 대상 연락처와 휴대폰 번호가 없는 연락처는 제외
		List<ContactData> contacts = new ArrayList<ContactData>();
		for (ContactData contact : ContactCache.getInstance().getContactList()) {
			// && binds tighter than ||, so a contact is skipped when it is the one being shared in
			// a contact transfer, or when it has no mobile number, regular or profile.
			if (isContactTransfer() && contact.getId() == contactId || !contact.hasMobilePhoneNumberInclProfileNumbers()) {
				continue;
			}
			contacts.add(contact);
		}
		contactItems = Collections.unmodifiableList(contacts);
		groupItems = Collections.unmodifiableList(loadGroupItems());
		CallLogManager.getInstance().waitUntilFirstCallLogLoaded();
		callLogItems = Collections.unmodifiableList(loadCallLogItems());
		CallLogManager.getInstance().refreshContactsModels(callLogItems);
	}

	/**
	 * @return 연락처의 첫 번째 휴대폰 번호 (없으면 null)
	 */
	static String getFirstMobilePhoneNumber(ContactData contact) {
		// Regular numbers are searched before profile numbers, and the first mobile one wins; null
		// means neither list has one.
		for (String number : contact.getPhoneNumberList(true)) {
			if (PhoneNumberHelper.isMobilePhoneNumber(number)) {
				return number;
			}
		}
		for (String number : contact.getProfilePhoneNumberList(true)) {
			if (PhoneNumberHelper.isMobilePhoneNumber(number)) {
				return number;
			}
		}
		return null;
	}

	void hideSearchKeyPad() {
		PhoneBookUtils.hideKeyPad(searchInput);
	}

	/**
	 * 연락처 항목 선택/해제
	 */
	void onContactItemClick(int position) {
		// Position indexes displayedContacts directly.
		ContactData contact = displayedContacts.get(position);
		// Unchecking removes every entry of that raw contact, even when several of its numbers
		// were selected.
		if (contactAdapter.isCheckedItem(contact)) {
			removeContactItems(contact);
		} else {
			if (isSelectionFull(1)) {
				showLimitToast();
				return;
			}
			// Only mobile numbers count. More than one opens the picker and returns without
			// reloading; otherwise the first number is added.
			ArrayList<String> mobileNumbers = new ArrayList<String>();
			for (String number : contact.getMergedPhoneNumberList()) {
				if (TextUtils2.isMobilePhoneNumber(number, true)) {
					mobileNumbers.add(number);
				}
			}
			// 휴대폰 번호가 여러 개이면 번호 선택
			if (mobileNumbers.size() > 1) {
				if (numberPickTask == null) {
					numberPickTask = new PhoneSelectTask(this, contact);
					numberPickTask.execute();
				}
				return;
			}
			addSelectedItem(new ContactEntry(contact, mobileNumbers.get(0)));
		}
		// After each change the checked groups and checked contacts are recomputed in the
		// background.
		startContactLoad(false);
		startSelectionLoad();
	}

	/**
	 * Appends each mobile entry of numbers to result, casting elements to PhoneNumber; a null or
	 * empty list leaves result untouched.
	 */
	static void addMobilePhoneNumbers(List<PhoneNumber> result, PrimaryDataList numbers) {
		if (!PhoneBookUtils.isEmptyList(numbers)) {
			for (int i = 0; i < numbers.size(); i++) {
				PhoneNumber number = (PhoneNumber) numbers.get(i);
				if (PhoneNumberHelper.isMobilePhoneNumber(number.getNormalPhoneNumber())) {
					result.add(number);
				}
			}
		}
	}

	/**
	 * @return 그룹 내 휴대폰 번호가 있는 연락처가 모두 선택되었는지 여부
	 */
	boolean isGroupAllChecked(long groupId) {
		// Members without a mobile number are ignored. Any unchecked mobile member gives false,
		// and so does a group with no mobile members. Example: three members, one landline-only
		// and two checked, gives true.
		boolean hasCheckedContact = false;
		for (ContactData contact : contactsByGroupId.get(groupId)) {
			if (!contact.hasMobilePhoneNumber()) {
				continue;
			}
			if (!contactAdapter.isCheckedItem(contact)) {
				return false;
			}
			hasCheckedContact = true;
		}
		return hasCheckedContact;
	}

	/**
	 * 그룹 항목 선택/해제
	 */
	void onGroupItemClick(int position) {
		// Position indexes groupItems. A checked group removes all its members and reloads
		// quietly; an unchecked one loads its members in a background task, at most one at a time.
		long id = groupItems.get(position).getId();
		if (groupAdapter.isCheckedItem(id)) {
			for (ContactData contact : contactsByGroupId.get(id)) {
				removeContactItems(contact);
			}
			startContactLoad(true);
			startSelectionLoad();
		} else if (groupLoadTask == null) {
			groupLoadTask = new LoadContactsByGroupTask(this, id);
			groupLoadTask.execute();
		}
	}

	// 여러 항목 추가
	void addSelectedItems(List<ContactEntry> items) {
		// Notifications are paused during the loop so the adapter refreshes once rather than once
		// per item. Unlike addSelectedItem, this checks neither duplicates nor the limit.
		if (!PhoneBookUtils.isEmptyList(items)) {
			contactAdapter.setNotifyOnChange(false);
			for (ContactEntry item : items) {
				selectionBubbleView.addItem(item);
				selectedItems.add(item);
				contactAdapter.addCheckedItem(item.getContactModel());
			}
			contactAdapter.setNotifyOnChange(true);
			contactAdapter.notifyDataSetChanged();
			// Bubble visibility keys on an empty search query here, not on searchMode.
			if (TextUtils2.isEmpty(searchQuery)) {
				selectionBubbleView.setVisibility(View.VISIBLE);
			}
			updateShareButton();
		}
	}

	/**
	 * 최근기록 항목 선택/해제
	 */
	void onCallLogItemClick(int position) {
		// Checked state is keyed by the entry's UID. A saved contact's bubble item is removed by
		// raw contact id and number. An unsaved number's item is removed by number, and
		// selectedItems by a rebuilt custom entry.
		PhonebookEntry item = callLogItems.get(position);
		if (callLogAdapter.isCheckedItem(item.getUID())) {
			callLogAdapter.removeCheckedItem(item.getUID());
			callLogAdapter.notifyDataSetChanged();
			if (item.isSavedContact()) {
				removeSelectedItem(selectionBubbleView.deleteItemByRawContactIdAndNormalPhoneNumber(item.getRawContactId(),
						item.getPrimaryPhoneNumber(true)));
			} else {
				selectionBubbleView.deleteItemByNormalPhoneNumber(item.getPrimaryPhoneNumber(true));
				if (selectionBubbleView.size() == 0) {
					selectionBubbleView.setVisibility(View.GONE);
				}
				selectedItems.remove(createCustomItem(item.getPrimaryPhoneNumber(true)));
				updateShareButton();
			}
		} else if (PhoneNumberHelper.isMobilePhoneNumber(item.getPrimaryPhoneNumber(true))) {
			if (isSelectionFull(1)) {
				showLimitToast();
			} else {
				callLogAdapter.addCheckedItem(item.getUID());
				callLogAdapter.notifyDataSetChanged();
				if (item.isSavedContact()) {
					// A saved contact becomes an entry built from the call-log item, carrying that
					// item's primary number.
					addSelectedItem(new ContactEntry(ContactData.getInstance(item), item.getPrimaryPhoneNumber()));
				} else {
					addSelectedItem(createCustomItem(item.getPrimaryPhoneNumber(true)));
				}
			}
		}
		startContactLoad(false);
		startSelectionLoad();
	}

	/**
	 * 검색 시작
	 */
	void enterSearchMode() {
		// Runs only once per search session. Keypad display is posted so it runs after the current
		// event; bubble, tabs and share bar are hidden and the contact list shown.
		if (!searchMode) {
			stopScroll();
			searchInput.post(new ShowKeyPadRunnable(this));
			topMenu.setTitle(R.string.search);
			topMenu.setLeftButtonTxt(getString(R.string.prev));
			selectionBubbleView.setVisibility(View.GONE);
			tabContainer.setVisibility(View.GONE);
			shareButtonContainer.setVisibility(View.GONE);
			showContactTab();
			searchMode = true;
		}
	}

	/**
	 * 검색창에 입력한 번호를 수신번호로 추가
	 */
	void addCustomNumber() {
		// Checks run in order: limit, mobile format, equal to the number being sent, already
		// selected. Any failure returns, with a toast in all but the format case.
		PhoneBookUtils.hideKeyPad(searchInput);
		if (isSelectionFull(1)) {
			showLimitToast();
			return;
		}
		String input = searchInput.getText().toString().trim();
		if (!TextUtils2.isMobilePhoneNumber(input, true)) {
			return;
		}
		String normalNumber = PhoneNumberHelper.getNormalNumberWithoutDash(input);
		if (normalNumber.equals(PhoneNumberHelper.getNormalNumberWithoutDash(getTargetNumber()))) {
			MessageToast.showToastMessage(this, R.string.same_send_and_receive, Toast.LENGTH_SHORT);
			return;
		}
		for (ContactEntry item : selectedItems) {
			if (normalNumber.equals(item.getPhoneNumber(true))) {
				MessageToast.showToastMessage(this, R.string.alreay_added_contacts, Toast.LENGTH_SHORT);
				return;
			}
		}

		// 대표번호가 일치하는 연락처, 또는 번호를 포함하는 연락처 찾기
		ContactData primaryMatch = null;
		ContactData numberMatch = null;
		// The loop stops at the first contact whose primary number equals the input or which
		// contains it, so a later contact with a primary match is not reached.
		if (contactItems.size() > 0) {
			for (ContactData contact : contactItems) {
				if (normalNumber.equals(contact.getPrimaryPhoneNumber(true))) {
					primaryMatch = contact;
					break;
				}
				if (contact.containsPhoneNumber(normalNumber)) {
					numberMatch = contact;
					break;
				}
			}
		}

		ContactEntry entry;
		if (primaryMatch != null) {
			// A primary match uses the contact's default number, while a contained match keeps the
			// typed input as the chosen number.
			entry = new ContactEntry(primaryMatch);
		} else if (numberMatch != null) {
			entry = new ContactEntry(numberMatch, input);
		} else {
			entry = createCustomItem(input);
		}
		// After adding, the input is cleared and search is left, then both background loads
		// restart.
		addSelectedItem(entry);
		searchInput.setText("");
		customNumberContainer.setVisibility(View.GONE);
		exitSearchMode();
		startContactLoad(false);
		startSelectionLoad();
	}

	/**
	 * The divider beside the selected tab is hidden: the contact tab hides the contact-group
	 * divider, the group tab hides both, the recent tab hides the group-recent divider.
	 */
	void selectContactTab() {
		stopScroll();
		currentTab = TransferSource.CONTACTS;
		contactTabButton.setSelected(true);
		groupTabButton.setSelected(false);
		recentCallTabButton.setSelected(false);
		contactGroupDivider.setVisibility(View.INVISIBLE);
		groupRecentCallDivider.setVisibility(View.VISIBLE);
		showContactTab();
	}

	void selectGroupTab() {
		stopScroll();
		currentTab = TransferSource.GROUP;
		contactTabButton.setSelected(false);
		groupTabButton.setSelected(true);
		recentCallTabButton.setSelected(false);
		contactGroupDivider.setVisibility(View.INVISIBLE);
		groupRecentCallDivider.setVisibility(View.INVISIBLE);
		showGroupTab();
	}

	void selectRecentCallTab() {
		stopScroll();
		currentTab = TransferSource.RECENT_CALL;
		contactTabButton.setSelected(false);
		groupTabButton.setSelected(false);
		recentCallTabButton.setSelected(true);
		contactGroupDivider.setVisibility(View.VISIBLE);
		groupRecentCallDivider.setVisibility(View.INVISIBLE);
		showRecentCallTab();
	}

	/**
	 * 검색 결과에 일치하는 번호가 없으면 입력 번호 추가 영역 표시
	 */
	void updateCustomNumberView(String input, ArrayList<ContactData> searchResults) {
		// The add-number row appears only for a mobile-format input with no perfectly matching
		// result; its label uses the searchQuery field, not input.
		if (TextUtils2.isMobilePhoneNumber(input)) {
			boolean hasPerfectMatch = false;
			for (ContactData contact : searchResults) {
				if (contact.isPerfectMatching()) {
					hasPerfectMatch = true;
					break;
				}
			}
			if (hasPerfectMatch) {
				customNumberContainer.setVisibility(View.GONE);
				return;
			}
			customNumberContainer.setVisibility(View.VISIBLE);
			customNumberText.setText(searchQuery + " " + getString(R.string.multi_transfer_contacts_input_number_add));
			noSearchResultContainer.setVisibility(View.GONE);
			return;
		}
		customNumberContainer.setVisibility(View.GONE);
	}
}
