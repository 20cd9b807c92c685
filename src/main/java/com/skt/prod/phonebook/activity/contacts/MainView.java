/*
 * Shows the main phone book list inside a FrameLayout, switching between contacts (all, favorites,
 * one group) and merged call-log entries according to viewMode and selectedGroupId. The
 * constructor registers a broadcast receiver, inflates the layout, adds the header and footer
 * rows, picks an adapter and loads the first data. refreshData reloads the shared lists from
 * ContactCache or CallLogManager, optionally swaps the adapter, then updates the loading page, the
 * group count and the login guide. onScroll keeps a separate flying search bar and the index bar
 * padding in step with the list's scroll offset. The owner calls setDragDrawingView before onPause
 * or a drag, and onDestroy to unregister the receiver.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.DebouncedTouchListener;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.activity.common.ProgressDialogHelper;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.MainCommandListener;
import com.skt.prod.phonebook.activity.main.MainScreenAction;
import com.skt.prod.phonebook.activity.profile.GroupCallProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.NotSavedProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.search.SearchActivity;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.activity.widget.OnScrollSectionListener;
import com.skt.prod.phonebook.activity.widget.SectionIndexBar;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.common.ListScrollHelper;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactItem;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.Timer;

public class MainView extends FrameLayout implements AbsListView.OnScrollListener, OnScrollSectionListener {
    private static String defaultText = "";

    /**
     * Filled and cleared in place by reloadListData rather than replaced; this same list object is
     * passed to ContactListAdapter when it is built.
     */
    ArrayList<ContactData> contacts = null;
    private ArrayList<PhonebookEntry> callLogs = null;
    BaseContactAdapter<?> adapter;
    private SectionIndexBar indexScroller = null;
    private TextView indexScrollText;

    View firstLoadingPage;
    ProgressBar firstLoadingProgress;
    TextView firstLoadingProgressText;

    private ScrollView flyingSearchBarScroller;
    FrameLayout flyingSearchBarContainer;

    MainListHeaderView headerView;
    MainListFooterView footerView;

    ContactListView listView;

    /**
     * 17.5 dp in pixels, computed once when the class loads, and added to every top margin that
     * adjustLoginGuideMarginTop computes.
     */
    private static final int baseMarginTop = PhoneBookUtils.getDpToPixel(17.5f);
    private TextView loginGuideText;
    /**
     * 60 dp in pixels: added to the header top to derive the login guide margin, used as the
     * parked negative margin, and as the fade-in limit in setLoginGuideVisible.
     */
    private static final int loginGuideOffset = PhoneBookUtils.getDpToPixel(60);
    
    /**
     * True only in group mode with group id -500, the id for which reloadListData loads call logs
     * instead of contacts.
     */
    public boolean isCallLogList() {
        return viewMode == 2 && selectedGroupId == -500L;
    }
    /**
     * 1 when the stored group id is 0 and the whole contact list is shown, 2 when a group is
     * selected; reloadListData checks mode 1 before any group id.
     */
    int viewMode;
    long selectedGroupId;

    int savedPosition;
    int savedOffset;

    // Last touch point on the list (x, then y), in list coordinates; the long-click drag starts
    // from it.
    int pendingCount;
    int lastSyncCount;

    /**
     * Only records the mode and forwards it to the header; the lists and adapter stay as they are
     * until refreshData runs.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        headerView.setListViewMode(this.viewMode);
    }
    public void setSelectedGroupId(long selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
        headerView.setSelectedGroupId(this.selectedGroupId);
        footerView.setSelectedGroupId(this.selectedGroupId);
    }
    public long getSelectedGroupId() {
        return selectedGroupId;
    }
    
    /**
     * Last state reported to onScrollStateChanged; bounceHeader acts only when it is idle (0), and
     * initScrollPosition stops a running scroll first.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Previous firstVisibleItem and first child top seen by onScroll; the next call derives scroll
     * direction and distance from them.
     */
    private int lastFirstVisible;
    private float lastChildTop;

    /**
     * Number of display copies of new profiles prepended for group -300; reset to 0 on each
     * reload.
     */
    private int newProfileCount = 0;
    
    private float density;
    private int screenHeight;
    /**
     * Distance in pixels that the list rests scrolled into the header, so the header's upper part
     * starts hidden; for density 3.0 it is 180.
     */
    int headerOffsetPx;
    
    Activity activity;

    /**
     * Non-null while a search agreement request started by openSearch is pending, which keeps a
     * second request from starting.
     */
    MainSearchCallback loadTask = null;
    ProgressDialogHelper progressDialog = new ProgressDialogHelper();

    private MainViewReceiver updateReceiver;

    /**
     * While true, setLoginGuideVisible changes nothing.
     */
    private boolean loginGuideLocked = false;

    private MainCommandListener headerCommandListener = new MainViewCommandListener(this);
    DebouncedTouchListener dataChangeListener = new MainViewSingleClickListener(this);
    Handler mainHandler = TpdApplication.getInstance().getMainHandler();

    /**
     * The context must be an Activity because of the cast below. Order matters: header and footer
     * exist before reloadListData sets their counts, and the list view is found before
     * updateAdapter attaches an adapter.
     */
    @SuppressWarnings("deprecation")
    public MainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.activity = (Activity) context;
        this.density = this.activity.getResources().getDisplayMetrics().density;
        this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
        this.headerOffsetPx = (int) (60.0f * this.density);

        this.contacts = new ArrayList<ContactData>();
        this.callLogs = new ArrayList<PhonebookEntry>();

        this.selectedGroupId = AccountPreferences.getInstance().getSelectedGroupId();
        // A stored group id of 0 means no group, so the full contact list (mode 1) is shown; any
        // other id is group mode 2.
        if (selectedGroupId == 0L) {
            this.viewMode = 1;
        } else {
            this.viewMode = 2;
        }
        
        this.updateReceiver = new MainViewReceiver(this);
        // Listens for both internal actions through BroadcastManager; onDestroy unregisters this
        // receiver.
        IntentFilter broadFilter = new IntentFilter("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
        broadFilter.addAction("com.skt.prod.phonebook.CACHE_LOAD_FINISHED");
        BroadcastManager.getInstance(this.activity).registerReceiver(this.updateReceiver, broadFilter);


        LayoutInflater inflater = LayoutInflater.from(this.activity);
        inflater.inflate(R.layout.main_list_fragment, this);

        this.indexScroller = new SectionIndexBar(this.activity);
        this.indexScrollText = (TextView) this.findViewById(R.id.index_scroll_text);
        // contacts is still empty here, so the index bar starts hidden until a refresh finds
        // items.
        updateIndexScrollerVisibility();
        this.firstLoadingPage = findViewById(R.id.first_loading_page);
        this.firstLoadingProgress = (ProgressBar) findViewById(R.id.first_loading_progress);
        this.firstLoadingProgressText = (TextView) findViewById(R.id.first_loading_progress_text);

        this.flyingSearchBarScroller = (ScrollView) findViewById(R.id.flying_search_bar_scroller);
        // Hidden at first; onScroll shows it once the list moves past the header row.
        flyingSearchBarScroller.setVisibility(View.INVISIBLE);
        this.flyingSearchBarScroller.setVerticalFadingEdgeEnabled(false);
        this.flyingSearchBarScroller.setVerticalScrollBarEnabled(false);
        this.flyingSearchBarScroller.setOnTouchListener(new MainViewPassTouchListener(this));
        this.flyingSearchBarContainer = (FrameLayout) findViewById(R.id.flying_search_bar_container);

        this.headerView = new MainListHeaderView(this.activity);
        headerView.setListViewMode(this.viewMode);
        headerView.setSelectedGroupId(this.selectedGroupId);
        headerView.setCommandListener(this.headerCommandListener);
        // loginGuideText is still null at this point, so setLoginGuideVisible skips the guide and
        // only the group count part takes effect.
        showOrHideGroupCountPopupWithAni(false);
        this.footerView = new MainListFooterView(this.activity);
        footerView.setSelectedGroupId(this.selectedGroupId);
        footerView.setBigMarginBottom();

        // List View
        this.listView = (ContactListView) findViewById(R.id.listview);
        // The header takes list position 0, so getListItem, openListItem and startDragDrop
        // subtract getHeaderViewsCount to reach a data index; the footer row is not selectable.
        this.listView.addHeaderView(this.headerView, null, true);
        this.listView.addFooterView(this.footerView, null, false);
        this.listView.setOnTouchListener(this.listViewTouchListener);
        this.listView.setIndexScroller(this.indexScroller, this);
        this.listView.setOnScrollListener(this);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setVerticalScrollBarEnabled(true);
        this.listView.setHorizontalScrollBarEnabled(false);

        this.loginGuideText = (TextView) findViewById(R.id.tv_login_guide);
        loginGuideText.setOnClickListener(new MainViewLoginGuideClickListener(this));

        // Chooses the adapter for the initial mode; reloadListData then fills the lists the
        // adapter was given.
        updateAdapter();

        /* Load Initial Data */
        reloadListData();
        // Posted to the main handler, so the tutorial runnable runs after construction has
        // finished.
        scheduleDeferredLoad();
    }
    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Three cases: call-log mode that already has a CallLogListAdapter only redraws rows when the
     * HD voice state changes; contact mode that already has a ContactListAdapter does nothing; any
     * other case, including a null adapter on the first call, builds the adapter for the current
     * mode and reattaches the click listeners.
     */
    void updateAdapter() {
        if (isCallLogList() && adapter instanceof CallLogListAdapter) {
            // Rows are redrawn only when isEnableHDVoice differs from the value
            // refreshEnableHDVoice returns.
            if (TPhoneHelper.isEnableHDVoice() != TPhoneHelper.refreshEnableHDVoice()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged(); // Need to refresh HD images
                }
            }
            
        } else if (!isCallLogList() && adapter instanceof ContactListAdapter) {
            
        } else {
            if (isCallLogList()) {
                TPhoneHelper.refreshEnableHDVoice();
                adapter = new CallLogListAdapter(this.activity, R.layout.call_log_list_item, this.callLogs, viewMode);
            } else {
                adapter = new ContactListAdapter(this.activity, R.layout.contact_list_item, this.contacts, viewMode);
                adapter.setSearchMode(false);
            }

            // Item click and long-click listeners are set again every time a new adapter is
            // attached.
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new MainViewItemClickListener(this));
            this.listView.setOnItemLongClickListener(new MainViewItemLongClickListener(this));
        }
    }

    /**
     * Hidden for the call-log group, and whenever contacts is empty, which includes call-log mode
     * because reloadListData clears contacts there.
     */
    private void updateIndexScrollerVisibility() {
        if (selectedGroupId == -500L || PhoneBookUtils.isEmptyList(contacts)) {
            this.indexScroller.setVisibility(View.GONE);
        } else {
            this.indexScroller.setVisibility(View.VISIBLE);
        }
    }

    DragDropModeView dragDropView;
    public void setDragDrawingView(DragDropModeView dragDropView) {
        this.dragDropView = dragDropView;
    }

    MainCommandListener commandListener;
    public void setCommandListener(MainCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * Posted to the list view, so the footer refresh runs on the UI thread after pending layout
     * work.
     */
    public void refreshFooterAndBounceHeader(final boolean bounceHeader) {
        this.listView.post(new MainViewFlaggedRefreshRunnable(this, bounceHeader));
    }
    
    /**
     * Reloads the lists first so the adapter notification and indexer below see the new data; with
     * rebuildAdapter set, a mode change also swaps the adapter type before notifying.
     */
    void refreshData(boolean rebuildAdapter) {
        reloadListData();
        
        scheduleDeferredLoad();
        
        if (rebuildAdapter) {
            updateAdapter();
        }
        
        // Group -300 is never the call-log list, so once updateAdapter has matched the mode the
        // adapter is a ContactListAdapter and the cast holds.
        if (this.selectedGroupId == -300L) {
            ((ContactListAdapter) adapter).setNewProfileCount(newProfileCount);
        }
        adapter.notifyDataSetChanged();

        if (!isCallLogList()) {
            // The indexer is taken only from a contact adapter; the call-log adapter has no
            // section index here.
            this.listView.getIndexScroller().setIndexer(((ContactListAdapter) adapter).getIndexer());
        }
        refreshLoadingState();
        showOrHideGroupCountPopupWithAni(false);
    }
    
    /**
     * Keeps the current adapter and scroll position; used when data changes without a group
     * switch.
     */
    public void refreshList() {
        refreshData(false);
        updateIndexScrollerVisibility();
        refreshFooterAndBounceHeader(false);
    }
    
    /**
     * Used on a group switch: rebuilds the adapter, returns to the header resting position and
     * resets the index bar.
     */
    public void refreshListByChangeGroupId() {
        refreshData(true);
        this.footerView.setBigMarginBottom();
        initScrollPosition();
        updateIndexScrollerVisibility();
        this.indexScroller.hideImmediately();
        // Sends the index bar a synthetic ACTION_CANCEL at (0, 0) with zero timestamps, ending any
        // touch sequence it may be tracking.
        this.indexScroller.onTouchEvent(MotionEvent.obtain(0,0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        this.listView.post(new MainViewScrollBarRunnable(this));
    }
    
    private void scheduleDeferredLoad() {
        this.mainHandler.post(new MainViewGroupTutorialRunnable(this));
    }
    
    /**
     * Clears both lists, then fills one by precedence: mode 1 loads all contacts, -500 loads call
     * logs, -200 favorites, anything else that group's members. Any exception is swallowed,
     * leaving the lists partly filled and the header and footer counts unchanged.
     */
    private void reloadListData() {
        this.newProfileCount = 0;
        this.callLogs.clear();
        this.contacts.clear();
        
        try {
            if (this.viewMode == 1) {
                this.contacts.addAll(ContactCache.getInstance().getContactList());
            } else if (this.selectedGroupId == -500L) {
                this.callLogs.addAll(CallLogManager.getInstance().getCallLogList());
            } else if (this.selectedGroupId == -200L) {
                this.contacts.addAll(ContactCache.getInstance().getFavoritedContactList());
            } else {
                this.contacts.addAll(ContactCache.getInstance().getContactListByGroupId(this.selectedGroupId));
                if (this.selectedGroupId == -300L) {
                    ArrayList<ContactData> newProfileArray = new ArrayList<ContactData>();
                    for (ContactData profile : this.contacts) {
                        if (profile.isProfileNew()) {
                            // The copy carries the display flag, so the original entry further
                            // down keeps its own state. Example: members A(new), B, C(new) become
                            // [A', C', A, B, C] with newProfileCount 2.
                            ContactData newArrayProfile = new ContactData(profile);
                            newArrayProfile.setIsProfileNewForDisplay(true);
                            newProfileArray.add(newArrayProfile);
                        }
                    }
                    if (newProfileArray.size() > 0) {
                        // Inserted at index 0, so the new profiles appear first, in their original
                        // order.
                        this.contacts.addAll(0, newProfileArray);
                    }
                    this.newProfileCount = newProfileArray.size();
                }
            }
            // Counts include the prepended copies; in the example above this is 5, while
            // getGroupMemberCount reports 3.
            int listItemCount = getListItemCount();
            headerView.setSelectedGroupListItemCount(listItemCount);
            footerView.setSelectedGroupListItemCount(listItemCount);
        } catch (Exception e) {
        }
    }

    /**
     * The loading page hides once the cache is loaded or the current list has data. Otherwise it
     * is shown and a task is scheduled 2 s later; the isShown check keeps repeat calls from
     * scheduling more timers while the page is up.
     */
    private void refreshLoadingState() {
        if (ContactCache.getInstance().isLoaded() || !isListEmpty()) {
            this.firstLoadingPage.setVisibility(View.GONE);
            this.firstLoadingProgress.setVisibility(View.GONE);
            this.firstLoadingProgressText.setVisibility(View.GONE);
        } else if (!this.firstLoadingPage.isShown()){
            this.firstLoadingPage.setVisibility(View.VISIBLE);
            MainViewShowTimerTask showTimerTask = new MainViewShowTimerTask(this);
            // java.util.Timer runs the task on its own background thread, not on the UI thread.
            new Timer().schedule(showTimerTask, 2000);
        }

        this.headerView.refreshAllViews();
        this.footerView.refreshAddBtn();
    }
   
    public void stopScroll() {
        ListScrollHelper.stop(this.listView);
    }

    /**
     * Splits the screen into 20 bands and returns the search bar's band index minus one, clamped
     * to 0..6. With a 1920 px screen (96 px bands), y = 400 gives 4 - 1 = 3, y = 50 gives -1 and
     * so 0, and y = 1000 gives 9 and so 6.
     */
    final int getNormalizedSearchBarYLevel() {
        int searchBarY = this.headerView.getSearchBarLocationOnScreen()[1] - 0;
        int normalizerPixel = this.screenHeight / 20;
        int normalizedY = (searchBarY / normalizerPixel) - 1;

        int normalizedSearchBarYLevel = normalizedY < 0 ? 0 : normalizedY;

        return normalizedSearchBarYLevel <= 6 ?
                normalizedSearchBarYLevel
                : 6;
    }

    public int getListItemCount() {
        if (isCallLogList()) {
            return this.callLogs.size();
        } else {
            return this.contacts.size();
        }
    }
    
    /**
     * position is a list position that includes the header; a negative position or an out-of-range
     * index yields null instead of throwing.
     */
    private ContactItem getListItem(int position) {
        ContactItem item = null;
        if (position >= 0) {
            try {
                if (isCallLogList()) {
                    item = this.callLogs.get(position - this.listView.getHeaderViewsCount());
                } else {
                    item = this.contacts.get(position - this.listView.getHeaderViewsCount());
                }
            } catch (Exception e) { }
        }        
        return item;
    }

    // Opens search, first fetching the search agreement state when it is still unknown.
    void openSearch() {
        // Computed up front, though only the branch that opens SearchActivity uses it.
        int normalizedSearchBarYLevel = getNormalizedSearchBarYLevel();
        if (AccountPreferences.getInstance().getSearchT114Agreement() == -1) {
            // A blocking progress dialog is shown while the agreement request runs, and the null
            // check allows only one request at a time.
            if (this.loadTask == null) {
                this.loadTask = new MainSearchCallback(this);
                this.loadTask.execute();
                this.progressDialog.showHold(this.activity, R.string.account_common_progress);
            }
        } else {
            SearchActivity.invokeActivity(this.activity, normalizedSearchBarYLevel);
        }
    }

    /**
     * Acts only on a position inside the visible range, and only when the row view carries a
     * ContactsBase tag under tag_key_wrapper.
     */
    void openListItem(int position) {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition
                && position - this.listView.getHeaderViewsCount() <= lastVisiblePosition) {
            ContactItem item = getListItem(position);
            if (item != null) {
                View child = null;
                try {
                    // Child views are indexed from the first visible position, not from the
                    // adapter start.
                    child = this.listView.getChildAt(position - firstVisiblePosition);
                } catch (Exception e) { }
                if (child != null && (ContactsBase) child.getTag(R.integer.tag_key_wrapper) != null) {
                    if (this.selectedGroupId == -500L) {
                        PhonebookEntry entry = (PhonebookEntry) item;
                        String primaryPhoneNumber = entry.getPrimaryPhoneNumber();
                        // A call-log entry with a blank primary number opens nothing.
                        if (!TextUtils2.isTrimEmpty(primaryPhoneNumber)) {
                            ArrayList<Long> callLogIdList = entry.getCallLogIdList();
                            // Targets in order: group call detail, the TGroupOn launcher, the
                            // unsaved-number detail when rawContactId is 0, otherwise the saved
                            // profile with its call log ids.
                            if (entry.isGroupCall()) {
                                GroupCallProfileDetailActivity.invokeActivity(this.activity, primaryPhoneNumber,
                                        callLogIdList);
                            } else if (entry.isTgroupOn()) {
                                CommunicationLauncher.getInstance().executeTGroupOn(this.activity);
                            } else if (entry.getRawContactId() == 0L) {
                                NotSavedProfileDetailActivity.invokeActivity(this.activity, entry, callLogIdList);
                            } else {
                                ProfileDetailActivity.invokeActivity(this.activity,
                                        ContactData.getInstance(entry), callLogIdList);
                            }
                        }
                    } else {
                        ProfileDetailActivity.invokeActivity(this.activity, (ContactData) item);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a full sync is running, since the helper then shows its dialog and
     * returns true. Any exception during the contact or group lookup leaves group null, so no drag
     * starts.
     */
    void startDragDrop(int position, float touchX, float touchY) {
        if (!SyncStateHelper.showDialogIfFullSyncIsDoing(this.activity)) {
            ContactData contact = null;
            GroupModel group;
            try {
                contact = (ContactData) this.adapter.getItem(position - this.listView.getHeaderViewsCount());
                group = ContactCache.getInstance().getGroupById(this.selectedGroupId);
            } catch (Exception e) {
                group = null;
            }
            if (contact != null && group != null) {
                int childIndex = position - this.listView.getFirstVisiblePosition();
                // The touched row must be one of the list's current children; the drag begins from
                // that row's people_image view.
                if (childIndex >= 0 && childIndex < this.listView.getChildCount()) {
                    View child = this.listView.getChildAt(childIndex);
                    if (child != null) {
                        CircleImageView image = (CircleImageView) child.findViewById(R.id.people_image);
                        this.dragDropView.startDragDropMode(contact, group, image, touchX, touchY);
                    }
                }
            }
        }
    }

    /**
     * Runs only when idle with the header row first. dy is how far the header sits below its
     * resting top of -headerOffsetPx: with an offset of 180 and a header top of -60, dy is 120,
     * and scrolling by it hides the header part again. A top below -180 gives dy ≤ 0 and nothing
     * happens.
     */
    void bounceHeader(boolean smooth) {
        if (this.scrollState == 0 && this.listView.getFirstVisiblePosition() == 0) {
            float headerTop = this.headerView.getTop();
            if (headerTop <= 0.0f) {
                float dy = headerTop + this.headerOffsetPx;
                if (dy > 0.0f) {
                    // API 9 and below scroll the list view itself with scrollTo; newer platforms
                    // use smooth scrolling or a direct selection.
                    if (Build.VERSION.SDK_INT > 9) {
                        if (smooth) {
                            stopScroll();
                            // On this device the smooth scroll is delayed by 500 ms through a
                            // posted runnable rather than run at once.
                            if (DeviceInfo.getInstance().isSamsungGalaxyAce()) {
                                this.mainHandler.postDelayed(new MainViewScrollRunnable(this, dy), 500L);
                            } else {
                                smoothScrollByPixels(dy);
                            }
                        } else {
                            this.listView.setSelectionFromTop(0, -this.headerOffsetPx);
                        }
                    } else {
                        this.listView.scrollTo(0, (int) dy);
                    }
                }
            }
        }
    }

    /**
     * Collects the list's visible height, the header height, the visible item heights, the header
     * offset and whether the last data row is visible, and the footer derives its bottom margin
     * from these. Any exception leaves the margin as it was.
     */
    void refreshFooterMargin() {
        try {
            int listViewHeight = getListViewHeight();
            int headerHeight = this.headerView.getHeight();
            if (headerHeight == 0) {
                // Before the first layout the height is 0, so the header is measured with an
                // UNSPECIFIED spec (0) to get a usable height.
                this.headerView.measure(0, 0);
                headerHeight = this.headerView.getMeasuredHeight();
            }
            int listItemsHeight = getListItemsHeight();
            // The header takes position 0, so the last data row sits at position getCount(); with
            // 10 rows and last visible position 10 every row is shown.
            boolean allItemsVisible = this.adapter.getCount() <= this.listView.getLastVisiblePosition();
            this.footerView.refreshBottomMarginHeight(listViewHeight, headerHeight, listItemsHeight,
                    this.headerOffsetPx, allItemsVisible);
        } catch (Exception e) { }
    }

    /**
     * Only in group mode with a non-empty list, for groups other than 0, -500, -400 and -300; the
     * preference then decides.
     */
    boolean isGroupTutorialNeeded() {
        if (this.viewMode == 2 && !PhoneBookUtils.isEmptyList(this.contacts) && this.selectedGroupId != 0L
                && this.selectedGroupId != -500L && this.selectedGroupId != -400L
                && this.selectedGroupId != -300L) {
            return AccountPreferences.getInstance().getGroupTutorialFirstPopupNeeded();
        }
        return false;
    }

    void hideFirstLoadingPage() {
        if (this.firstLoadingPage.isShown()) {
            this.firstLoadingPage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Request code 1001 identifies this login request when the result comes back to the activity.
     */
    public void onLoginGuideClicked() {
        Activity activity = this.activity;
        LoginOrCreateNamedActivity.invokeActivityForResult(activity, 1001);
    }

    /**
     * Updates the loading page at once, posts a list refresh 100 ms later, and hides the index
     * bar. The login guide is only hidden here, never shown.
     */
    public void onResume() {
        refreshLoadingState();
        this.listView.postDelayed(new MainViewRefreshRunnable(this), 100);

        this.listView.setIndexScrollerVisibile(false);

        if (!needShowLoginGuide()) {
            this.loginGuideText.setVisibility(View.GONE);
        }
    }

    /**
     * Ends an active drag so it does not continue while the screen is paused.
     */
    public void onPause() {
        if (this.dragDropView.isDragViewVisible()) {
            this.dragDropView.stopDragDropMode();
        }
    }

    /**
     * Returning true for every hover event keeps hover events from reaching child views; this view
     * receives them instead.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return true;
    }

    private boolean scrollingDown = false;
    private boolean scrollingUp = false;
    /**
     * One runnable instance, posted again on every scroll state change.
     */
    private Runnable scrollStateRunnable = new MainViewUpdateRunnable(this);

    /**
     * Skipped while no drag view has been set or a drag is shown. Direction comes from the change
     * of the first visible position; dy estimates the pixels scrolled since the last call and
     * moves the flying search bar by the same amount, so positive dy pushes it further out of
     * view.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.dragDropView == null || this.dragDropView.isDragViewVisible()) {
            return;
        }

        if (firstVisibleItem <= 0) {
            this.headerView.scrollKeyVisual();
        }

        this.scrollingDown = this.scrollingUp = false;
        if (this.lastFirstVisible != firstVisibleItem) {
            if (this.lastFirstVisible > firstVisibleItem) {
                this.scrollingUp = true;
            } else {
                this.scrollingDown = true;
            }
        }

        int childTopRaw;
        View firstChild = this.listView.getChildAt(0);
        childTopRaw = firstChild == null ? 0 : firstChild.getTop();

        int dy;
        if (scrollingUp) {
            if (this.lastFirstVisible - firstVisibleItem > 1) {
                // A jump of several rows moves the bar by its whole height per row skipped, here
                // upward.
                dy = -this.flyingSearchBarContainer.getHeight() * (this.lastFirstVisible - firstVisibleItem);
            } else {
                // Up one row: with child height 100, new top -90 and previous top -5, dy = -(100 -
                // 90 + 5) = -15; a positive result is capped at 0.
                dy = (int) -(firstChild.getHeight() + childTopRaw - this.lastChildTop);
                if (dy > 0) {
                    dy = 0;
                }
            }
        } else if (scrollingDown) {
            if (firstVisibleItem - this.lastFirstVisible > 1) {
                dy = Math.abs(this.flyingSearchBarContainer.getHeight() * (this.lastFirstVisible - firstVisibleItem));
            } else {
                // Down one row: with height 100, previous top -80 and new top -10, dy = |100 - 80|
                // + 10 = 30.
                int downScrollingTop = (int) Math.abs(firstChild.getHeight() - Math.abs(this.lastChildTop)) + Math.abs(childTopRaw);
                dy = downScrollingTop;
            }
        } else {
            // Same first row: previous top -20 and new top -50 give dy = 30.
            dy = (int) (this.lastChildTop - childTopRaw);
        }

        this.lastChildTop = childTopRaw;
        this.flyingSearchBarScroller.scrollTo(0, (int) ((float) dy + this.flyingSearchBarScroller.getScrollY()));

        // Past the header the bar is shown unless the index bar is being touched; at the top it is
        // hidden only while the header's bottom lies below the container's visible bottom.
        if (firstVisibleItem > 0) {
            if (this.indexScroller.isTouchDown()) {
                this.flyingSearchBarScroller.setVisibility(View.INVISIBLE);
            } else {
                this.flyingSearchBarScroller.setVisibility(View.VISIBLE);
            }
        } else {
            View topChild = this.listView.getChildAt(0);
            int childBottom = 0;
            if (topChild == null) {
                childBottom = 0;
            } else {
                childBottom = topChild.getBottom();
            }
            Rect innerBounds = new Rect();
            this.flyingSearchBarContainer.getLocalVisibleRect(innerBounds);
            
            if (childBottom > innerBounds.bottom) {
                this.flyingSearchBarScroller.setVisibility(View.INVISIBLE);
            }
        }

        // Top padding keeps the index bar below the flying search bar: 0 while the section bubble
        // shows; by direction when the bar is fully in or out; else the visible part, for example
        // height 150 and scrollY 50 give 100. At the top it uses the bar height, or the header's
        // bottom edge when the bar is not visible.
        boolean showing = this.indexScrollText.getVisibility() == View.VISIBLE;
        if (this.listView.getHeaderViewsCount() > 0) {
            if (firstVisibleItem > 0) {
                int containerHeight = this.flyingSearchBarContainer.getMeasuredHeight();
                int scrollYHeight = this.flyingSearchBarScroller.getScrollY();
                if (showing) {
                    this.indexScroller.setPaddingTop(0);
                } else if (scrollYHeight == containerHeight || scrollYHeight == 0) {
                    if (scrollingUp) {
                        this.indexScroller.setPaddingTop(this.flyingSearchBarContainer.getMeasuredHeight() + 0);
                    } else if (scrollingDown) {
                        this.indexScroller.setPaddingTop(0);
                    }
                } else {
                    this.indexScroller.setPaddingTop(containerHeight - scrollYHeight);
                }
            } else {
                int headY = this.flyingSearchBarScroller.getVisibility() == View.VISIBLE ?
                                this.flyingSearchBarContainer.getMeasuredHeight() : this.headerView.getMeasuredHeight() + this.headerView.getTop();
                this.indexScroller.setPaddingTop(headY);
            }
        }

        this.lastFirstVisible = firstVisibleItem;
        // At the top of the list the login guide margin follows the header's current top.
        if (firstVisibleItem == 0) {
            adjustLoginGuideMarginTop(getHeaderViewTop());
        }
    }
    
    /**
     * For group -300 the prepended display copies are excluded, so the example list [A', C', A, B,
     * C] counts 3.
     */
    public int getGroupMemberCount() {
        int count = this.contacts.size();
        if (this.selectedGroupId == -300L) {
            count = getCountExceptionNewProfile();
        }
        return count;
    }
    public void showOrHideGroupCountPopupWithAni(boolean showPopup) {
        updateGroupCountAndGuide(showPopup, false);
    }

    /**
     * Nothing is shown until the cache is loaded (or ignoreProgress is set) and the full sync has
     * completed. The call-log group and empty groups hide the count and allow the guide; otherwise
     * showPopup chooses the animated popup over the inline header count.
     */
    final void updateGroupCountAndGuide(boolean showPopup, boolean ignoreProgress) {
        if ((ignoreProgress || ContactCache.getInstance().isLoaded())
                && AccountPreferences.getInstance().isFullSyncCompleted()) {
            if (this.selectedGroupId != -500L) {
                int memberCount = getGroupMemberCount();
                if (memberCount == 0) {
                    if (this.commandListener != null) {
                        this.commandListener.onCommand(MainScreenAction.HIDE_GROUP_COUNT_IMMEDIATELY);
                    }
                    setGroupCountVisible(false);
                    setLoginGuideVisible(true);
                } else {
                    if (showPopup) {
                        setGroupCountVisible(false);
                        setLoginGuideVisible(false);
                        MainActivity.activity.showGroupCountWithAni(memberCount);
                    } else {
                        setGroupCountVisible(true);
                        setLoginGuideVisible(true);
                    }
                    
                    // memberCount is both the plural quantity and the format argument, and the
                    // result is parsed as HTML.
                    headerView.setGroupCountText(Html.fromHtml(getResources().getQuantityString(R.plurals.main_group_count, memberCount, memberCount)));
                }
            } else {
                if (this.commandListener != null) {
                    this.commandListener.onCommand(MainScreenAction.HIDE_GROUP_COUNT_IMMEDIATELY);
                }
                setGroupCountVisible(false);
                setLoginGuideVisible(true);
            }
        } else {
            setGroupCountVisible(false);
            setLoginGuideVisible(false);
        }
    }

    /**
     * A running fling is stopped first so it cannot move the list after the reset to the header
     * resting position.
     */
    public void initScrollPosition() {
        if (this.scrollState != SCROLL_STATE_IDLE) {
            stopScroll();
        }
        this.listView.setSelectionFromTop(0, -this.headerOffsetPx);
    }

    public void hideFlyingSearchBarByScroll() {
        // Scrolling by the container's full height moves the bar out of view.
        this.flyingSearchBarScroller.scrollTo(0, (int) this.flyingSearchBarContainer.getHeight());
    }
    
    private OnTouchListener listViewTouchListener = new MainViewTouchListener(this);

    void smoothScrollByPixels(float dy) {
        // Scrolls over 500 ms.
        this.listView.smoothScrollBy((int)dy, 500);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before the runnable is posted, so the runnable reads the new state. Touch scroll
        // and fling show the index bar only when the current list has items; the idle state
        // changes nothing here.
        this.scrollState = scrollState;
        this.listView.post(this.scrollStateRunnable);

        switch (this.scrollState) {
        case SCROLL_STATE_TOUCH_SCROLL:
        case SCROLL_STATE_FLING:
            if (this.isListEmpty()) {
                this.listView.setIndexScrollerVisibile(false);
            } else {
                this.listView.setIndexScrollerVisibile(true);
            }
            this.listView.setVerticalScrollBarEnabled(true);
            break;

        default:
            break;
        }
    }

    /**
     * Checks only the list that belongs to the current mode.
     */
    boolean isListEmpty() {
        if (isCallLogList() && PhoneBookUtils.isEmptyList(this.callLogs)) {
            return true;
        } else if (!isCallLogList() && PhoneBookUtils.isEmptyList(this.contacts)) {
            return true;
        }
        return false;
    }
    
    /**
     * Sums the visible heights of the people_list_item views in children from index 1 up to, but
     * not including, getLastVisiblePosition. Children without that view add nothing, and the total
     * is 0 when the last visible position is 1 or less.
     */
    final int getListItemsHeight() {
        int listItemsTotalHeight = 0;
        // Find the top visible item.
        int topVisibleIndex = 1; // the header occupies the first position.
        
        // Find the bottom visible item.
        int loopEnd = this.listView.getLastVisiblePosition();
        int bottomVisibleIndex = loopEnd;
        
        if (this.listView.getLastVisiblePosition() > 1) {
            for (int i = topVisibleIndex; i < bottomVisibleIndex; i++) {
                View child = this.listView.getChildAt(i);
                if (child != null) {
                    View item = child.findViewById(R.id.people_list_item);
                    if (item != null) {
                        Rect myRect = new Rect();
                        item.getLocalVisibleRect(myRect);
                        listItemsTotalHeight += myRect.height();
                    }
                }
            }
        }

        return listItemsTotalHeight;
    }

    /**
     * Height of the list view's visible rectangle, which can be less than its full height when it
     * is clipped.
     */
    final int getListViewHeight() {
        Rect listViewRect = new Rect();
        this.listView.getLocalVisibleRect(listViewRect);
        return listViewRect.height();
    }

    public void refreshMyProfileImage() {
        this.headerView.refreshMyProfileImage();
    }

    @Override
    public void onScrollSectionShow(String section) {
        // When the index bar skips drawing on a small screen, the section bubble stays hidden.
        if (this.indexScroller.isNoDrawForSmallScreen()) {
            this.indexScrollText.setVisibility(View.GONE);
        } else {
            this.indexScrollText.setText(section);
            this.indexScrollText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollSectionHide() {
        this.indexScrollText.setVisibility(GONE);
    }

    @Override
    public void onScrollSectionChanged(String section) {
        this.indexScrollText.setText(section);
    }

    public void setGroupCountVisible(boolean visibility) {
        this.headerView.setGroupCountVisible(visibility);
    }

    /**
     * A locked guide is left untouched, and a stored login id always hides it. When shown, its
     * margin is set first, and it fades in only if it was hidden and the header top is above
     * -loginGuideOffset.
     */
    public void setLoginGuideVisible(boolean visibility) {
        if (!this.loginGuideLocked && this.loginGuideText != null) {
            if (!needShowLoginGuide()) {
                this.loginGuideText.setVisibility(View.GONE);
            } else {
                boolean currentVisibility = this.loginGuideText.getVisibility() == View.VISIBLE;

                if (visibility) {
                    int oldSummaryTop = getHeaderViewTop();
                    adjustLoginGuideMarginTop(oldSummaryTop);
                    if (oldSummaryTop > -loginGuideOffset && !currentVisibility) {
                        this.loginGuideText.startAnimation(AnimationHelper.fadeInAnimation());
                    }
                    this.loginGuideText.setVisibility(View.VISIBLE);
                } else {
                    this.loginGuideText.clearAnimation();
                    this.loginGuideText.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * With an offset of 180 and a base of 52: a header top of -180 gives 0 + 52 = 52; a top of -60
     * gives 120 × 0.6 = 72, so 124 with the group count shown; a top of -300 gives -120 + 52 =
     * -68.
     */
    public void adjustLoginGuideMarginTop(int summaryTop) {
        if (needShowLoginGuide()) {
            int topMargin = loginGuideOffset + summaryTop;
            if (topMargin > 0) {
                topMargin = (int) (topMargin * 0.6f);
            }

            // without a visible group count, a positive offset collapses to the base margin
            topMargin = (this.headerView.isGroupCountVisible() || topMargin <= 0 ? topMargin : 0) + baseMarginTop;

            // Once the header row has scrolled out, a positive margin is replaced by
            // -loginGuideOffset.
            if (topMargin > 0 && this.listView.getFirstVisiblePosition() != 0) {
                topMargin = -loginGuideOffset;
            }

            (
                    (ViewGroup.MarginLayoutParams)this.loginGuideText
                                                      .getLayoutParams()).topMargin = topMargin;
            // The layout params were changed directly, so a layout pass is requested to apply the
            // new margin.
            this.loginGuideText.requestLayout();
        }
    }
    
    public void setLoginGuideVisibleLock(boolean locked) {
        this.loginGuideLocked = locked;
    }
    
    /**
     * The guide is needed only when the stored login id is empty.
     */
    public boolean needShowLoginGuide() {
        boolean needGuide = TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId());
        return needGuide;
    }
    
    /**
     * Header top relative to the list; negative while the header is scrolled up.
     */
    private int getHeaderViewTop() {
        int oldSummaryTop = 0;

        MainListHeaderView headerView = this.headerView;
        oldSummaryTop = headerView.getTop();

        return oldSummaryTop;
    }
    
    /**
     * Counts entries without the display flag, leaving out the copies added for group -300.
     */
    private int getCountExceptionNewProfile() {
        int count = 0;
        for (ContactData profile : this.contacts) {
            if (!profile.isProfileNewForDisplay()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Setting updateReceiver to null after unregistering makes a second call skip the unregister.
     */
    public void onDestroy() {
        this.progressDialog.hideProgressDialog();
        
        if (this.updateReceiver != null) {
            BroadcastManager.getInstance(this.activity).unregisterReceiver(updateReceiver);
            this.updateReceiver = null;
        }
        
        this.contacts.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed straight to the header view.
        this.headerView.onActivityResult(requestCode, resultCode, data);
    }
}
