/*
 * Runs a search screen that moves among three stacked fragments: a recent-search log, an instant
 * search and a result list, tracked as index 0, 1 and 2 in currentFragmentIndex. Input from the
 * text field, the search button and the listener objects wired in onCreateAfterPermission comes
 * back through the package-level static helpers at the bottom. Those helpers call performSearch,
 * switchFragment and the popup builders. switchFragment adds fragments when the index rises,
 * removes the higher ones when it falls, and defers the switch to onPostResume while paused.
 * Calls, messages, item popups and block requests go through ListDialogBuilder and
 * CommunicationLauncher, with history updates run on new threads.
 */
package com.skt.prod.phonebook.activity.search;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.BaseFragment;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.bizcomm.BizcommDetailActivity;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 전화번호부 검색 화면.
 */
public class SearchActivity extends MandatoryPermissionActivity {
    /**
     * Start value placed in the input field and in both search fragments on creation, so every
     * screen begins with the same keyword.
     */
    private static String EMPTY_QUERY = "";
    
    /**
     * Starts the screen with no extras, so onCreateAfterPermission reads no animation level and no
     * query; the intent is built from the application context, and the passed context only starts
     * it.
     */
    public static void invokeActivity(Context context) {
        context.startActivity(new Intent(TpdApplication.getInstance().getApplicationContext(), SearchActivity.class));
    }
    
    /**
     * The level travels as the OPEN_ANI_Y_LEVEL extra; onCreateAfterPermission picks one of seven
     * open animations for 0 to 6 and keeps the default transition for any other value.
     */
    public static void invokeActivity(Context context, int openAniLevel) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("OPEN_ANI_Y_LEVEL", openAniLevel);
        context.startActivity(intent);
    }

    /**
     * The three fragments are built once in onCreateAfterPermission; switchFragment adds and
     * removes these same instances rather than making new ones.
     */
    SearchLogFragment  logFragment = null;                  // 검색어입력전_최근검색어 화면
    SearchInstantFragment    instantFragment = null;             // 검색어입력전_인스턴트검색 화면
    SearchResultFragment resultFragment = null;             // 검색결과 화면
    
    /**
     * Index order matters: switchFragment compares indexes as numbers, so a lower target means
     * going back (log 0 < instant 1 < result 2), and NO_INDEX, at -1, is below all of them, so the
     * first switch always counts as forward.
     */
    private static int NO_INDEX = -1;
    static int FRAGMENT_LOG = 0;
    static int FRAGMENT_INSTANT = 1;
    private static int FRAGMENT_RESULT = 2;
    private int openAniLevel;
    
    /**
     * currentFragmentIndex is the screen in place; pendingFragmentIndex holds a switch asked for
     * while paused and goes back to NO_INDEX once onPostResume applies it.
     */
    private int currentFragmentIndex = NO_INDEX;
    private int pendingFragmentIndex = NO_INDEX;
    
    View searchArea = null;
    EditText searchInput = null;
    private TextView searchButton = null;
    
    CommonTopMenu topMenu = null;   // top 메뉴
    
    boolean searchStarted = false;  // 검색이 수행되었는지 여부
    
    /**
     * Set by showLocationAgreeView and set back to null by refreshLocationAgreement once terms and
     * permission are both granted; a non-null value there is the sign that a layer was shown and
     * the search should run again.
     */
    private View locationAgreeView;
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
	super.onCreateAfterPermission(savedInstanceState);
	
	// When the helper returns true, setup stops here, before any view or fragment is created, so
	// every field above stays null.
	if (AppActivityHelper.finishActivityWhenSafeMode(this)) {
	    return;
	}
	
	// -1 when the extra is missing; any value outside 0 to 6 skips overridePendingTransition.
	openAniLevel = getIntent().getIntExtra("OPEN_ANI_Y_LEVEL", -1);
	switch (openAniLevel) {
	    case 0: overridePendingTransition(R.anim.search_open_lv0_without_g, 0); break;
	    case 1: overridePendingTransition(R.anim.search_open_lv1_without_g, 0); break;
	    case 2: overridePendingTransition(R.anim.search_open_lv2_without_g, 0); break;
	    case 3: overridePendingTransition(R.anim.search_open_lv3_without_g, 0); break;
	    case 4: overridePendingTransition(R.anim.search_open_lv4_without_g, 0); break;
	    case 5: overridePendingTransition(R.anim.search_open_lv5_without_g, 0); break;
	    case 6: overridePendingTransition(R.anim.search_open_lv6_without_g, 0); break;
	}
	
        setContentView(R.layout.activity_search);
        
        // The top menu starts hidden; its left button goes to EditModeClickListener.
        topMenu = (CommonTopMenu) findViewById(R.id.deleteTopMenu);
        topMenu.setLeftButtonListener(new EditModeClickListener(this));
        topMenu.setVisibility(View.GONE);
        // 최초 생성시에만 Fragment 생성
        logFragment = SearchLogFragment.newInstance();
        // Each fragment gets a listener object that holds this activity, which is how fragment
        // events reach the static helpers below.
        logFragment.setListener(new SearchLogListenerAdapter(this));
        
        instantFragment = SearchInstantFragment.newInstance();
        instantFragment.setListener(new SearchInstantItemListener(this));
        
        resultFragment = SearchResultFragment.newInstance(SearchActivity.this);
        resultFragment.setListener(new SearchResultClickHandler(this));
        
        searchArea = findViewById(R.id.llSearchArea);
        searchInput = (EditText) findViewById(R.id.etSearchInput);
        // In roaming state the input shows a different hint; the rest of the setup is the same.
        if (PhoneBookUtils.isRoamingState()) {
            searchInput.setHint(R.string.contacts_search_hint_roaming);
        }
        // The watcher gets a limit of 40 and a toast message formatted with the same 40, so both
        // numbers must change together.
        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchInput, 40, getString(R.string.toast_message_edit_text_over_max_length, 40)));
        searchInput.setOnEditorActionListener(new SearchEditorActionHandler(this));
        
        searchButton = (TextView) findViewById(R.id.tvSearchButton);
        searchButton.setOnClickListener(new SearchButtonClickHandler(this));
        searchButton.setText(getString(R.string.search));
        
        // Runs before the first fragment switch so locationAgreeView is already set when
        // switchFragment recomputes its visibility; on the log screen a shown layer is hidden at
        // once.
        refreshLocationAgreement();
        
        // 최초 생성시 기초사항 설정.
        searchInput.setText(EMPTY_QUERY);
        // Both keywords are cleared and the index reset to NO_INDEX, so
        // switchFragment(FRAGMENT_LOG) sees -1 to 0 as a forward move and adds the log fragment.
        instantFragment.setSearchKeyword(EMPTY_QUERY);
        resultFragment.setSearchKeyword(EMPTY_QUERY, null, SearchMethod.HAND);
        currentFragmentIndex = NO_INDEX;
        searchStarted = false;
        
        switchFragment(FRAGMENT_LOG);
        
        // Checked after the log screen is in place; when the popup is shown, the intent query and
        // the location request below are skipped.
        if (AppActivityHelper.showInvalidActivityAccessPopupIfNeeded(this)) {
            return;
        }
        
        if (getIntent() != null && getIntent().getExtras() != null) {
            // 전달받은 검색어가 있으면 설정
            String queryFromIntent = getIntent().getStringExtra("query");
            // Only a non-blank query is applied. Setting the text fires the attached
            // SearchTextWatcher, and the cursor then moves to the end.
            if (TextUtils2.isTrimEmpty(queryFromIntent) == false) {
                // 전화번호이면 '-'와 '+'를 제거
                if (TextUtils2.isPhoneNumber(queryFromIntent)) {
                    // For a string the helper accepts as a phone number, every dash and plus is
                    // removed, e.g. 010-1234-5678 becomes 01012345678.
                    queryFromIntent = queryFromIntent.replaceAll("-|\\+", "");
                }
                searchInput.setText(queryFromIntent);
                searchInput.setSelection(searchInput.getText().length());
            }
        }
        
        // The location request starts only when terms and permission are both agreed;
        // onDestroyAfterPermission stops it under the same check.
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().requestLocationIfNeeded();
        }
    }
    
    @Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();
        // Location state is checked again on resume only while the result screen is shown. If both
        // are now granted and a layer was shown, refreshLocationAgreement runs the search again.
        if (currentFragmentIndex == FRAGMENT_RESULT) {
            refreshLocationAgreement();
        }
    }
    
    @Override
    protected void onPostResume() {
	// Applies a switch that switchFragment stored while paused, before the base onPostResume runs.
	// mIsPaused is tested because, with the flag still set, switchFragment would store the index
	// again instead of switching.
	if (!mIsPaused && pendingFragmentIndex != NO_INDEX) {
	    switchFragment(pendingFragmentIndex);
	    pendingFragmentIndex = NO_INDEX;
	}
	
	super.onPostResume();
    }
    
    @Override
    protected void onDestroyAfterPermission() {
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().stop();
        }
        // Search data kept in ContactCache is reset when the screen is destroyed.
        ContactCache.getInstance().resetDataForSearch();
        super.onDestroyAfterPermission();
    }

    @Override
    public void onBackPressed() {
	// Back unwinds in steps: on the log screen in edit mode it only leaves edit mode; on the
	// result screen with instant results it returns to the instant screen; every other case,
	// including the instant screen, falls to the default back handling.
	int currentFragmentIndex = getCurrentFragmentIndex();
	if (currentFragmentIndex == FRAGMENT_LOG && logFragment.isEditMode()) {
	    logFragment.changeEditMode(false);
	} else if (currentFragmentIndex == FRAGMENT_RESULT && instantFragment != null && instantFragment.isResultExisted()) {
	    // 결과 화면에서 인스턴트 검색 결과가 있는 경우 인스턴트 검색 결과로 이동
	    switchFragment(FRAGMENT_INSTANT);
	    // The text comes from the instant fragment, not the current input, so the field shows the
	    // keyword that screen searched with; setting it fires SearchTextWatcher, and the cursor
	    // goes to the end.
	    String searchKeyword = instantFragment.getSearchKeyword();
	    searchInput.setText(searchKeyword);
	    searchInput.setSelection(searchInput.getText().toString().length());
	} else {
	    super.onBackPressed();
	}
    }
    
    /**
     * 위치 동의/권한 여부를 확인해 화면을 표시한다.
     */
    final void refreshLocationAgreement() {
        // Terms are checked before permission, so a user missing both sees the terms layer with
        // SearchSingleClickHandler first; the permission layer with
        // LocationPermissionClickListener appears only once terms are agreed.
        if (!LocationTerms.isLocationTermAgreed()) {
            // 약관 동의 없음.
            showLocationAgreeView(LocationAgreementType.TERM, new SearchSingleClickHandler(this));
        } else if (!PermissionUtils.isLocationPermissionGranted()) {
            // 위치권한 없음 (약관은 동의)
            showLocationAgreeView(LocationAgreementType.PERMISSION, new LocationPermissionClickListener(this));
        } else {
            // Reached with both granted. A non-null view means a layer was shown, so consent has
            // just arrived: the layer is hidden and dropped, and the current input is searched
            // again as a manual search. With no layer shown, nothing happens.
            if (locationAgreeView != null) {
                // 동의 view를 숨긴다.
                locationAgreeView.setVisibility(View.GONE);
                locationAgreeView = null;
                
                // 위치권한을 설정하고 바로 검색이 동작되도록.
                performSearch(searchInput.getText().toString(), null, false, SearchMethod.HAND);
            }
        }
    }
    
    /**
     * 위치정보 동의/권한 안내 레이어 Visibility 갱신. 
     */
    public void refreshLocationAgreeViewVisibility() {
        if (locationAgreeView != null) {
            // Visible only on the result screen and only when the result fragment reports business
            // results; any other screen hides it but keeps the reference.
            if (currentFragmentIndex == FRAGMENT_RESULT && resultFragment.hasBizcommResult()) {
                locationAgreeView.setVisibility(View.VISIBLE);
            } else {
                locationAgreeView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 위치정보 동의/권한을 위한 Layer를 보여준다.
     */
    private void showLocationAgreeView(LocationAgreementType type, SingleClickListener listener) {
        // The same layout views serve both types. Each call replaces the click listener, title and
        // description from the LocationAgreementType and hides the title when the type has none.
        // Visibility is left to refreshLocationAgreeViewVisibility.
        locationAgreeView = findViewById(R.id.location_not_agree_view);
        locationAgreeView.setOnClickListener(listener);
        TextView titleView = (TextView) findViewById(R.id.location_not_agree_title);
        if (type.isTitleValid()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(type.getTitleResId());
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView descView = (TextView) findViewById(R.id.location_not_agree_desc);
        // The description string is parsed as HTML, and its size is set in dp from the type.
        descView.setText(Html.fromHtml(getString(type.getDescResId())));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, type.getDescTextSizeInDp());
    }
    
    /**
     * 검색 수행
     */
    final void performSearch(String keyword, String fromWhere, boolean bizcommOnly, SearchMethod searchMethod) {
        // A null, empty or whitespace-only keyword does nothing. Otherwise the keyboard is hidden
        // and the result screen shown before the keyword is set and the search started, and
        // bizcommOnly picks the business-only search. fromWhere may be null, as in the manual
        // re-search from refreshLocationAgreement.
        if (TextUtils2.isTrimEmpty(keyword) == false) {
            hideSearchInput();
            switchFragment(FRAGMENT_RESULT);
            resultFragment.setSearchKeyword(keyword, fromWhere, searchMethod);
            if (bizcommOnly) {
                resultFragment.startSearchBizCommOnly(searchMethod);
            } else {
                resultFragment.startSearch(searchMethod);
            }
        }
    }
    
    /**
     * 연락처에 대한 PopUp을 보여준다.       
     */
    private void showContactPopup(final ContactData contact, boolean blocked) {
        // The popup's action ids are passed to the builder as is. Two extra entries appear only
        // when TPhoneHelper.isAvailableTPhoneVer140() is true, and addBlockAction picks the block
        // or unblock entry. The listener gets the same contact, name and blocked flag.
        final String displayName = contact.getDisplayName(true);
        
        ListDialogBuilder listPopupBuilder = new ListDialogBuilder(this, 4);
        listPopupBuilder.setTitle(displayName);
        listPopupBuilder.addContactsActionData(10);
        listPopupBuilder.addContactsActionData(11);
        listPopupBuilder.addContactsActionData(12);
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            listPopupBuilder.addContactsActionData(13).addContactsActionData(15);
        }
        addTPhoneAction(listPopupBuilder);
        listPopupBuilder.addContactsActionData(16);
        addBlockAction(listPopupBuilder, blocked);
        listPopupBuilder.setNeutralButton(R.string.cancel, null);
        listPopupBuilder.setOnDialogListItemClickListener(new ContactActionDialogListener(this, contact, displayName, blocked)).show();
    }

    /**
     * 비즈커뮤니케이터에 대한 PopUp을 보여준다.
     */
    protected final void showBizcommPopup(BizcommModel bizcomm, Boolean blocked) {
        // Same build as the contact popup, but with action 17 in place of the two version-gated
        // entries. blocked must be non-null because addBlockAction takes a plain boolean.
        final String displayName = bizcomm.getName();
        
        ListDialogBuilder listPopupBuilder = new ListDialogBuilder(this, 4);
        listPopupBuilder.setTitle(displayName);
        listPopupBuilder.addContactsActionData(10);
        listPopupBuilder.addContactsActionData(11);
        listPopupBuilder.addContactsActionData(12);
        listPopupBuilder.addContactsActionData(17);
        addTPhoneAction(listPopupBuilder);
        listPopupBuilder.addContactsActionData(16);
        addBlockAction(listPopupBuilder, blocked);
        listPopupBuilder.setNeutralButton(R.string.cancel, null);
        listPopupBuilder.setOnDialogListItemClickListener(new BizcommActionDialogListener(this, bizcomm, blocked)).show();
    }
    
    /**
     * 교환 명함에 대한 PopUp을 보여준다. 
     */
    protected final void showExchangeContactPopup(final ExchangeContactModel exchangeContact, boolean blocked) {
        final String displayName = exchangeContact.getDisplayName();
        
        ListDialogBuilder dialogBuilder = new ListDialogBuilder(this, 4).setTitle(displayName);

        // The popup depends on the primary phone. With a non-blank number, call, message and block
        // actions are offered, and that number goes to ExchangeContactActionDialogListener. With
        // none, only action 17 and cancel remain, handled by ExchangeSaveDialogListener.
        String primaryNumber = exchangeContact.getPrimaryPhone();
        if (!TextUtils2.isTrimEmpty(primaryNumber)) {
            // 대표 번호가 있는 경우
            dialogBuilder.addContactsActionData(10);
            dialogBuilder.addContactsActionData(11);
            dialogBuilder.addContactsActionData(12);
            dialogBuilder.addContactsActionData(17);
            addTPhoneAction(dialogBuilder);
            dialogBuilder.addContactsActionData(16);
            addBlockAction(dialogBuilder, blocked);
            dialogBuilder.setNeutralButton(R.string.cancel, null);
            dialogBuilder.setOnDialogListItemClickListener(new ExchangeContactActionDialogListener(this, exchangeContact, primaryNumber, blocked)).show();
        } else {
            // 대표 번호가 없는 경우
            dialogBuilder.addContactsActionData(17).setNeutralButton(R.string.cancel, null);
            dialogBuilder.setOnDialogListItemClickListener(new ExchangeSaveDialogListener(this, exchangeContact)).show();
        }
    }

    /**
     * 검색창을 닫는다.
     */
    public void hideSearchInput() {
        // Only hides the keyboard; the input view stays as it is.
        PhoneBookUtils.hideKeyPad(searchInput);
    }
    
    /**
     * 현재 화면에 보이는 Fragment의 index를 반환
     */
    public int getCurrentFragmentIndex() {
    	return currentFragmentIndex;
    }
    
    /** 
     * 현재 화면에 보이는 Fragment 반환
     */
    public BaseFragment getCurrentFragment() {
    	// Maps the index back to its fragment; NO_INDEX or any other value gives null.
    	return (currentFragmentIndex == FRAGMENT_LOG ? logFragment : (currentFragmentIndex == FRAGMENT_INSTANT ? instantFragment : (currentFragmentIndex == FRAGMENT_RESULT ? resultFragment : null)));
    }
    
    /**
     * 전달된 Fragment index로 전환
     * @param fragmentIndex
     * @return 전환되었으면 true, 전환 동작을 실행하지 않았으면 false
     */
    private boolean switchFragment(int fragmentIndex) {
        // Returns false when the target is already shown, and also while paused; then the target
        // is stored in pendingFragmentIndex for onPostResume, and currentFragmentIndex is left
        // unchanged.
        boolean isSwitched = false;
		if (currentFragmentIndex != fragmentIndex) {
		    if (mIsPaused) {
                // 일시정지 중에는 전환할 index를 기억해 두었다가 onPostResume에서 실행
                pendingFragmentIndex = fragmentIndex;
            } else {
    	        FragmentTransaction ft;
    		    // Going back removes only the fragments above the target and adds nothing: result
    		    // to log removes instant and result in one transaction, while the log fragment
    		    // stays added underneath. Going forward adds just the target if absent, so log to
    		    // result adds only the result fragment on top.
    		    if (currentFragmentIndex > fragmentIndex) {
    		        // 뒤로 가는 경우는 상위 Fragment를 제거한다.
    		        if (fragmentIndex == FRAGMENT_LOG) {
    	                ft = getFragmentManager().beginTransaction();
    		            if (instantFragment.isAdded()) {
    		                ft.remove(instantFragment);
    		            }
    		            if (resultFragment.isAdded()) {
    		                ft.remove(resultFragment);
    		            }
                        // commitAllowingStateLoss lets the change go through even after state has
                        // been saved, and executePendingTransactions applies it at once, so later
                        // isAdded checks and fragment calls see the new state.
                        ft.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
    		        } else if (fragmentIndex == FRAGMENT_INSTANT) {
                        ft = getFragmentManager().beginTransaction();
                        if (resultFragment.isAdded()) {
                            ft.remove(resultFragment);
                        }
                        ft.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
                    }
    		    } else {
    		        // 전진하는 경우는 추가시킨다.
                    if (fragmentIndex == FRAGMENT_LOG) {
                        ft = getFragmentManager().beginTransaction();
                        if (logFragment.isAdded() == false) {
                            ft.add(R.id.flSearchMain, logFragment);
                        }
                        ft.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
                    } else if (fragmentIndex == FRAGMENT_INSTANT) {
                        ft = getFragmentManager().beginTransaction();
                        if (instantFragment.isAdded() == false) {
                            ft.add(R.id.flSearchMain, instantFragment);
                        }
                        ft.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
                    } else if (fragmentIndex == FRAGMENT_RESULT) {
                        ft = getFragmentManager().beginTransaction();
                        if (resultFragment.isAdded() == false) {
                            ft.add(R.id.flSearchMain, resultFragment);
                        }
                        ft.commitAllowingStateLoss();
                        getFragmentManager().executePendingTransactions();
                    }
    		    }
    		    // The index is updated even when the back branch had nothing to remove, and the
    		    // location layer visibility is recomputed for the new screen.
    		    currentFragmentIndex = fragmentIndex;
    		    refreshLocationAgreeViewVisibility();
    		    isSwitched = true;
    		}
		}
		return isSwitched;
    }
    
    /**
     * One-button info dialog whose title and message both follow extendedItemId, matching the
     * string resources: 1 call, 2 message, 3 video call, 4 send. Any other id leaves title and
     * message unset.
     */
    private void showExtendedMenuDialog(int extendedItemId) {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setDialogType(100); 
        builder.setCancelable(true);
        switch(extendedItemId) {
        case 1: builder.setTitle(getString(R.string.extended_menu_call)); break;
        case 2: builder.setTitle(getString(R.string.extended_menu_msg)); break;
        case 3: builder.setTitle(getString(R.string.extended_menu_video_call)); break;
        case 4: builder.setTitle(getString(R.string.extended_menu_send)); break;
        }
        switch(extendedItemId) {
        case 1: builder.setMessage(getString(R.string.popup_msg_desc, getString(R.string.message_call_in_dialog))); break;
        case 2: builder.setMessage(getString(R.string.popup_msg_desc, getString(R.string.message_msg_in_dialog))); break;
        case 3: builder.setMessage(getString(R.string.popup_msg_desc, getString(R.string.message_video_call_in_dialog))); break;
        case 4: builder.setMessage(getString(R.string.popup_msg_desc, getString(R.string.message_send_in_dialog))); break;
        }
        builder.setNeutralButton(getString(R.string.confirm), null);
        builder.create().show();         
    }
    
    // T-phone 기능에 대한 popup item add
    private static void addTPhoneAction(ListDialogBuilder builder) {
        // Action 14 is added only under the same version check that gates the other extra entries.
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            builder.addContactsActionData(14);
        }
    }
    
    /**
     * 번호차단 기능에 대한 popup item add
     */
    private static void addBlockAction(ListDialogBuilder builder, boolean isBlock) {
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            int titleId;
            // The unblock text appears only in TPhoneMode with a blocked number; outside that mode
            // the block text is used whatever isBlock is.
            if (TPhoneHelper.isTPhoneMode() && isBlock) {
                titleId = R.string.profile_more_unblock_reception;
            } else {
                titleId = R.string.profile_more_block_reception;
            }
            // Added with id 4 and its own icon and row selector, unlike the addContactsActionData
            // entries.
            builder.addDataWithIdAndCustomSelector(
                    titleId, 
                    R.drawable.popup_icon_profile_block_selector, 
                    4, 
                    R.drawable.common_contextmenu_list_dark_selector
                    );
        }
    }

    /**
     * 화상통화를 수행한다.
     */
    protected final void makeVideoCall(String number) {
        // A blank number shows the info dialog for id 3 instead of starting a call.
        if (TextUtils2.isTrimEmpty(number)) {
            showExtendedMenuDialog(3);
        } else {
            CommunicationLauncher.getInstance().commVideoCall(this, number);
        }
    }

    /**
     * 메시지를 전송한다.
     */
    protected final void sendMessage(String number) {
        // A blank number shows the info dialog for id 2 instead of sending.
        if (TextUtils2.isTrimEmpty(number)) {
            showExtendedMenuDialog(2);
        } else {
            CommunicationLauncher.getInstance().commMessage(this, number);
        }
    }

    /**
     * Block 기능이 수행되도록 한다.
     */
    protected final void changeReception(ArrayList<String> numberList, boolean isUnblock) {
        // Goes on only when invokeTPhoneIfNotTPhoneMode returns false. Numbers are normalized
        // without dashes first; unblock reports to SearchTaskCallback and block to
        // SearchBlockTaskCallback.
        if (!GroupCallLauncher.invokeTPhoneIfNotTPhoneMode(this)) {
            ArrayList<String> normalizeList = toNormalNumbers(numberList);
            if (isUnblock) {
                CommunicationLauncher.getInstance().unblockReceptionAsync(normalizeList, new SearchTaskCallback(this));
            } else {
                CommunicationLauncher.getInstance().blockReceptionAsync(normalizeList, new SearchBlockTaskCallback(this));
            }
        }
    }
    
    /**
     * 연락처 전달 리스트중 비정규화 번호를 정규화한다.
     */
    private static ArrayList<String> toNormalNumbers(List<String> numbers) {
        // Keeps the order and size of the input, one normalized entry per number with duplicates
        // kept; an empty list gives an empty list.
        ArrayList<String> normalizeList = new ArrayList<String>();
        for (String one : numbers) {
            normalizeList.add(PhoneNumberHelper.getNormalNumberWithoutDash(one));
        }
        return normalizeList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early on empty arrays and on mandatory-permission request codes. When every
        // requested permission is granted, the location layer is checked again, which may re-run
        // the search. When some permission can no longer be asked for, a settings guide popup is
        // shown; in any other case nothing happens.
        if (PhoneBookUtils.isEmptyArray(permissions) || PhoneBookUtils.isEmptyArray(grantResults)) {
            return;
        }
        PermissionType permType = PermissionType.getPermissionTypeWithRequestCode(requestCode);
        if (PermissionUtils.isMandatoryPermission(permType)) {
            return;
        }
        
        if (PermissionUtils.isAllPermissionGranted(grantResults)) {
            refreshLocationAgreement();
        } else if (!PermissionUtils.hasHandleablePermission(this, permissions)) {
            // 요청받은 권한 중에, 거부하고 다시묻지않음 옵션이 존재했을 경우 팝업
            PermissionUtils.showPermissionSettingGuidePopup(this, permType);
        }
    }
    
    /**
     * 상대방의 위치를 반환한다.
     */
    public GeoLocation getOtherLocation() {
        // Returns null when the result fragment was never created, as when setup stops early in
        // safe mode.
        return (resultFragment != null ? resultFragment.getOtherLocation() : null);
    }

    /**
     * 번호 리스트를 정규화한다.
     */
    static ArrayList<String> normalizeNumbers(List<String> numbers) {
        // Package-level entry to the private toNormalNumbers for the listener classes.
        return toNormalNumbers(numbers);
    }

    /**
     * 확장 메뉴 안내 팝업을 보여준다.
     */
    static void showExtendedMenu(SearchActivity activity, int extendedItemId) {
        // Package-level entry for listener classes, since showExtendedMenuDialog is private.
        activity.showExtendedMenuDialog(extendedItemId);
    }

    /**
     * 교환 명함 프로필로 이동한다.
     */
    static void openExchangeContactProfile(SearchActivity activity, ExchangeContactModel exchangeContact) {
        // A null card does nothing; otherwise the profile opens through ExchangeProfileOpenTask
        // and the click is recorded with EPRF.
        if (exchangeContact != null) {
            new ExchangeProfileOpenTask(activity, exchangeContact).execute();
            StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "EPRF");
        }
    }

    /**
     * 비즈커뮤니케이터 상세 화면으로 이동한다.
     */
    static void openBizcommDetail(SearchActivity activity, BizcommModel bizcomm) {
        if (bizcomm != null) {
            // Opens the detail screen with 1, writes the search log on a new thread off the main
            // thread, and sends a click log keyed by the query key and id with BPRF.
            BizcommDetailActivity.invokeActivity(activity, bizcomm, 1);
            new Thread(new BizcommSearchLogRunnable(activity, bizcomm)).start();
            StatManager.getInstance().sendT114ClickLog(bizcomm.getQueryKey(), String.valueOf(bizcomm.getBizcommId()),
                    SearchActivity.class.getSimpleName(), "BPRF");
        }
    }

    /**
     * 연락처 프로필로 이동한다.
     */
    static void openContactProfile(SearchActivity activity, ContactData contact) {
        if (contact != null) {
            // The profile opens first; the search log is then written on a new thread.
            ProfileDetailActivity.invokeActivity(activity, contact);
            new Thread(new ContactSearchLogRunnable(activity, contact)).start();
        }
    }

    /**
     * 연락처 PopUp을 보여준다.
     */
    static void openContactPopup(SearchActivity activity, ContactData contact, boolean blocked) {
        activity.showContactPopup(contact, blocked);
    }

    /**
     * 인스턴트 검색을 수행한다.
     */
    static void startInstantSearch(SearchActivity activity, String keyword) {
        // A blank keyword does nothing. Any running result search is stopped before the instant
        // screen is shown (from the result screen this is a back move that removes the result
        // fragment), and the keyword is set before startSearch so the search uses it.
        if (!TextUtils2.isTrimEmpty(keyword)) {
            activity.resultFragment.stopSearch(true);
            activity.switchFragment(FRAGMENT_INSTANT);
            activity.instantFragment.setSearchKeyword(keyword);
            activity.instantFragment.startSearch();
        }
    }

    static void requestCall(SearchActivity activity, String number, String name) {
        GroupCallLauncher.invokeRequestCall(activity, number, name);
    }

    /**
     * 번호 하나에 대해 Block 기능을 수행한다.
     */
    static void changeNumberReception(SearchActivity activity, String number, boolean isUnblock) {
        // Wraps one number in a list so single and group requests share changeReception.
        ArrayList<String> numberList = new ArrayList<String>();
        numberList.add(number);
        activity.changeReception(numberList, isUnblock);
    }

    /**
     * 검색창의 입력 문자열을 반환한다.
     */
    static String getSearchText(SearchActivity activity) {
        // Gives an empty string when the field was never set.
        return activity.searchInput != null ? activity.searchInput.getText().toString() : "";
    }

    /**
     * 교환 명함의 대표 번호로 전화를 건다.
     */
    static void callExchangeContact(SearchActivity activity, ExchangeContactModel exchangeContact) {
        // For a non-null card the keyboard is hidden, the primary number is called only when
        // non-blank (logged as CALL 01), and ExchangeContactSaveTask2 starts on a new thread even
        // when there is no number.
        if (exchangeContact != null) {
            activity.hideSearchInput();
            String primaryPhone = exchangeContact.getPrimaryPhone();
            if (!TextUtils2.isTrimEmpty(primaryPhone)) {
                CommunicationLauncher.getInstance().commVoiceCall(activity, primaryPhone);
                StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL", "01");
            }
            new Thread(new ExchangeContactSaveTask2(activity, exchangeContact)).start();
        }
    }

    /**
     * 비즈커뮤니케이터 번호로 전화를 건다.
     */
    static void callBizcomm(SearchActivity activity, BizcommModel bizcomm) {
        // Same flow as the card call: a voice call only for a non-blank number, then a log update
        // on a new thread and a click log with CALL, both sent even without a number.
        if (bizcomm != null) {
            activity.hideSearchInput();
            String phoneNumber = bizcomm.getPhoneNumber();
            if (!TextUtils2.isTrimEmpty(phoneNumber)) {
                CommunicationLauncher.getInstance().commVoiceCall(activity, phoneNumber);
                StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL", "01");
            }
            new Thread(new BizcommSearchLogUpdateRunnable(activity, bizcomm)).start();
            StatManager.getInstance().sendT114ClickLog(bizcomm.getQueryKey(), String.valueOf(bizcomm.getBizcommId()),
                    SearchActivity.class.getSimpleName(), "CALL");
        }
    }

    /**
     * 연락처의 대표 번호로 전화를 건다.
     */
    static void callContact(SearchActivity activity, ContactData contact) {
        if (contact != null) {
            activity.hideSearchInput();
            // Same flow for a contact: a voice call only when the primary number is non-blank, and
            // the history update on a new thread in every non-null case.
            String primaryPhoneNumber = contact.getPrimaryPhoneNumber(true);
            if (!TextUtils2.isTrimEmpty(primaryPhoneNumber)) {
                CommunicationLauncher.getInstance().commVoiceCall(activity, primaryPhoneNumber);
                StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL", "01");
            }
            new Thread(new ContactSearchHistoryRunnable(activity, contact)).start();
        }
    }

    /**
     * 위치정보 약관 동의 팝업을 보여준다.
     */
    static void showLocationTermsPopup(SearchActivity activity) {
        // TermsAgreedListener receives the result of the terms popup.
        LocationTerms.showLocationTermsAgreePopup(activity, new TermsAgreedListener(activity));
    }

    /**
     * 인스턴트 검색을 멈추고 최근 검색어 화면으로 이동한다.
     */
    static void returnToSearchLog(SearchActivity activity) {
        // Stops the instant search before switching to the log screen, which removes both higher
        // fragments.
        activity.instantFragment.stopSearch(true);
        activity.switchFragment(FRAGMENT_LOG);
    }

    static void showUnblockSuccessToast(SearchActivity activity) {
        // The toast helpers let callbacks outside the activity show messages through the
        // activity's showToast.
        activity.showToast(R.string.profile_dialog_msg_unblock_number_success);
    }

    static void showBlockNotAvailableToast(SearchActivity activity) {
        activity.showToast(R.string.profile_toast_block_reception_not_available_number);
    }

    static void showBlockFailToast(SearchActivity activity) {
        activity.showToast(R.string.profile_toast_block_reception_fail);
    }

    static void showBlockSuccessToast(SearchActivity activity) {
        activity.showToast(R.string.profile_dialog_msg_block_number_success);
    }

    /**
     * 연락처 더보기 PopUp을 보여준다.
     */
    static void showContactMorePopup(SearchActivity activity, ContactData contact) {
        ArrayList<String> mergedPhoneNumberList = contact.getMergedPhoneNumberList();
        // Nothing is shown when the contact has no merged numbers. In TPhoneMode the popup goes
        // through ContactSearchResultTask with every merged number; otherwise it opens at once
        // with blocked false.
        if (contact != null && !PhoneBookUtils.isEmptyList(mergedPhoneNumberList)) {
            if (TPhoneHelper.isTPhoneMode()) {
                new ContactSearchResultTask(activity, mergedPhoneNumberList, contact).execute();
            } else {
                activity.showContactPopup(contact, false);
            }
        }
    }

    /**
     * 비즈커뮤니케이터 더보기 PopUp을 보여준다.
     */
    static void showBizcommMorePopup(SearchActivity activity, BizcommModel bizcomm) {
        String phoneNumber = bizcomm.getPhoneNumber();
        // Requires a non-blank number. In TPhoneMode that single number goes to
        // BizcommSearchResultTask in a one-item list; otherwise the popup opens with blocked
        // false.
        if (bizcomm != null && !TextUtils2.isTrimEmpty(phoneNumber)) {
            if (TPhoneHelper.isTPhoneMode()) {
                ArrayList<String> numberList = new ArrayList<String>();
                numberList.add(phoneNumber);
                new BizcommSearchResultTask(activity, numberList, bizcomm).execute();
            } else {
                activity.showBizcommPopup(bizcomm, Boolean.valueOf(false));
            }
        }
    }

    /**
     * 교환 명함 더보기 PopUp을 보여준다.
     */
    static void showExchangeContactMorePopup(SearchActivity activity, ExchangeContactModel exchangeContact) {
        if (exchangeContact != null) {
            if (TPhoneHelper.isTPhoneMode()) {
                // The card's full number list goes to ExchangeContactSearchResultTask; outside
                // TPhoneMode the popup opens with blocked false.
                ArrayList<String> phoneNumberList = exchangeContact.getPhoneNumberList();
                new ExchangeContactSearchResultTask(activity, phoneNumberList, exchangeContact).execute();
            } else {
                activity.showExchangeContactPopup(exchangeContact, false);
            }
        }
    }

    /**
     * 비즈커뮤니케이터를 연락처에 저장한다. 로고가 있으면 이미지를 먼저 불러온다.
     */
    static void saveBizcommContact(SearchActivity activity, BizcommDetailModel bizcommDetail) {
        // With a logo, the image is loaded first and BizcommDetailImageLoadListener continues the save.
        // Without one, the add popup opens at once with no image.
        if (bizcommDetail != null && bizcommDetail.hasLogo()) {
            PhotoLoader2.getInstance().loadBizcommImageBitmap(bizcommDetail.getProfilePhotoUrl(), bizcommDetail.getProfilePhotoKey(),
                    new BizcommDetailImageLoadListener(activity, bizcommDetail));
        } else {
            CommunicationLauncher.getInstance().commShowContactAddPopup(activity, bizcommDetail.getPhoneNumber(), bizcommDetail.getName(), null);
        }
    }
}
