/*
 * Search screen over the whole cached contact list. onCreate loads all contacts into a list given
 * to the adapter, and each edit to the search box starts a ContactSearchTask for the trimmed
 * keyword and flags the previous task as cancelled. An empty box shows section headers, the index
 * bar and the search icon; text hides them and adds a header with the result count. The mode
 * argument adds extras: mode 4 shows a top bar with a back button, and mode 3 shows an add-contact
 * row. The instance is retained across configuration changes, so views are rebuilt in onCreateView
 * while the list and mode are kept.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.BaseFragment;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.activity.widget.OnScrollSectionListener;
import com.skt.prod.phonebook.activity.widget.SectionIndexBar;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;

public class SearchModeFragment extends BaseFragment implements TextWatcher, OnScrollListener, OnScrollSectionListener {
    private static String EMPTY_TEXT = "";

    private Context context = null;

    /**
     * Created once in the constructor, refilled in onCreate, then passed to the adapter in
     * onCreateView.
     */
    ArrayList<ContactData> contacts = null;
    ContactListView contactListView;
    ContactListAdapter contactAdapter;

    private ClearableEditText searchEditText;

    private ImageView searchGoButton;
    private float density;

    private View searchedHeader;
    private TextView searchedGroupText;
    private TextView searchedCountText;

    int mode;
    String addingPhoneNumber;
    String addingT114Name;
    Intent addingInfoIntent;

    /**
     * The most recent search. A new search flags it as cancelled before replacing it.
     */
    private ContactSearchTask searchTask = null;

    Object lock = new Object();

    private SectionIndexBar indexScroller = null;

    private TextView sectionText;

    private View noResultView;

    /**
     * Trimmed text of the search box, set on each text change and at each search start.
     */
    String keyword;

    public static SearchModeFragment newInstance() {
        SearchModeFragment fragment = new SearchModeFragment();
        return fragment;
    }

    public SearchModeFragment() {
        contacts = new ArrayList<ContactData>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate runs once, but onCreateView runs again for each new
        // activity.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // The mode defaults to 3, which shows the add-contact row, when the argument is absent;
        // the arguments bundle must be set.
        mode = arguments.getInt("mode", 3);
        addingPhoneNumber = arguments.getString("adding_phone_number");
        addingT114Name = arguments.getString("adding_t114_name");
        addingInfoIntent = arguments.getParcelable("adding_info_intent");

        Activity activity = getActivity();
        // The activity may be null here, so context and density are set again in onCreateView.
        if (activity != null) {
            context = activity;
            density = context.getResources().getDisplayMetrics().density;
        }

        contacts.clear();
        contacts.addAll(ContactCache.getInstance().getContactList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        density = context.getResources().getDisplayMetrics().density;
        View view = inflater.inflate(R.layout.search_mode_fragment, null);

        // Only mode 4 shows the top menu and sets its left-button listener.
        if (mode == 4) {
            CommonTopMenu topMenu = (CommonTopMenu)view.findViewById(R.id.commonTopMenu);
            topMenu.setLeftButtonListener(new SearchModeBackClickListener(this));
            
            topMenu.setVisibility(View.VISIBLE);
        }

        contactListView = (ContactListView)view.findViewById(R.id.listview);

        // The index bar is created in code and passed to the list view below, not found in the
        // layout.
        indexScroller = new SectionIndexBar(context);
        sectionText = (TextView)view.findViewById(R.id.index_scroll_text);

        searchEditText = (ClearableEditText)view.findViewById(R.id.searchTextView);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(new SearchModeEditorActionListener(this));

        LinearLayout searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        LinearLayout finishLayout = (LinearLayout)view.findViewById(R.id.llFinish);
        finishLayout.setOnClickListener(new FinishClickListener(this));

        noResultView = view.findViewById(R.id.llNoHaveSearched);

        // The count header is inflated on its own and attached only while the search box has text.
        searchedHeader = LayoutInflater.from(context).inflate(R.layout.listview_searched_header, null);

        searchedGroupText = (TextView)searchedHeader.findViewById(R.id.tv_searched_group);
        searchedCountText = (TextView)searchedHeader.findViewById(R.id.tv_searched_count);

        // The edit box takes focus on touch but is not clickable, and the click listeners of the
        // box and its layout are removed.
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setFocusable(true);
        searchEditText.setClickable(false);
        searchLayout.setClickable(false);

        searchLayout.setOnClickListener(null);
        searchEditText.setOnClickListener(null);

        contactListView.setOnScrollListener(this);
        contactListView.setVerticalFadingEdgeEnabled(false);

        searchGoButton = (ImageView)view.findViewById(R.id.searchGo);
        View llAddContact = view.findViewById(R.id.ll_add_contact);
        // Mode 3, the default, shows the add-contact row and its click handler; other modes hide
        // the row.
        if (mode == 3) {
            llAddContact.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_add_contact_sub).setOnClickListener(new AddProfileClickListener(this));

        } else {
            llAddContact.setVisibility(View.GONE);
        }

        contactAdapter = new ContactListAdapter(context, R.layout.contact_list_item, contacts, mode);
        // The adapter starts in the non-search state; setSectionsVisible then controls whether
        // sections show.
        contactAdapter.setSearchMode(false);

        contactListView.setIndexScroller(indexScroller, (OnScrollSectionListener)this);
        contactListView.setOnScrollListener(this);
        contactListView.setAdapter(contactAdapter);

        // Starts in browse state, to match an empty search box.
        setSectionsVisible(true);

        contactListView.setHorizontalScrollBarEnabled(false);
        contactListView.setOnItemClickListener(new SearchModeItemClickListener(this));

        return view;
    }

    public void refreshList() {
        // The refresh is posted to the list view's queue with a 1 ms delay, not run inline.
        contactListView.postDelayed(new SearchModeRefreshRunnable(this), 1);
    }

    final void updateSearchedCount() {
        // Does nothing once the fragment is detached.
        if (isAdded()) {
            // An empty result shows the no-result view; otherwise that view is made invisible but
            // keeps its space.
            if (contacts.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.INVISIBLE);
            }

            try {
                if (searchedHeader != null && searchedCountText != null) {
                    searchedGroupText.setText(EMPTY_TEXT);

                    // The group text is cleared. The count picks the plural form and also fills
                    // the placeholder, and the resulting string is parsed as HTML.
                    searchedCountText.setText(Html.fromHtml(context.getResources().getQuantityString(
                            R.plurals.contact_count, contacts.size(), contacts.size())));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mode is saved, under the same key as the argument.
        outState.putInt("mode", mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSearchedCount();
        // The index bar starts hidden and appears once the user scrolls.
        contactListView.setIndexScrollerVisibile(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including going idle, hides the keyboard first.
        hideKeyPadIfShown();
        // A fling or a touch scroll shows the index bar; going idle leaves it as it is.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                contactListView.setIndexScrollerVisibile(true);
                break;
        }
    }

    public void setFirstScrolledPosition() {
        contactListView.setSelection(0);
    }

    public void hideKeyPadIfShown() {
        // Needs context, which onCreate or onCreateView sets. The keyboard is hidden only when an
        // input method is accepting text and the search box exists.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box instead of s and trims it, so a box of spaces counts as empty.
        keyword = searchEditText.getText().toString().trim();

        if (TextUtils2.isEmpty(keyword)) {
            // Empty keyword gives 40 dp left padding with the search icon and sections shown; text
            // gives 10 dp, no icon and no sections. At density 2.0 these are 80 and 20 px.
            searchEditText.setPadding((int)(40 * density), 0, 0, 0);
            searchGoButton.setVisibility(View.VISIBLE);
            setSectionsVisible(true);
        } else {
            searchEditText.setPadding((int)(10 * density), 0, 0, 0);
            searchGoButton.setVisibility(View.GONE);
            setSectionsVisible(false);
        }
    }

    /**
     * Turns section headers in the adapter and the index bar on or off together; the vertical
     * scroll bar is enabled in both branches.
     */
    private void setSectionsVisible(boolean visible) {
        if (visible) {
            contactAdapter.setSectionVisible(true);
            indexScroller.setVisibility(View.VISIBLE);
            contactListView.setVerticalScrollBarEnabled(true);
        } else {
            contactAdapter.setSectionVisible(false);
            indexScroller.setVisibility(View.GONE);
            contactListView.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike onTextChanged, this tests the untrimmed text, so a box of only spaces gets the
        // count header while sections stay hidden.
        if (TextUtils2.isEmpty(searchEditText.getText().toString())) {
            // A header count of 1 is taken to mean the search header is attached, which assumes
            // the list has no other header.
            if (contactListView.getHeaderViewsCount() == 1) {
                contactListView.removeHeaderView(searchedHeader);
            }
        } else {
            if (contactListView.getHeaderViewsCount() == 0) {
                // The adapter is removed before the header is added and set again afterwards,
                // because older Android versions only accept addHeaderView before an adapter is
                // set.
                contactListView.setAdapter(null);
                contactListView.addHeaderView(searchedHeader, null, false);
                contactListView.setAdapter(contactAdapter);
            }
        }

        // Every change runs a search, including clearing the box, in which case the task gets an
        // empty keyword.
        startSearch();
    }

    final void startSearch() {
        keyword = searchEditText.getText().toString().trim();

        if (searchTask != null) {
            // The old task is only flagged and may still be running when the new one starts.
            searchTask.setCancel(true);
        }

        searchTask = new ContactSearchTask(this);
        searchTask.execute(new String[] {
                keyword
        });
    }

    @Override
    public void onScrollSectionShow(String section) {
        // Shows the current section text from the index bar until onScrollSectionHide hides it.
        sectionText.setText(section);
        sectionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollSectionHide() {
        sectionText.setVisibility(View.GONE);
    }

    @Override
    public void onScrollSectionChanged(String section) {
        sectionText.setText(section);
    }
}
