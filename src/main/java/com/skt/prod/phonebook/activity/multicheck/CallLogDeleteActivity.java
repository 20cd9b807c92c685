package com.skt.prod.phonebook.activity.multicheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.contacts.ContactListView;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.common.ListScrollHelper;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.SyncStateHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

public class CallLogDeleteActivity extends MandatoryPermissionActivity implements TextWatcher, AbsListView.OnScrollListener
{
	private static String defaultText = "";

	ArrayList<PhonebookEntry> callLogs = null;
	Object lock = new Object();

	CallLogDeleteAdapter adapter;
	boolean deleteAllCallLogs;
	private CallLogSearchTask searchTask = null;

	private TextView eventText;
	LinearLayout searchLayout;
	View eventLayout;
	ClearableEditText searchEditText;
	private ImageView searchGoButton;
	private float density;

	private View headerView;
	LinearLayout searchResultLayout;
	TextView searchResultText;
	TextView totalCountText;
	View selectAllView;
	ImageView selectCheckBox;
	boolean allSelected = false;
	private boolean headerAdded;
	View noSearchResultView;
	private LinearLayout selectInfoLayout;
	private TextView selectInfoText;
	boolean bottomMenuBusy = false;
	TextView bottomNoticeText;

	String searchText;
	CommonTopMenu topMenu;
	private FrameLayout bottomButton;
	private TextView bottomButtonText;	
	private TextView selectCountText;
	private TextView selectCountCompleteText;
	LinearLayout bottomMenuLayout;
	LinearLayout bottomButtonLayout;

	Handler mainHandler = null;
	Runnable hideNoticeRunnable = null;
	private boolean initializing = false;
	boolean searchMode;
	ContactListView listView;

	/**
	 * 삭제된 통화내역을 목록에서 제거하고 화면을 갱신한다.
	 */
	static void removeDeletedCallLogs(CallLogDeleteActivity activity, List<PhonebookEntry> deletedList) {
		// Notifications stay off while the list is swapped, so the adapter redraws once when
		// notifyDataSetChanged is called below.
		activity.adapter.setNotifyOnChange(false);
		// The new list is a copy, so the list the adapter held is never changed in place. remove()
		// takes out the first equal entry for each deleted item, and entries that are not found
		// are ignored.
		ArrayList<PhonebookEntry> remainList = new ArrayList<PhonebookEntry>(activity.callLogs);
		for (PhonebookEntry entry : deletedList) {
			remainList.remove(entry);
		}
		activity.callLogs = remainList;
		activity.adapter.setList(activity.callLogs);
		activity.adapter.setNotifyOnChange(true);
		// All checks are cleared, so the count below is computed with nothing selected and the
		// select-all icon goes back to unchecked.
		activity.adapter.setCheckItemAll(false);
		activity.adapter.clearCheckedItem();
		activity.adapter.notifyDataSetChanged();
		activity.allSelected = false;
		if (activity.selectCheckBox != null) {
			activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
		}
		activity.totalCountText.setText(activity.getString(R.string.multi_selectall_calllog_count,
				Integer.valueOf(activity.adapter.getCheckPossibleCount())));
		activity.updateHeaderView();
		activity.updateDeleteButtonsEnabled();
		if (activity.bottomButtonLayout != null) {
			activity.updateBottomButtons(activity.bottomButtonLayout.getVisibility());
		}
		activity.hideProgressDialog();
	}

	/**
	 * Undoes the double-click guard set in doClickBottomMenu. The return value is always false.
	 */
	static boolean clearBottomMenuBusy(CallLogDeleteActivity activity) {
		activity.bottomMenuBusy = false;
		return false;
	}

	public static void invokeActivity(Activity activity) {
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(activity) == false) {
			Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), CallLogDeleteActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		mainHandler = TpdApplication.getInstance().getMainHandler();
		setContentView(R.layout.call_log_delete_main);
		density = getResources().getDisplayMetrics().density;
		
		try {
			initializing = true;
	
			// 통화내역 데이터 목록을 초기화한다.
			this.callLogs = new ArrayList<PhonebookEntry>();
	
			// 통화내역 목록을 불러온다.
			loadCallLogs();
	
			// 컨택 리스트 어댑터 생성
			adapter = new CallLogDeleteAdapter(getApplicationContext(), R.layout.call_log_delete_list_item, this.callLogs);
			adapter.setSearchMode(false);
	
			// 상단 액션바 참조
			topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
			topMenu.setLeftButtonListener(new HideKeyPadBackListener(this));

			// 하단 중간 참조
			bottomButtonText = (TextView) findViewById(R.id.tvBottomBtn);
			bottomButton = (FrameLayout) findViewById(R.id.llBottomButtonSub);
			bottomButton.setOnClickListener(new CancelClickListener(this));

			// 헤더 기본 뷰 생성
			headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.multicheck_header, null);
	
			// 전체 선택 항목 참조
			selectAllView = headerView.findViewById(R.id.selectAllMain);
	
			// 검색 결과 레이아웃 참조
			searchResultLayout = (LinearLayout) headerView.findViewById(R.id.llSearchResult);
	
			// 검색 결과 참조
			searchResultText = (TextView) headerView.findViewById(R.id.tvSearchResult);
	
			// 전체 선택 체크박스 참조
			selectCheckBox = (ImageView) headerView.findViewById(R.id.selectCheckBox);
	
			// 전체 선택 카운트 참조
			totalCountText = (TextView) headerView.findViewById(R.id.totalCount);
	
	
			// 검색 결과 없음 참조
			noSearchResultView = findViewById(R.id.svNoSearchResult);
	
			// 하단 공지사항 표시 참조
			bottomNoticeText = (TextView) findViewById(R.id.llBottomNotice);
	
			// 하단 메뉴 참조
			bottomMenuLayout = (LinearLayout) findViewById(R.id.llBottomMenu);
	
			// 하단 버튼 메뉴 참조
			bottomButtonLayout = (LinearLayout) findViewById(R.id.llBottomButton);
	
			// 하단 카운트 참조
			selectCountText = (TextView) findViewById(R.id.tvSelectCount);
	
			// 삭제 완료 카운트 참조
			selectCountCompleteText = (TextView) findViewById(R.id.tvSelectCountComplete);
	
			// 선택 정보 레이아웃 참조
			selectInfoLayout = (LinearLayout) findViewById(R.id.llSelectInfo);
	
			// 선택 정보 참조
			selectInfoText = (TextView) findViewById(R.id.tvSelectInfo);
	
	
			// 리스트뷰 위젯 참조
			listView = (ContactListView) findViewById(R.id.listview);
	
			// 이벤트 표시용 텍스트뷰 위젯 참조
			eventText = (TextView) findViewById(R.id.eventTextView);
			eventText.setOnClickListener(clickListener);
	
			// 검색 레이아웃 참조
			searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
	
			// 이벤트 레이아웃 참조
			eventLayout = findViewById(R.id.eventLayout);
	
			// 검색어 입력 텍스트 위젯 참조
			searchEditText = (ClearableEditText) findViewById(R.id.searchTextView);
	
			// 검색어 돋보기 이미지 위젯 참조
			searchGoButton = (ImageView) findViewById(R.id.searchGo);
	
			// 삭제 버튼 레이아웃 정의
			DeleteItemView.DELETE.setLayout(findViewById(R.id.llGroupDel));
			DeleteItemView.DELETE.setIcon(findViewById(R.id.btnGroupDel));
			DeleteItemView.DELETE.setText(findViewById(R.id.tvGroupDel));
			DeleteItemView.DELETE.layout.setOnClickListener(clickListener);
			findViewById(R.id.llGroupDelMain).setVisibility(View.VISIBLE);
			
			bottomMenuLayout.setVisibility(View.VISIBLE);
			bottomButtonLayout.setVisibility(View.GONE);
			bottomButtonText.setText(R.string.call_log_delete);
			((TextView) findViewById(R.id.tvGroupDel)).setText(R.string.multi_call_log_del);
	
			// 액션바 제목 입력
			topMenu.setTitle(getResources().getString(R.string.multi_recentsedit));
	
			// 액션바 왼쪽 버튼 표시
			topMenu.setLeftButtonVisible(View.VISIBLE);
			topMenu.setRightButtonVisible(View.INVISIBLE);
			topMenu.setRightArrowVisible(View.GONE);
	
			// 검색어 입력 이벤트 리스너 등록 (편집 작업이 종료되면 afterTextChanged() 메소드가 호출됨)
			searchEditText.addTextChangedListener(this);
	
			// 검색어 텍스트뷰 클릭 리스너 등록
			searchEditText.setOnClickListener(clickListener);
	
			// 검색어 입력완료 리스너 등록
			searchEditText.setOnEditorActionListener(new InputNumberEditorListener(this));
	
			// 전체선택 클릭 리스너 등록
			selectAllView.setOnClickListener(selectAllClickListener);
	
			// 선택삭제 버튼 활성화 설정
			updateDeleteButtonsEnabled();
	
			// 오버스크롤 모드 설정
			PhoneBookUtils.setOverscrollForMotorolaListView(listView);
	
			// 아이템 클릭 시 리스너 등록
			listView.setOnItemClickListener(new CheckableItemClickListener(this));
	
			// 인덱스 스크롤러는 사용하지 않는다.
			listView.setIndexScroller(null, null);
	
			// 스크롤 동작 시 리스너 등록
			listView.setOnScrollListener(this);
	
			// 리스트 뷰에 어댑터 등록
			listView.setAdapter(adapter);
			
			// With no call logs the screen closes right away. Counts, header and scroll bars are
			// then never set up.
			if (this.callLogs.size() == 0) {
				MessageToast.showToastMessage(this, getString(R.string.message_edit_denied_for_call_log), Toast.LENGTH_SHORT, true);
				finish();
			} else {
				// 전체 선택 가능 개수를 표시한다.
				totalCountText.setText(getString(R.string.multi_selectall_calllog_count, adapter.getCheckPossibleCount()));

				// 검색 헤더 영역을 구현한다.
				updateHeaderView();

				// 스크롤바를 설정한다.
				initScrollBars();

				// bottomButtonLayout was set to GONE above, so this call goes to the select-info
				// path.
				updateBottomButtons(bottomButtonLayout.getVisibility());
			}
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Field initializers run when the object is built, so both listeners exist before
	 * onCreateAfterPermission registers them.
	 */
	private SingleClickListener clickListener = new ActivitySingleClickListener(this);
	private View.OnClickListener selectAllClickListener = new ButtonClickListener(this);

	/**
	 * 리스트뷰의 스크롤바를 설정하는 함수
	 */
	final void initScrollBars() { 
		listView.setVerticalScrollBarEnabled(true);
		// 가로 스크롤바는 활성화하지 않는다.
		listView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 통화내역 목록을 다시 불러오는 함수
	 */
	final void loadCallLogs() {
		// The list is cleared first, so a failed load leaves it empty, and onCreate then shows the
		// toast and finishes.
		try {
			// 통화내역 데이터 목록을 생성한다.
			this.callLogs.clear();
			this.callLogs.addAll(CallLogManager.getInstance().getCallLogList());
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * 하단 메뉴가 클릭된 경우 해당 뷰를 파라미터로 호출된다.
	 *
	 * @param v 클릭된 뷰
	 */
	public void doClickBottomMenu(View v) {
		// Any click after the first is ignored until bottomMenuBusy is reset, which
		// clearBottomMenuBusy does.
		if (bottomMenuBusy) {
			return;
		} else {
			bottomMenuBusy = true;
		}
		
		switch (v.getId()) {
		case R.id.llGroupDel:
			showDeleteConfirmDialog();
			break;

		default:
			break;
		}

		// The runnable is posted 500 ms later for any clicked id, including ids that did nothing.
		v.postDelayed(new ReloadRunnable2(this), 500L);
	}
	
	/**
	 * 선택된 항목 삭제 여부를 묻는 확인 대화상자를 표시하는 함수
	 */
	final void showDeleteConfirmDialog() {
		DeleteConfirmListener deleteListener = new DeleteConfirmListener(this);
		
		// 확인 대화상자 생성
		CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this)
			.setTitle(R.string.delete_log_title_main)
			.setDialogType(100)
			.setMessage(R.string.delete_log_confirm_message_main)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.delete, deleteListener)
			.setCancelable(true);
		
		// 선택 개수가 전체 개수와 다르면 동일 통화내역 일괄 삭제 체크박스를 표시한다.
		if (adapter.getCheckItemCount() != callLogs.size()) {
			deleteAllCallLogs = false;
			
			View checkBox = dialogBuilder.setFooterView(R.layout.multicheck_delete_all_same_calllog).findViewById(R.id.deleteAllCallLogCheckbox);
			checkBox.setOnClickListener(new SelectAllToggleListener(this, checkBox));
		}
		
		// 생성된 확인 대화상자를 표시한다.
		dialogBuilder.show();
	}

	@Override
	public void onBackPressed() {
		// 검색 모드인 경우 원래 모드로 변경한다.
		if (searchMode == true) {
			// 검색 모드를 해제한다.
			searchMode = false;
			
			topMenu.setTitle(getString(R.string.multi_recentsedit));
			topMenu.setLeftButtonTxt(getString(R.string.button_cancel));
			
			// 액션 바 레이아웃을 표시하고 검색용 뷰를 숨긴다.
			eventLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			
			// 키패드를 숨긴다.
			searchEditText.post(new HideSoftInputRunnable(this));
			// Focus is taken away so the field gets no input outside search mode. handleClick
			// makes it focusable again.
			searchEditText.setFocusableInTouchMode(false);
			searchEditText.setFocusable(false);
			
			// 검색어를 초기화 한다.
			searchEditText.setText("");
			
			// 검색 결과 레이아웃을 표시하지 않는다.
			searchResultLayout.setVisibility(View.GONE);
			// 선택삭제 버튼을 표시한다.
			bottomMenuLayout.setVisibility(View.VISIBLE);
			if (bottomMenuLayout.getVisibility() == View.GONE) {
				bottomButtonLayout.setVisibility(View.VISIBLE);
			} else {
				bottomButtonLayout.setVisibility(View.GONE);
			}
			
			updateBottomButtons(bottomButtonLayout.getVisibility());
			
			// 검색 헤더 영역을 구현한다.
			updateHeaderView();

			// 스크롤바를 설정한다.
			initScrollBars();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * 헤더뷰 표시를 갱신한다.
	 */
	final void updateHeaderView() {
		// While initializing is true, the header is added at most once and never removed here.
		// This class sets the flag but never clears it.
		if (initializing) {
			if (headerAdded == false) {
				// 초기화 중이고 헤더뷰를 추가하지 않았다면 헤더뷰를 추가한다.
				listView.setAdapter(null);
				// On Android releases before 4.4, a header has to be added before setAdapter.
				// Detaching and reattaching the adapter keeps this working there.
				listView.addHeaderView(headerView);
				listView.setAdapter(adapter);
				selectAllView.setVisibility(View.VISIBLE);
				headerAdded = true;
			}
		} else {
			// Outside initialization, each call toggles the header: it is removed if present and
			// added if absent. The select-all row ends up hidden either way.
			if (headerAdded == true) {
				// 추가된 헤더뷰를 제거한다.
				listView.removeHeaderView(headerView);
				headerAdded = false;
			} else {
				listView.setAdapter(null);
				listView.addHeaderView(headerView);
				listView.setAdapter(adapter);
				selectAllView.setVisibility(View.VISIBLE);
				headerAdded = true;
			}
			selectAllView.setVisibility(View.GONE);
		}
	} 
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(searchEditText.getId() == R.id.searchTextView) {
			// 검색어 저장
			searchText = searchEditText.getText().toString().trim();

			if(TextUtils2.isEmpty(searchText)) {
				// The wider left padding leaves room for the magnifier icon, which shows only when
				// the field is empty. With density 2.0 this is 80 px against 20 px.
				searchEditText.setPadding((int) (40 * density), 0, 0, 0);
				searchGoButton.setVisibility(View.VISIBLE);
			} else {
				searchEditText.setPadding((int) (10 * density), 0, 0, 0);
				searchGoButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// 검색어 저장
		searchText = s.toString().trim();

		// 로컬 색인 어댑터 섹션 가시성 조절
		if (adapter != null) {
			// Section headers show only when there is no search text.
			adapter.setSectionVisible(TextUtils2.isEmpty(searchText));
		}

		// 검색 헤더 영역을 구현한다.
		setSearchHeaderView();

		// 기존에 실행 중인 검색 작업이 있을 수 있으므로 항상 종료한다.
		if (searchTask != null) {
			// A task started for an older query is flagged before the new one begins, so old
			// results do not replace new ones.
			searchTask.setCancel(true);
		}

		// 새 검색 작업을 실행한다.
		searchTask = new CallLogSearchTask(this);
		// An empty query also starts a task.
		searchTask.execute(searchText);

		if (TextUtils2.isEmpty(searchText)) {
			searchResultLayout.setVisibility(View.GONE);
			selectAllView.setVisibility(View.GONE);
		} else {
			selectAllView.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 삭제 버튼 활성화를 설정하는 함수
	 */
	final void updateDeleteButtonsEnabled() {
		// Nothing is done until onCreateAfterPermission has assigned the views.
		if (topMenu == null) return;

		for (DeleteItemView item : DeleteItemView.values()) {
			// Every delete item is enabled only while at least one entry is checked.
			item.setAvailable(adapter.getCheckItemCount() != 0);
		}
	}

	/**
	 * 하단 버튼을 설정하는 함수
	 * 
	 * @param visibility	하단 버튼 메뉴의 표시 여부
	 */
	final void updateBottomButtons(int visibility/* bottom visibility */) {
		int checkItemCount = adapter.getCheckItemCount(); // 현재 체크 아이템 카운트
		
		if (visibility == View.VISIBLE) {
			selectInfoLayout.setVisibility(View.GONE);
			if (checkItemCount == 0) {
				selectCountText.setVisibility(View.GONE);
				
				bottomButton.setEnabled(false);
			} else {
				// Counts of 10 or more get the wider badge with 6 dp side padding. Counts from 1
				// to 9 use the single-digit badge.
				if (checkItemCount > 9) {
					selectCountText.setBackgroundResource(R.drawable.btn_noti_background_over_one_selector);
					selectCountText.setPadding(PhoneBookUtils.getDpToPixel(this, 6), 0,
							PhoneBookUtils.getDpToPixel(this, 6), 0);
				} else {
					selectCountText.setBackgroundResource(R.drawable.btn_noti_background_one_selector);
				}
				bottomButton.setEnabled(true);
				
				selectCountText.setText(String.valueOf(checkItemCount));
				selectCountText.setVisibility(View.VISIBLE);
			}
		} else {
			// 선택한 아이템 개수 정보
			updateSelectInfo();
		}
	}

	/**
	 * 선택 정보 UI 를 업데이트한다.
	 */
	final void updateSelectInfo() {
		adapter.getCheckItemCountInSearchList(); // 검색 목록의 체크 아이템 카운트
		selectCountCompleteText.setVisibility(View.GONE);
		int checkItemCount = adapter.getCheckItemCount();
		
		// The selection summary shows only outside search mode and only with a selection.
		// Otherwise the layout is hidden and holds the default notice.
		if(checkItemCount != 0 && searchMode == false) {
			
			if (bottomNoticeText.getVisibility() == View.VISIBLE) {
				bottomNoticeText.setVisibility(View.GONE);
			}

			// The plural form is chosen by the count, and the same count fills the text. For
			// example, 3 selects the "other"/"few" form, depending on locale, and shows 3.
			String selInfoText =
				getResources().getQuantityString(R.plurals.multi_toast_select_info_for_call_log,
					checkItemCount, checkItemCount);
			selectInfoText.setText(Html.fromHtml(selInfoText));
			selectInfoLayout.setVisibility(View.VISIBLE);
		} else {
			selectInfoLayout.setVisibility(View.GONE);
			selectInfoText.setText(Html.fromHtml(getString(R.string.multi_bottom_noti_callLog)));
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (searchEditText != null) {
			// Every scroll-state change, including returning to idle, posts a request to hide the
			// keyboard.
			searchEditText.post(new HideKeyboardRunnable2(this));
		}
	}
	
	/**
	 * 현재 스크롤을 멈추는 함수
	 */
	public void stopScroll() {
		ListScrollHelper.stop(listView);
	}
	
	/**
	 * 현재 키패드가 켜져 있는 경우 숨기는 함수
	 */
	public void hideKeyPadIfShown() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (imm.isAcceptingText() && searchEditText != null) {
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 검색어 유무에 따라 헤더뷰를 붙이거나 제거한다.
	 */
	public void setSearchHeaderView() {
		// updateHeaderView may toggle the header. The checks below then settle it: an empty field
		// means no header, any text means a header.
		updateHeaderView();

		if (TextUtils2.isEmpty(searchEditText.getText().toString()) ) {
			// 헤더뷰가 붙어 있으면 제거한다.
			if(headerAdded) {
				listView.removeHeaderView(headerView);
				headerAdded = false;
			}
		} else {
			// 헤더뷰가 없으면 어댑터를 다시 설정하며 추가한다.
			if(!headerAdded) {
				listView.setAdapter(null);
				listView.addHeaderView(headerView);
				listView.setAdapter(adapter);
				headerAdded = true;
			}
		}
	}
	public void addInputNumber() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	final void prepareSearch() {
		if (searchEditText == null) return;

		// Posting runs the keypad request after the current click and focus changes have been
		// handled.
		searchEditText.post(new ShowKeypadRunnable2(this));
	}

	/**
	 * 화면의 클릭 이벤트를 처리하는 함수
	 *
	 * @return 전체 선택할 항목이 없으면 false
	 */
	static boolean handleClick(CallLogDeleteActivity activity, View view) {
		switch (view.getId()) {
		case R.id.eventTextView: {
			// 검색 모드로 전환한다.
			activity.searchMode = true;
			activity.topMenu.setTitle(activity.getString(R.string.search));
			activity.topMenu.setLeftButtonTxt(activity.getString(R.string.button_preview));
			activity.bottomMenuLayout.setVisibility(View.GONE);
			activity.eventLayout.setVisibility(View.GONE);
			activity.searchLayout.setVisibility(View.VISIBLE);
			activity.searchEditText.setFocusableInTouchMode(true);
			activity.searchEditText.setFocusable(true);
			activity.searchEditText.requestFocus();
			activity.stopScroll();
			activity.prepareSearch();
			activity.searchResultLayout.setVisibility(View.VISIBLE);
			activity.selectAllView.setVisibility(View.VISIBLE);
			// The count covers all call logs, not search results.
			String countText = activity.getResources().getQuantityString(R.plurals.call_log_count,
					activity.callLogs.size(), activity.callLogs.size());
			activity.searchResultText.setText(Html.fromHtml(countText));
			if (activity.bottomButtonLayout.getVisibility() == View.VISIBLE) {
				activity.bottomButtonLayout.setVisibility(View.GONE);
			}
			activity.updateSelectInfo();
			activity.initScrollBars();
			activity.setSearchHeaderView();
			break;
		}

		case R.id.searchTextView:
			activity.stopScroll();
			activity.prepareSearch();
			break;

		case R.id.llGroupDel:
			if (activity.adapter.getCheckItemCount() == 0) {
				// 선택된 항목이 없으면 하단 안내 문구를 잠시 표시한다.
				if (activity.mainHandler != null) {
					// The one reused runnable is removed first, so repeated taps restart the 2 s
					// window instead of stacking hides.
					activity.mainHandler.removeCallbacks(activity.hideNoticeRunnable);
				}
				if (activity.hideNoticeRunnable == null) {
					activity.hideNoticeRunnable = new HideViewRunnable2(activity);
				}
				activity.bottomNoticeText.setVisibility(View.VISIBLE);
				activity.bottomNoticeText.setText(Html.fromHtml(activity.getString(R.string.multi_bottom_noti_callLog)));
				if (activity.mainHandler != null) {
					activity.mainHandler.postDelayed(activity.hideNoticeRunnable, 2000L);
				}
				break;
			}
			// This is reached only with at least one entry checked.
			activity.doClickBottomMenu(view);
			break;

		case R.id.selectAllMain:
			// This is the only path that returns false. Every other id returns true.
			if (activity.callLogs == null || activity.callLogs.size() == 0) {
				return false;
			}
			// The toggle applies to every item the adapter holds.
			activity.allSelected = !activity.allSelected;
			activity.adapter.setCheckItemAll(activity.allSelected);
			if (activity.allSelected) {
				activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check_s);
			} else {
				activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateDeleteButtonsEnabled();
			activity.updateBottomButtons(activity.bottomButtonLayout.getVisibility());
			break;

		default:
			break;
		}
		return true;
	}
}
