/*
 * Abstract base for a multi-select list screen with a header (select-all, total count, search
 * result count), a search box and a subclass-built bottom area. onCreateAfterPermission fixes the
 * setup order: listeners, adapter, views, bottom area, broadcast receiver, then the first refresh
 * and title. Tapping the event text enters search mode and back leaves it, both driven by the
 * shared searchMode flag. Each edit of the search box starts a new ContactSearchTask and flags the
 * previous one cancelled. Subclasses supply the adapter, title, bottom area, refresh and search
 * logic.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.contacts.ContactListView;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.activity.widget.OnScrollSectionListener;
import com.skt.prod.phonebook.activity.widget.SectionIndexBar;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.common.ListScrollHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public abstract class MultiCheckBaseActivity extends
		MandatoryPermissionActivity implements TextWatcher, AbsListView.OnScrollListener,
		OnScrollSectionListener{

    private SectionIndexBar indexScroller;

    private TextView indexScrollText;

    boolean selectAllEnable;

    /**
     * True from a tap on the event text until the next back press; while set, updateSelectInfo
     * keeps the selection bar hidden.
     */
    private boolean searchMode;

    private CommonTopMenu topMenu;

    private FrameLayout bottomArea;

    protected ContactListView listView;

    protected ClearableEditText searchEditText;

    protected TextView eventText;

    protected View headerView;

    TextView selectAllText;

    protected TextView bottomNoticeText;

    private View selectInfoArea;

    private TextView selectInfoText;

    protected View bottomButtonLayout;

    protected View bottomSubButton;

    private TextView bottomButtonText;

    private View searchResultLayout;

    private ImageView searchGoIcon;

    private View selectAllButton;

    protected View selectCheckBox;

    protected TextView totalCountText;

    protected TextView searchResultText;

    private TextView topButtonTitle;

    /**
     * Set only by showTopButton; leaving search mode restores the top button area only when this
     * is true, since entering search hides it.
     */
    private boolean topButtonShown;

    protected View topButtonArea;

    /**
     * Most recent search task; it gets setCancel(true) before a new one replaces it, but nothing
     * waits for it to stop.
     */
    private ContactSearchTask searchTask = null;

    View noSearchResultView;

    protected View searchLayout;

    protected View eventLayout;

    private static String placeholder = "";

    protected CheckableListAdapter adapter;

    /**
     * Trimmed search box text, rewritten on every onTextChanged and afterTextChanged.
     */
    String searchKeyword;

    private BroadcastReceiver hideKeypadReceiver = null;

    protected SingleClickListener buttonClickListener = null;

    protected View.OnClickListener selectAllListener = null;

    public MultiCheckBaseActivity() {
    }

    /**
     * Must run before initViews, which attaches both listeners to views; subclasses may override
     * to install their own.
     */
    protected void createListeners() {
        buttonClickListener = new ViewSingleClickListener(this);
        selectAllListener = new ViewClickListener(this);
    }

    /**
     * A subclass returning false leaves the bottom button layout at whatever visibility the layout
     * file gives it.
     */
    protected boolean isBottomButtonVisible() {
        return true;
    }

    protected void initViews() {
        topMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new BackClickListener(this));
        topMenu.setTitle(getResources().getString(R.string.multi_recentsedit));
        topMenu.setLeftButtonVisible(0);
        topMenu.setRightButtonVisible(4);
        topMenu.setRightArrowVisible(8);
        indexScroller = new SectionIndexBar(this);
        indexScrollText = (TextView)findViewById(R.id.index_scroll_text);
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE; the header is inflated with
        // no parent.
        headerView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.multicheck_header, null);
        listView = (ContactListView)findViewById(R.id.listview);
        // Added before setAdapter, which list views before API 19 require for header views.
        listView.addHeaderView(headerView);
        PhoneBookUtils.setOverscrollForMotorolaListView(listView);
        listView.setOnItemClickListener(new ItemToggleListener(this));
        listView.setIndexScroller(indexScroller, this);
        listView.setOnScrollListener(this);
        // adapter is assigned from createAdapter() in onCreateAfterPermission before initViews runs,
        // so it is already set here.
        listView.setAdapter(adapter);
        selectAllButton = headerView.findViewById(R.id.selectAllMain);
        selectAllButton.setOnClickListener(selectAllListener);
        selectAllText = (TextView)headerView.findViewById(R.id.tvSelectAll);
        selectCheckBox = headerView.findViewById(R.id.selectCheckBox);
        totalCountText = (TextView)headerView.findViewById(R.id.totalCount);
        // selectAllEnable is read only here and defaults to false. Subclasses must set it before
        // initViews, or select-all stays disabled and its checkbox is GONE.
        if (!selectAllEnable) {
            selectAllButton.setEnabled(false);
            selectCheckBox.setVisibility(View.GONE);
        }
        searchEditText = (ClearableEditText)findViewById(R.id.searchTextView);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClickListener(buttonClickListener);
        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        eventText = (TextView)findViewById(R.id.eventTextView);
        eventText.setOnClickListener(buttonClickListener);
        searchGoIcon = (ImageView)findViewById(R.id.searchGo);
        noSearchResultView = findViewById(R.id.svNoSearchResult);
        searchResultLayout = headerView.findViewById(R.id.llSearchResult);
        eventLayout = findViewById(R.id.eventLayout);
        searchLayout = findViewById(R.id.searchLayout);
        topButtonArea = headerView.findViewById(R.id.topButtonArea);
        topButtonArea.setOnClickListener(buttonClickListener);
        topButtonTitle = (TextView)headerView.findViewById(R.id.topButtonTitle);
        searchResultText = (TextView)headerView.findViewById(R.id.tvSearchResult);
        bottomArea = (FrameLayout)findViewById(R.id.bottom_area);
        bottomNoticeText = (TextView)findViewById(R.id.llBottomNotice);
        selectInfoArea = findViewById(R.id.llSelectInfo);
        selectInfoText = (TextView)findViewById(R.id.tvSelectInfo);
        bottomButtonLayout = findViewById(R.id.llBottomButton);
        // Only ever made visible here, never hidden.
        if (isBottomButtonVisible()) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
        }
        bottomSubButton = findViewById(R.id.llBottomButtonSub);
        bottomSubButton.setOnClickListener(buttonClickListener);
        bottomButtonText = (TextView)findViewById(R.id.tvBottomBtn);
    }

    /**
     * Order matters: initViews needs the listeners and adapter, initBottomArea needs bottomArea
     * found by initViews, and refresh and updateSelectInfo need both.
     */
    protected void onCreateAfterPermission(Bundle savedInstanceState){
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.multicheck_main);
        createListeners();
        adapter = createAdapter();
        initViews();
        initBottomArea(bottomArea);
        // Registered through BroadcastManager and removed again in onDestroyAfterPermission.
        android.content.IntentFilter filter = new android.content.IntentFilter("com.skt.prod.phonebook.HIDE_KEYPAD");
        hideKeypadReceiver = new HideKeypadReceiver(this);
        BroadcastManager.getInstance(this).registerReceiver(hideKeypadReceiver, filter);
        listView.setVerticalScrollBarEnabled(true);
        refresh();
        updateSelectInfo();
        String s = getTitleText();
        setTitle2(s);
    }

    protected abstract String getTitleText();

    protected abstract void initBottomArea(FrameLayout framelayout);

    protected abstract CheckableListAdapter createAdapter();

    protected void onDestroyAfterPermission() {
        // Clearing the field makes a second destroy call skip the unregister.
        if(hideKeypadReceiver != null){
            BroadcastManager.getInstance(this).unregisterReceiver(hideKeypadReceiver);
            hideKeypadReceiver = null;
        }
        super.onDestroyAfterPermission();
    }

    protected abstract void refresh();

    /**
     * In search mode, back undoes what the eventTextView click set up instead of leaving the
     * screen.
     */
    public void onBackPressed() {
        if (!searchMode){
            super.onBackPressed();
        } else{
            searchMode = false;
            String s = getTitleText();
            setTitle2(s);
            setLeftButton(getString(R.string.button_cancel), false);
            bottomArea.setVisibility(View.VISIBLE);
            eventLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Posted so the keyboard is hidden after the current event finishes.
            searchEditText.post(new HideKeyboardRunnable(this));
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setFocusable(false);
            // Clearing the text fires afterTextChanged, which cancels the running search, starts
            // one with an empty keyword and hides the search result layout.
            searchEditText.setText("");
            if (topButtonShown) {
                topButtonArea.setVisibility(View.VISIBLE);
            }
            selectAllButton.setVisibility(View.VISIBLE);
            updateSelectInfo();
        }
    }

    /**
     * Dispatches clicks by view id and returns false for ids it doesn't handle.
     */
    protected boolean releaseViews(View v){
        boolean isOperation = true;
        switch (v.getId()){
            case R.id.selectAllMain:
                // With an empty list the select-all click does nothing.
                if(adapter.getCount() != 0){
                    // Toggle rule: with 5 checkable and 5 checked, all are unchecked; with 4
                    // checked, all are checked.
                    if (adapter.getCheckItemCount() == adapter.getCheckPossibleCount()) {
                        adapter.setCheckItemAll(false);
                    } else {
                        adapter.setCheckItemAll(true);
                    }
                    adapter.notifyDataSetChanged();
                    updateSelectAllIcon();
                    refresh();
                    updateSelectInfo();
                }
            break;
            case R.id.eventTextView:
                searchMode = true;
                String s = getString(R.string.search);
                setTitle2(s);
                String title = getString(R.string.button_preview);
                setLeftButton(title, false);
                bottomArea.setVisibility(View.GONE);
                eventLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
                searchEditText.requestFocus();
                stopListScroll();
                focusSearchField();
                topButtonArea.setVisibility(View.GONE);
                // Counts the adapter as it stands when search starts, so it shows the full list
                // size before any keyword is typed.
                String countText = getResources().getQuantityString(R.plurals.contact_count, adapter.getCount(), adapter.getCount());
                searchResultText.setText(Html.fromHtml(countText));
                selectAllButton.setVisibility(View.GONE);
                topButtonArea.setVisibility(View.GONE);
                updateSelectInfo();
            break;
            case R.id.searchTextView:
                stopListScroll();
                focusSearchField();
            break;
            case R.id.llBottomButtonSub:
                onBottomSubClick();
            break;
            default:
                isOperation = false;
            break;
        }
        return isOperation;
    }

    protected abstract void onBottomSubClick();

    public void onScrollSectionShow(String s){
        indexScrollText.setText(s);
        indexScrollText.setVisibility(View.VISIBLE);
    }

    public void onScrollSectionHide(){
        indexScrollText.setVisibility(View.GONE);
    }

    public void onScrollSectionChanged(String s){
        indexScrollText.setText(s);
    }

    /**
     * Keeps the index scroller's top clear of the header. While row 0 is visible the padding is
     * the header's measured height plus its top. Example: a 120px header scrolled up by 30px has
     * top -30, giving 90px. Once the header leaves the screen, or there is none, the padding is 0.
     */
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topViewHeight = 0;
        if(listView != null && listView.getHeaderViewsCount() > 0){
            if(firstVisibleItem > 0){
                if(indexScroller != null)
                    indexScroller.setPaddingTop(0);
            }
            else{
                if(headerView != null && headerView.getVisibility() == View.VISIBLE){
                    topViewHeight = headerView.getMeasuredHeight() + headerView.getTop();
                }

                if(indexScroller != null)
                    indexScroller.setPaddingTop(topViewHeight);
            }

        }
        else if(indexScroller != null){
            indexScroller.setPaddingTop(0);
        }
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (searchEditText != null) {
            // Any scroll state change hides the keypad, posted to run after the current event.
            searchEditText.post(new HideKeypadRunnable(this));
        }

        switch (scrollState) {
            case 0: //SCROLL_STATE_IDLE
                // Idle leaves the index scroller as it is; only touch scrolling and flinging show
                // it.
                break;
            case 1: //SCROLL_STATE_TOUCH_SCROLL
                listView.setIndexScrollerVisibile(true);
                break;
            case 2: //SCROLL_STATE_FLING
                listView.setIndexScrollerVisibile(true);
                break;
            default:
                break;

        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * An empty box shows the go icon and gets 40dp of left padding; typed text hides it and gets
     * 10dp. At density 3.0 that is 120px versus 30px, truncated by the int cast.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        searchKeyword = searchEditText.getText().toString().trim();
        float f = getResources().getDisplayMetrics().density;
        if (TextUtils2.isEmpty(searchKeyword)){
            searchEditText.setPadding((int)(40F * f), 0, 0, 0);
            searchGoIcon.setVisibility(View.VISIBLE);
        }else{
            searchEditText.setPadding((int)(10F * f), 0, 0, 0);
            searchGoIcon.setVisibility(View.GONE);
        }
    }

    public void afterTextChanged(Editable editable) {
        searchKeyword = editable.toString().trim();
        if (adapter != null){
            // Section headers and the index scroller show only while the keyword is empty; the
            // scrollbar is enabled either way.
            adapter.setSectionVisible(TextUtils2.isEmpty(searchKeyword));
            if (TextUtils2.isEmpty(searchKeyword)) {
                indexScroller.setVisibility(View.VISIBLE);
                listView.setVerticalScrollBarEnabled(true);
            } else {
                indexScroller.setVisibility(View.GONE);
                listView.setVerticalScrollBarEnabled(true);
            }
        }
	
        // A task runs on every text change, so several can overlap; only the cancel flag keeps
        // older ones from publishing.
        if (searchTask != null)
            searchTask.setCancel(true);
        searchTask = new ContactSearchTask(this);
        searchTask.execute(new String[] {
            searchKeyword
        });
        if (TextUtils2.isEmpty(searchKeyword)) {
            searchResultLayout.setVisibility(View.GONE);
        } else {
			searchResultLayout.setVisibility(View.VISIBLE);
        }
    }

    protected abstract ArrayList search(String str, ContactSearchTask contactsearchtask);

    protected final void hideKeypad() {
        PhoneBookUtils.hideKeyPad(searchEditText);
    }

    private void focusSearchField() {
        if (searchEditText != null)
            searchEditText.post(new ShowKeyPadRunnable(this));
    }

    private void stopListScroll() {
        ListScrollHelper.stop(listView);
    }

    protected final void setHint(String s) {
        searchEditText.setHint(s);
        eventText.setHint(s);
    }


    /**
     * The checked icon needs every adapter item checked and a non-empty list, so 0 items always
     * shows the unchecked icon.
     */
    protected final void updateSelectAllIcon() {
        if (adapter.getCount() == adapter.getCheckItemCount() && adapter.getCount() != 0)
            selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check_s);
        else
            selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
    }

    private void setTitle2(String s) {
        topMenu.setTitle(s);
    }

    protected final int getCheckedCount() {
        return adapter.getCheckItemCount();
    }

    protected abstract ArrayList getContactList();

    /**
     * Records that the top button is shown so leaving search mode can restore it.
     */
    protected final void showTopButton(String title) {
        topButtonShown = true;
        topButtonArea.setVisibility(View.VISIBLE);
        topButtonTitle.setText(title);
    }

    protected final void setSelectAllCount(int count) {
        totalCountText.setText(getString(R.string.multi_selectall_count, new Object[] {
            Integer.valueOf(count)
        }));
    }

    /**
     * The flag chooses between the two arrow visibility values passed to the top menu.
     */
    protected final void setLeftButton(String title, boolean flag) {
        topMenu.setLeftButtonTxt(title);
        if (flag)
            topMenu.setLeftArrowVisible(0);
        else
            topMenu.setLeftArrowVisible(8);
    }

    protected final void setBottomButtonText(String text) {
        bottomButtonText.setText(text);
    }

    /**
     * The bar hides with no selection or during search. Otherwise it shows the pluralised count
     * and hides the bottom notice, which this method never shows again.
     */
    protected final void updateSelectInfo() {
        int selectedSize = adapter.getCheckItemCount();
        if (selectedSize == 0 || searchMode) {
            selectInfoArea.setVisibility(View.GONE);
            selectInfoText.setText(Html.fromHtml(getString(R.string.multi_bottom_noti)));
        } else {
			if (bottomNoticeText.getVisibility() == View.VISIBLE)
				bottomNoticeText.setVisibility(View.GONE);
			String selectInfoString = getResources().getQuantityString(R.plurals.multi_toast_select_info, selectedSize, selectedSize);
			selectInfoText.setText(Html.fromHtml(selectInfoString));
			selectInfoArea.setVisibility(View.VISIBLE);
        }
    }

}
