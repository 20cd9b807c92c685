/*
 * Runs a combined search over local contacts, an Exchange global address list and a location-based
 * business directory, and shows the merged results in one list with ads, sorting and location
 * controls. A search starts through searchWithFlags or searchWithSort, which build a SearchAllTask
 * from searchKeyword, searchFlags and searchMode; per-source helpers (startKeywordSearch,
 * startExchangeSearch, startGeoSearch) set a per-source state to searching. Result lists are
 * filled elsewhere, and refreshResultList rebuilds displayItems from them, folds long groups and
 * picks between the list, empty and offline views. Only one SearchAllTask may exist at a time:
 * every entry point returns early while searchTask is non-null. onScroll keeps the bottom banner
 * and a visual-call guide popup in step with the list position.
 */
package com.skt.prod.phonebook.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.exchange.ExchangeService;
import com.skt.prod.comm.lib.exchange.GALSearchTask;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.BaseFragment;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.widget.ClearableAutoCompleteTextView;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.web.WebCookies;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AdManager;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SearchResultFragment extends BaseFragment implements AbsListView.OnScrollListener
{
	/**
	 * Page and threshold settings: pageSize is the page length passed to every BizcommSearchTask,
	 * and maxCountExchangeMore is how many Exchange rows show before the more button appears.
	 */
	private static String emptyKeyword = "";
    private static int maxCountExchangeMore = 3;
    /**
     * A contact group longer than this is cut to this many rows, but only while top ads exist and
     * contactShowMore is set.
     */
    public static int MAX_COUNT_CONTACTS_MORE = 3; //더보기 기준
    static int pageSize = 20;

    boolean visualCallGuideHidden;
    /**
     * Index in displayItems (header rows not counted) of the row the visual-call guide popup
     * points at, or -1 for no popup; fixed once per search, see anchorPending.
     */
    private int visualCallAnchorPosition = -1;
    private TextView visualCallGuideText;
    private View t114RegisterButton;
    // bit flags: 1 (contacts), 2 (exchange) and 4 (bizcomm) select the result groups to search, as
    // SearchAllTask's SEARCH_TYPE_* values
    private int searchFlags = 7;
    private static final int visualCallGuidePopupHeight = TpdApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.visual_call_guide_popup_height);
    private static final int visualCallGuidePopupOverlap = TpdApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.visual_call_guide_popup_overlap);
    SearchActivity activity;
    
    LayoutInflater layoutInflater = null;
    View headerView = null; // listViewHeader 입니다.
    TextView sortPointButton = null;
    TextView sortDistanceButton = null;
    TextView bizcommSectionText = null;
    TextView locationAddressText = null; 
    ClearableAutoCompleteTextView locationSearchInput = null;
    LinearLayout locationSearchArea = null;
    LocationSuggestionAdapter locationAdapter;

    
    private LinearLayout myLocationButton = null;
    private LinearLayout otherLocationButton = null;
    ImageView otherLocationImage = null;
    
    ListView resultListView = null;
    private FrameLayout searchResultContainer = null;
    SearchResultAdapter2 resultAdapter = null;
    ArrayList<SearchItem2> displayItems = null;
    ArrayList<SearchItem2> contactResults = null;
    ArrayList<SearchItem2> exchangeResults = null;
    ArrayList<SearchItem2> bizcommResults = null;
    int bizcommTotalCount = 0;
    int shownBizcommCount = 0;

    int sortMode = SEARCH_SORT_NONE;
    public static int SEARCH_SORT_NONE = 0;
    public static int SEARCH_SORT_POINT = 1;
    public static int SEARCH_SORT_DISTANCE = 2;

    /**
     * Per-source search states; the three volatile fields below are compared with these by
     * isSearchFinished and by the start helpers, which refuse to start a source already in
     * STATE_SEARCHING.
     */
    private static int STATE_IDLE = 0;
    static int STATE_SEARCHING = 1;
    static int STATE_DONE = 2;

    /**
     * Volatile, so a state written on any thread is seen by the next check on the UI thread.
     */
    volatile int contactSearchState = STATE_IDLE;
    volatile int exchangeSearchState = STATE_IDLE;
    volatile int geoSearchState = STATE_IDLE;

    String searchKeyword = null;
    String searchFilter = null;
    private SearchMethod searchMode = SearchMethod.HAND;
    GeoLocation currentLocation = null;

    /**
     * Set in onPause and consumed in onResume, where it triggers a contacts-only re-search of the
     * current keyword.
     */
    private boolean resumeSearchPending = false;

    /**
     * Both reset to true by setSearchKeyword; while true, a group longer than its limit is shown
     * cut short with a more button.
     */
    boolean exchangeShowMore = true;
    boolean contactShowMore = true;

    SearchAllTask searchTask = null;
    SearchResultItemListener listener = null;
    private LinearLayout notConnectedArea = null;
    private LinearLayout emptyArea = null;
    private TextView emptyKeywordText = null;

    ExchangeService exchangeClient = null;
    GALSearchTask exchangeTask = null;
    private SearchRefreshReceiver refreshReceiver = null;

    LocationSearchTask autoCompleteTask = null;
    ArrayList<GeoLocation> locationSuggestions;
    boolean dropDownWidthSet = false;

    GeoLocation otherLocation = null;

	/**
	 * Offset inside bizcommResults of the row that anchors the visual-call popup, or -1 when there
	 * is none; stopSearch resets it.
	 */
	int bizcommOffset = -1;

    private LinearLayout hiddenTopAdContainer = null;
    private FrameLayout searchWebViewContainer = null;

    SearchCacheData searchedCache;

    private View footerSpacer;

    FrameLayout bottomBannerArea = null;
    private LinearLayout bottomBannerContainer = null;
    /**
     * Last top edge of the first visible child and first visible position, saved by onScroll;
     * showBottomBanner reveals the banner only when both are 0, that is, when the list sits at its
     * very top.
     */
    private int firstChildTop = 0;
    private int firstVisiblePosition = 0;
    
    String logParam = null;
    /**
     * Paging and logging values exposed through the getters below; stopSearch with clear resets
     * them to null, 1, 0 and 0.
     */
    int pageNumber = 1;
    int firstBizcommPosition = 0;
    int topPosListCount = 0;
    public String getLogParam() { return logParam; }
    public int getPageNumber() { return pageNumber; }
    public int getFirstBizcommPosition() { return firstBizcommPosition; }
    public int getTopPosListCount() { return topPosListCount; }
    /**
     * True when the last business search left at least one result in bizcommResults.
     */
    public boolean hasBizcommResult() { return !PhoneBookUtils.isEmptyList(bizcommResults); }

    public static SearchResultFragment newInstance(SearchActivity activity) {
        return new SearchResultFragment(activity);
    }

    public SearchResultFragment() {
        this(null);
    }

    /**
     * All result lists are created here, once, and later only cleared and refilled, so the code
     * below never has to handle null lists. A null activity defers the lookup to onCreate, which
     * takes it from getActivity.
     */
    public SearchResultFragment(SearchActivity activity) {
        displayItems = new ArrayList<SearchItem2>();
        contactResults = new ArrayList<SearchItem2>();
        exchangeResults = new ArrayList<SearchItem2>();
        bizcommResults = new ArrayList<SearchItem2>();
        locationSuggestions = new ArrayList<GeoLocation>();
        searchedCache = new SearchCacheData();
        if (activity == null) {
            activityLazy = true;
        } else {
            this.activity = activity;
            activityLazy = false;
        }
    }

	/**
	 * Resolves the activity if it was deferred, registers the refresh receiver, and clears
	 * searchModeUnset so the first search after creation fixes initialSearchMode again.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        if (activityLazy) {
            activity = (SearchActivity) getActivity();
        }
		layoutInflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resumeSearchPending = false;
        setReceiverRegistered(true);
        CookieSyncManager.createInstance(activity);
        searchModeUnset = true;
    }
    
    /**
     * initialSearchMode holds the mode of the first search since onCreate; when it is
     * AUTO_COMPLETE, searches are narrowed to business results only and the contact and Exchange
     * groups are left out of the list.
     */
    private boolean searchModeUnset = true;
    private SearchMethod initialSearchMode = SearchMethod.HAND;
    
    private boolean activityLazy = false;
    /**
     * While true, the next refresh that sees business results and a known bizcommOffset fixes
     * visualCallAnchorPosition and then clears this flag; stopSearch sets it back.
     */
    boolean anchorPending = true;
    /**
     * Builds the list, the header used for location and sort controls, the empty and offline
     * views, the ad containers and the guide popup, and wires every listener to this fragment. The
     * header is not added to the list here; toggleLocationSearchArea adds it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The header reuses the result row layout; the steps below hide every section except the
        // business sort controls, the location area and the web view container.
        headerView = inflater.inflate(R.layout.search_result_list_item, null);
        View view = inflater.inflate(R.layout.activity_search_result_fragment, null);
        resultAdapter = new SearchResultAdapter2(activity,R.layout.search_result_list_item, displayItems);
        resultAdapter.setListener(new SearchResultActionListener(this));

        searchResultContainer = (FrameLayout)view.findViewById(R.id.flSearchResult);
        resultListView = (ListView) view.findViewById(R.id.lvSearchResultList);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnScrollListener(this);


        View searchResultTopSpace = headerView.findViewById(R.id.vSearchResultTopSpace);
        View searchResultBizcommMode = headerView.findViewById(R.id.llSearchResultBizcommMode);
        View searchResultContactMode = headerView.findViewById(R.id.llSearchResultContactMode);
        View searchResultContactSectionText = headerView.findViewById(R.id.vSearchResultContactSectionText);
        View searchResultItem = headerView.findViewById(R.id.llSearchResultItem);
        View searchResultMoreButton = headerView.findViewById(R.id.llSearchResultMoreButton);
        View searchContactItemMore = headerView.findViewById(R.id.llSearchContactItemMore);
        View searchExchangeItemMore = headerView.findViewById(R.id.vSearchExchangeMore);
        View searchResultBottomSpace = headerView.findViewById(R.id.vSearchResultBottomSpace);
        View searchResultSeparator = headerView.findViewById(R.id.vSearchResultSeparator);
        View searchResultItemMore = headerView.findViewById(R.id.llSearchResultItemMore);
        TextView searchResultItemSearchLocationButton = (TextView) headerView.findViewById(R.id.llSearchResultItemSearchLocationButton);
        myLocationButton = (LinearLayout) headerView.findViewById(R.id.btSearchResultItemMyLocationButton);
        otherLocationImage = (ImageView) headerView.findViewById(R.id.ivSearchResultItemOtherLocationImage);
        otherLocationButton = (LinearLayout) headerView.findViewById(R.id.btSearchResultItemOtherLocationButton);
        locationSearchArea = (LinearLayout) headerView.findViewById(R.id.llSearchResultItemSearchLocationArea);
        locationSearchInput = (ClearableAutoCompleteTextView) headerView.findViewById(R.id.llSearchResultItemSearchLocationInput);
        sortPointButton = (TextView) headerView.findViewById(R.id.llSearchResultBizcommModeLeft);
        sortDistanceButton = (TextView) headerView.findViewById(R.id.llSearchResultBizcommModeRight);
        bizcommSectionText = (TextView) headerView.findViewById(R.id.vSearchResultBizcommSection);
        locationAddressText = (TextView) headerView.findViewById(R.id.tvSearchResultItemLocationAddress);
        searchWebViewContainer = (FrameLayout) headerView.findViewById(R.id.search_webview_container);

        searchResultTopSpace.setVisibility(View.GONE);
        searchResultContactMode.setVisibility(View.GONE);
        searchResultItem.setVisibility(View.GONE);
        searchResultMoreButton.setVisibility(View.GONE);
        searchContactItemMore.setVisibility(View.GONE);
        searchExchangeItemMore.setVisibility(View.GONE);
        searchResultBottomSpace.setVisibility(View.GONE);
        searchResultSeparator.setVisibility(View.GONE);
        searchResultItemMore.setVisibility(View.GONE);


        locationAdapter = new LocationSuggestionAdapter(this,activity,R.layout.search_biz_location_list_item, locationSuggestions);
        locationSearchInput.setDropDownHorizontalOffset(PhoneBookUtils.getDpToPixel(-0.67f));
        locationSearchInput.setAdapter(locationAdapter);
        locationSearchInput.setOnItemClickListener(new LocationItemClickListener(this));
        locationSearchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        ViewTreeObserver viewTreeObserver = locationSearchInput.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(new LocationPreDrawListener(this));
        }
        myLocationButton.setOnClickListener(new MyLocationClickListener(this));
        otherLocationButton.setOnClickListener(new ToggleClickListener(this));
        sortPointButton.setOnClickListener(new SortPointClickListener(this));
        sortDistanceButton.setOnClickListener(new SortDistanceClickListener(this));
        searchResultItemSearchLocationButton.setOnClickListener(new ActionClickListener(this));
        //other language
        if (!TextUtils2.isSame(Locale.KOREA.getLanguage(), Locale.getDefault().getLanguage()))
        {
            View myLocationTextView = headerView.findViewById(R.id.my_location_text);
            myLocationTextView.setVisibility(View.GONE);
        }

        updateHeaderView();

        // footer
        footerSpacer = new View(activity);
        footerSpacer.setMinimumHeight(PhoneBookUtils.getDpToPixel(30.0f));
        resultListView.addFooterView(footerSpacer);

        // ad
        bottomBannerArea = (FrameLayout) view.findViewById(R.id.flBottomBannerArea);
        bottomBannerContainer = (LinearLayout) view.findViewById(R.id.llBottomBannerContainer);

        visualCallGuidePopup = (FrameLayout) view.findViewById(R.id.fl_visual_call_guide_popup);
        visualCallGuideText = (TextView) view.findViewById(R.id.tv_visual_call_guide);

        // The popup is hidden unless the phone is in T phone mode and the user has not clicked the
        // guide yet. It is made visible here, but onScroll hides it whenever this flag is set or
        // no anchor exists.
        visualCallGuideHidden = !TPhoneHelper.isTPhoneMode() || AccountPreferences.getInstance().getVisualCallGuidePopupClicked();
        visualCallGuidePopup.setVisibility(View.VISIBLE);

        visualCallGuidePopup.setOnClickListener(new VisualCallGuideClickListener(this));

        emptyArea = (LinearLayout)view.findViewById(R.id.llSearchResultEmptyArea);
        emptyKeywordText = (TextView)view.findViewById(R.id.tvSearchResultEmptyKeywordView);
        t114RegisterButton = view.findViewById(R.id.search_t114_register_btn);
        t114RegisterButton.setOnClickListener(new BizcommReportClickListener(this));
        notConnectedArea = (LinearLayout)view.findViewById(R.id.llSearchResultNotConnectedArea);
        View notConnectedRetryButton = view.findViewById(R.id.fl_not_connected_retry);
        notConnectedRetryButton.setOnClickListener(new HandSearchClickListener(this));

        // 가려지는 adbanner
        hiddenTopAdContainer = (LinearLayout) view.findViewById(R.id.llHiddenTopADContainer);

        //최신 주소 text
        if (otherLocation != null)
        {
            locationAddressText.setText(otherLocation.getLastLocationName());
            resultAdapter.setSelectedLocation(otherLocation.getLastLocationName());
        }

        return view;
    }

    /**
     * After a pause, re-runs only the contact search (flags 1) in HAND mode for the current
     * keyword, provided no search task exists, so contacts changed while away show up. The keypad
     * is hidden after 100 ms, and the guide popup flag is read again because it may have changed
     * while paused.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (resumeSearchPending)
        {

            String keyword = searchKeyword;
            SearchMethod searchMode = SearchMethod.HAND;
            if (searchTask == null && !TextUtils2.isTrimEmpty(keyword))
            {
                searchKeyword = keyword;
                searchFlags = 1;
                this.searchMode = searchMode;
                setInitialSearchMode(searchMode);
                searchTask = new SearchAllTask(this, keyword, 0, SEARCH_SORT_NONE, searchFlags, false, this.searchMode);
                searchTask.execute();
            }
            resumeSearchPending = false;
        }
        Handler handler = TpdApplication.getInstance().getMainHandler();
        handler.postDelayed(new HideKeyPadTask(this), 100);
        visualCallGuideHidden = !TPhoneHelper.isTPhoneMode() || AccountPreferences.getInstance().getVisualCallGuidePopupClicked();
        dropDownWidthSet = false;
    }

    /**
     * Cookies and ad web views are released, the receiver is removed, and stopSearch(true) cancels
     * the running task and clears all results before the fragment goes away.
     */
    @Override
    public void onDestroy()
    {
        WebCookies.clearCookie();
        AdManager.getInstance().destroyAllWebViews();
        setReceiverRegistered(false);
        stopSearch(true);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        searchMode = SearchMethod.HAND;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (locationSearchArea != null)
        {
            locationSearchArea.clearFocus();
        }
        resumeSearchPending = true;
    }

    /**
     * Keeps the search cache only when the new keyword extends the old one from its start. For
     * example, old "kim" and new "kimm" keep the cache, while new "ki", new "akim" or a null on
     * either side clear it. Both show-more flags are reset so each new keyword starts folded to
     * its limit.
     */
    public void setSearchKeyword(String keyword, String filter, SearchMethod method)
    {
        if (keyword == null || searchKeyword == null || keyword.length() < searchKeyword.length() || keyword.indexOf(searchKeyword) != 0)
        {
            searchedCache.getSearchedList().clear();
        }
        searchKeyword = keyword;
        searchFilter = filter;
        searchMode = method;
        exchangeShowMore = true;
        contactShowMore = true;
    }

    public void setListener(SearchResultItemListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * The header is present only after toggleLocationSearchArea has added it. Its presence means
     * location mode, in which refreshResultList leaves out contacts and Exchange results.
     */
    public boolean isUseHeaderLocation()
    {
        return resultListView.getHeaderViewsCount() != 0;
    }

	/**
	 * Rebuilds displayItems in fixed order: contacts, then Exchange results, then all business
	 * results. With headerOnly set, the more button, sort state and ad loading are skipped. It
	 * ends by choosing between the list and the empty or offline view.
	 */
	final void refreshResultList(boolean scrollToTop, boolean headerOnly){
		AdManager adManager = AdManager.getInstance();
		if(resultAdapter == null)
			return;
		if(!headerOnly){
			// The more button for businesses stays shown while fewer results are shown than the
			// server reported; for example 20 of 57 shows it, and 57 of 57 hides it.
			if(shownBizcommCount < bizcommTotalCount){
				resultAdapter.setMoreBizcommButtonShown(true);
			} else {
				resultAdapter.setMoreBizcommButtonShown(false);
			}	
			resultAdapter.setBizcommCount(bizcommTotalCount);
			if (sortMode == SEARCH_SORT_POINT){
				sortPointButton.setSelected(true);
				sortDistanceButton.setSelected(false);
				resultAdapter.setSortPointButtonEnabled(true);
				resultAdapter.setSortDistanceButtonEnabled(false);
			} else if (sortMode == SEARCH_SORT_DISTANCE) {
				sortPointButton.setSelected(false);
				sortDistanceButton.setSelected(true);
				resultAdapter.setSortPointButtonEnabled(false);
				resultAdapter.setSortDistanceButtonEnabled(true);
			}
		}
		displayItems.clear();
		if(contactResults != null && !isUseHeaderLocation() && !isAutoCompleteMode()){ //주소록 
			// A folded contact group shows only its first row. Unfolded, 5 contacts with top ads
			// present and contactShowMore set show 3 rows and a more button, while 5 contacts
			// without top ads show all 5.
			if(resultAdapter.isContactFolded()){
				if(!contactResults.isEmpty()){
					displayItems.add(contactResults.get(0));
				}
			} else {
				if(contactResults.size() > MAX_COUNT_CONTACTS_MORE 
						&& adManager.getTopADModelList().size() > 0 && contactShowMore){
					displayItems.addAll(contactResults.subList(0, MAX_COUNT_CONTACTS_MORE));
					resultAdapter.setContactMoreButtonShown(true);
				} else {
					displayItems.addAll(contactResults);
					resultAdapter.setContactMoreButtonShown(false);
				}
			}
			resultAdapter.setContactCount(contactResults.size());
		}
		if(!isUseHeaderLocation() && !isAutoCompleteMode() && exchangeResults != null && exchangeResults.size() > 0){ //동료
			// Exchange works like contacts but does not depend on ads. For example, 4 results with
			// exchangeShowMore set show 3 rows and a more button.
			if(resultAdapter.isExchangeFolded()){
				displayItems.add(exchangeResults.get(0));
			} else {
				if(exchangeShowMore 
						&& exchangeResults.size() > maxCountExchangeMore){
					resultAdapter.setExchangeMoreButtonShown(true);
					ArrayList<SearchItem2> temp = new ArrayList<SearchItem2>();
					for (int i=0; i<maxCountExchangeMore;i++) {
						temp.add(exchangeResults.get(i));
					}
					displayItems.addAll(temp);	
				} else {
					resultAdapter.setExchangeMoreButtonShown(false);
					displayItems.addAll(exchangeResults);
				}
			}
			resultAdapter.setExchangeCount(exchangeResults.size());
		}
		if(bizcommResults != null && bizcommResults.size() > 0){ //비즈컴
            // The anchor is counted from the rows already added. For example, 3 contacts and 3
            // Exchange rows with bizcommOffset 2 give visualCallAnchorPosition 8. Once fixed, it
            // stays until stopSearch resets anchorPending.
            if (anchorPending) {
                if (bizcommOffset != -1) {
                    anchorPending = false;
                    visualCallAnchorPosition = displayItems.size()+bizcommOffset;
                } else {
                    visualCallAnchorPosition = -1;
                }
            }
			displayItems.addAll(bizcommResults);
			if((searchMode == SearchMethod.HAND || searchMode == SearchMethod.AUTO_COMPLETE) && bizcommResults.size() == 0){
				adManager.getBottomADModelList().addAll(0,adManager.getTopADModelList());
				adManager.getTopADModelList().clear();
			}
		}
        if (!headerOnly)
        {
            // The bottom banner always loads, and the hidden top ad loads only for HAND and
            // AUTO_COMPLETE searches. With no bottom ads, the window resizes for the keyboard;
            // otherwise it pans.
            adManager.loadADWebView(activity, bottomBannerContainer, false, new LoadCompleteListener(this));
            if((searchMode == SearchMethod.HAND || searchMode == SearchMethod.AUTO_COMPLETE)){
                adManager.loadADWebView(activity, hiddenTopAdContainer, true, new EmptyLoadCompleteListener(this));
            }
            if (adManager.getBottomADModelList().size() == 0)
            {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            else
            {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }

        updateHeaderView();
        resultAdapter.notifyDataSetChanged();
		if(scrollToTop && displayItems.size() > 0){
			resultListView.setSelection(0);
		}
		// The empty view shows only when no rows are listed, every source in searchFlags is done,
		// and no bottom ad is queued. This avoids flashing it while a source is still running.
		if(displayItems.size() == 0 && isSearchFinished(searchFlags) && adManager.getBottomADModelList().size() == 0){
			updateEmptyView(true, searchKeyword);
		} else {
			updateEmptyView(false, searchKeyword);
		}
    }

	/**
	 * When shown, the result container is hidden and either the offline area or the empty area
	 * appears, depending on network state. The keyword is quoted and cut to 18 characters plus
	 * "...": a 20-character keyword shows its first 18.
	 */
	private void updateEmptyView(boolean show, String keyword){
		if(resultListView == null || emptyArea == null)
			return;
		if(show){				
			searchResultContainer.setVisibility(View.GONE);
			boolean networkAvailable = true;
			if( true == TelephonyUtils.isAnyNetworkAvailable() ) {
				networkAvailable = true;
			} else {
				networkAvailable = false;
			}
			if(networkAvailable){
				notConnectedArea.setVisibility(View.GONE);
				emptyArea.setVisibility(View.VISIBLE);
				if(!TextUtils2.isEmpty(keyword)){
					emptyKeywordText.setText("'"+(keyword.length()>18 ? keyword.substring(0,18)+"...": keyword)+"'");
				}
			} else {
				notConnectedArea.setVisibility(View.VISIBLE);
				emptyArea.setVisibility(View.GONE);
			}
		} else {
			searchResultContainer.setVisibility(View.VISIBLE);
			notConnectedArea.setVisibility(View.GONE);
			emptyArea.setVisibility(View.GONE);
		}            
	}

    /**
     * Starts a contact search unless one is already running; the state stays STATE_SEARCHING until
     * ContactSearchTask2 sets it otherwise.
     */
    void startKeywordSearch(String keyword)
    {
        if (contactSearchState != STATE_SEARCHING)
        {
            contactSearchState = STATE_SEARCHING;
            new ContactSearchTask2(this, keyword).execute();
        }
    }

    /**
     * Replaces the suggestion list in place, because the adapter holds this same list. More than 5
     * entries cap the drop-down at a fixed height; fewer let it wrap its content. The drop-down is
     * then shown.
     */
    void updateLocationSuggestions(ArrayList<GeoLocation> locations)
    {
        locationSuggestions.clear();
        if (locations != null)
        {
            locationSuggestions.addAll(locations);
        }
        if (locationSuggestions.size() > 5)
        {
            locationSearchInput.setDropDownHeight(PhoneBookUtils.getDpToPixel(203.34999f));
        }
        else
        {
            locationSearchInput.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        locationAdapter.notifyDataSetChanged();
        locationSearchInput.showDropDown();
    }

    /**
     * Starts one page of business search, sorted by points ("S"), by distance ("D") or unsorted
     * (null). The searcher's location is resolved only for the first page (offset 0), so later
     * pages reuse the same currentLocation. If no location or activity is available, the state
     * goes to done without starting a task.
     */
    void startGeoSearch(String keyword, int offset, int sort, SearchMethod method)
    {
        if (geoSearchState == STATE_SEARCHING)
        {
            return;
        }
        geoSearchState = STATE_SEARCHING;
        boolean trusted = true;
        // With terms and permission agreed, a trusted current location is tried first, and the
        // last known location is the fallback, which marks the search untrusted. Without
        // agreement, a fixed default location is used and the search counts as trusted.
        if (offset == 0)
        {
            if (LocationTerms.isLocationTermsAndPermissionAgreed())
            {
                currentLocation = LastLocationManager.getInstance().getTrustedCurrentLocation(true);
                if (currentLocation == null)
                {
                    trusted = false;
                    currentLocation = LastLocationManager.getInstance().getLastLocation();
                }
            }
            else
            {
                currentLocation = LocationTerms.SEOUL_CITY_HALL_LOCATION;
            }
        }
        String sortParam;
        if (sort == SEARCH_SORT_POINT)
        {
            sortParam = "S";
        }
        else if (sort == SEARCH_SORT_DISTANCE)
        {
            sortParam = "D";
        }
        else
        {
            sortParam = null;
        }
        if (activity == null)
        {
            geoSearchState = STATE_DONE;
            return;
        }
        if (currentLocation == null)
        {
            geoSearchState = STATE_DONE;
        }
        if (currentLocation != null)
        {
            // A chosen other location is sent as the target point; without one, 0.0 and 0.0 are
            // sent in its place.
            if (otherLocation != null)
            {
                new BizcommSearchTask(this, keyword, currentLocation.getLatitude(), currentLocation.getLongitude(),
                        otherLocation.getLatitude(), otherLocation.getLongitude(), pageSize, offset, sortParam, trusted,
                        method, searchFilter).execute();
            }
            else
            {
                new BizcommSearchTask(this, keyword, currentLocation.getLatitude(), currentLocation.getLongitude(),
                        0.0, 0.0, pageSize, offset, sortParam, trusted, method, searchFilter).execute();
            }
        }
        // only an untrusted location of unknown origin is available: tell the user why
        if (!trusted && currentLocation != null && currentLocation.getType() == LocationSource.UNKNOWN)
        {
            if (!TelephonyUtils.isSKTSimOperator())
            {
                MessageToast.showToastMessage(activity, activity.getText(R.string.search_result_geo_not_skt), Toast.LENGTH_SHORT);
            }
            else if (!PhoneBookUtils.isRoamingState()
                    && !LastLocationManager.getInstance().isAirplaneModeOn()
                    && TelephonyUtils.isAnyNetworkAvailable())
            {
                MessageToast.showToastMessage(activity, activity.getText(R.string.search_result_geo_not_trusted), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shows or hides the location search area in the header. If the header is not attached yet,
     * showing it first adds the header, and the adapter is detached and reattached around
     * addHeaderView so the list takes up the header. Hiding before the header exists only
     * refreshes the list. In every case the sort buttons and the section title are restored, and
     * the arrow icon follows the hidden state.
     */
    void toggleLocationSearchArea(boolean hidden)
    {
        if (isUseHeaderLocation())
        {
            if (hidden)
            {
                locationSearchArea.setVisibility(View.GONE);
            }
            else
            {
                locationSearchArea.setVisibility(View.VISIBLE);
            }
            refreshResultList(false, false);
        }
        else
        {
            if (!hidden)
            {
                resultListView.setAdapter(null);
                resultListView.addHeaderView(headerView);
                resultListView.setAdapter(resultAdapter);
                resultAdapter.setSearchLocationShown(false);
            }
            refreshResultList(false, false);
        }
        if (sortMode == SEARCH_SORT_POINT)
        {
            sortPointButton.setSelected(true);
            sortDistanceButton.setSelected(false);
        }
        else if (sortMode == SEARCH_SORT_DISTANCE)
        {
            sortPointButton.setSelected(false);
            sortDistanceButton.setSelected(true);
        }
        String text = (String) TpdApplication.getInstance().getText(R.string.search_instant_t114_search_result);
        bizcommSectionText.setText(text);
        bizcommSectionText.setVisibility(View.VISIBLE);
        if (hidden)
        {
            otherLocationImage.setImageResource(R.drawable.bizcomm_other_location_down_btn_bg_selector);
        }
        else
        {
            otherLocationImage.setImageResource(R.drawable.bizcomm_other_location_up_btn_bg_selector);
        }
    }

    /**
     * Starts an Exchange address-list search and returns true only when a GALSearchTask was
     * launched. Every refusal clears exchangeResults and marks Exchange done, so isSearchFinished
     * does not wait on it. The refusals are: no server connection, a failed login the user chose
     * to stop seeing, a blank keyword, or a one-character keyword.
     */
    boolean startExchangeSearch(String keyword)
    {
        if (exchangeSearchState == STATE_SEARCHING)
        {
            return false;
        }
        exchangeSearchState = STATE_SEARCHING;
        if (!PhoneBookUtils.isExchangeServerConnected())
        {
            exchangeResults.clear();
            exchangeSearchState = STATE_DONE;
        }
        else if (AccountPreferences.getInstance().isExchangeAuthFailDoNotShowAgain()
                && AccountPreferences.getInstance().isExchangeAuthFail())
        {
            exchangeResults.clear();
            exchangeSearchState = STATE_DONE;
        }
        else if (TextUtils2.isTrimEmpty(keyword))
        {
            exchangeResults.clear();
            exchangeSearchState = STATE_DONE;
        }
        else if (keyword.length() < 2)
        {
            exchangeResults.clear();
            exchangeSearchState = STATE_DONE;
        }
        else
        {
            String password = AccountPreferences.getInstance().getExchangeServerAccountPassword();
            // A stored password equal to "DecryptionFailed" is treated as unusable, and no client
            // is built.
            if (!password.equals("DecryptionFailed"))
            {
                // The client is built once and reused. If initialize fails, it is dropped so the
                // next call builds a new one.
                if (exchangeClient == null)
                {
                    exchangeClient = new ExchangeService(AccountPreferences.getInstance().getExchangeServerAccountServer(),
                            AccountPreferences.getInstance().getExchangeServerAccountDomain(),
                            AccountPreferences.getInstance().getExchangeServerAccountUsername(),
                            password,
                            AccountPreferences.getInstance().getExchangeServerAccountUseSsl(),
                            AccountPreferences.getInstance().getExchangeServerAccountUseCertAll(),
                            AccountPreferences.getInstance().getExchangeServerAccountPolicyKey(),
                            AccountPreferences.getInstance().getExchangeServerAccountActiveSyncVersion(),
                            AccountPreferences.getInstance().getExchangeServerAccountDeviceId());
                    if (!exchangeClient.initialize())
                    {
                        exchangeClient = null;
                        exchangeSearchState = STATE_DONE;
                        exchangeResults.clear();
                        return false;
                    }
                }
                // Any earlier address-list task is stopped before a new one starts, so only the
                // latest keyword's results arrive through SearchExchangeListener.
                if (exchangeTask != null)
                {
                    exchangeTask.stop();
                }
                exchangeTask = new GALSearchTask(exchangeClient);
                exchangeTask.setOnSearchCompletedListener(new SearchExchangeListener(this, keyword));
                exchangeTask.execute(new String[]{keyword});
                return true;
            }
            exchangeSearchState = STATE_DONE;
            exchangeResults.clear();
        }
        return false;
    }

    /**
     * Starts a location suggestion lookup for the text in the location input. Nothing starts while
     * autoCompleteTask is still set or the text is blank.
     */
    void startLocationAutoComplete()
    {
        String keyword = locationSearchInput.getText().toString();
        if (!TextUtils2.isTrimEmpty(keyword) && autoCompleteTask == null)
        {
            autoCompleteTask = new LocationSearchTask(this, keyword);
            autoCompleteTask.execute();
        }
    }
	

    /**
     * Cancels the running SearchAllTask but leaves searchTask set, so isSearching stays true until
     * the field is cleared elsewhere. With clear, the keyword, paging and log values are reset,
     * and if the view exists, every result list and the popup anchor are emptied as well.
     */
    public void stopSearch(boolean clear)
    {
        if (searchTask != null)
        {
            searchTask.cancel(true);
        }
        if (clear)
        {
            searchKeyword = null;
            logParam = null;
            topPosListCount = 0;
            firstBizcommPosition = 0;
            pageNumber = 1;
            if (resultAdapter != null)
            {
                contactResults.clear();
                exchangeResults.clear();
                bizcommResults.clear();
                anchorPending = true;
                displayItems.clear();
                visualCallAnchorPosition = -1;
            	bizcommOffset = -1;
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isSearching()
    {
        return searchTask != null;
    }

    /**
     * Searches every source (flags 7) for the current keyword; searchWithFlags narrows this to
     * businesses when the first search since onCreate was AUTO_COMPLETE.
     */
    public void startSearch(SearchMethod searchMode)
    {
        searchWithFlags(searchKeyword, 7, searchMode);
    }
    
    /**
     * Records only the first mode seen after onCreate; later calls do nothing until onCreate
     * clears searchModeUnset again.
     */
    private void setInitialSearchMode(SearchMethod searchMode) {
    	if (searchModeUnset) {
	    	initialSearchMode = searchMode;
	    	searchModeUnset = false;
    	}
    }
    
    /**
     * Autocomplete sessions search businesses only (flag 4), whatever flags the caller passed.
     */
    private void adjustSearchFlags() {
    	if (isAutoCompleteMode()) {
    		searchFlags = 4;
    	}
    }

    private boolean isAutoCompleteMode() {
    	return initialSearchMode == SearchMethod.AUTO_COMPLETE;
    }
    
    public void startSearchBizCommOnly(SearchMethod searchMode)
    {
        searchWithFlags(searchKeyword, 4, searchMode);
    }

    /**
     * Starts a fresh search. The web view and bottom banner are hidden and all ad data and web
     * views are dropped first, so ads from the previous keyword do not remain. It does nothing
     * while a task exists or the keyword is blank.
     */
    private void searchWithFlags(String keyword, int flags, SearchMethod searchMode)
    {
        if (searchTask != null || TextUtils2.isTrimEmpty(keyword)) {
            return;
        }
        searchKeyword = keyword;
        searchFlags = flags;
        this.searchMode = searchMode;
		setInitialSearchMode(searchMode);
		adjustSearchFlags();
        if (searchWebViewContainer != null) {
        	searchWebViewContainer.setVisibility(View.GONE);
        }
        if (bottomBannerArea != null) {
        	bottomBannerArea.setVisibility(View.INVISIBLE);
        }
        AdManager.getInstance().clearAllData();
        AdManager.getInstance().destroyAllWebViews();
        searchTask = new SearchAllTask(this, keyword, 0, SEARCH_SORT_NONE, searchFlags, true, searchMode);
        searchTask.execute();
    }

    /**
     * Re-runs the search for a new sort order or page offset with all sources (flags 7), narrowed
     * as above for autocomplete sessions. Unlike searchWithFlags, it leaves existing ad data in
     * place.
     */
    final void searchWithSort(String keyword, int offset, int sort, SearchMethod searchMode)
    {
        if(searchTask != null || TextUtils2.isTrimEmpty(keyword)) {
    		return;
    	}
    	searchKeyword = keyword;
    	searchFlags = 7;
    	this.searchMode = searchMode;
    	setInitialSearchMode(searchMode);
    	adjustSearchFlags();
    	searchTask = new SearchAllTask(SearchResultFragment.this, keyword, offset, sort, searchFlags, false, searchMode);
        searchTask.execute();
    }
    

    /**
     * Slides the bottom banner in over 500 ms, only when the list is at its very top and the
     * banner is not already visible.
     */
    final void showBottomBanner() {
        if (firstVisiblePosition == 0 && bottomBannerArea.getVisibility() != View.VISIBLE && firstChildTop == 0)
        {
                bottomBannerArea.setVisibility(View.VISIBLE);
                Animation animation = AnimationHelper.selfSlideAnimation(1.0f, 0.0f, 500, false);
                bottomBannerArea.setAnimation(animation);
                bottomBannerArea.startAnimation(animation);
        }
    }

    /**
     * Flag tests shared with SearchAllTask: a source counts as requested when its bit is set, so
     * flags 5 request contacts and businesses but not Exchange.
     */
    static boolean hasContactFlag(int flags)
    {
        return (flags & SearchAllTask.SEARCH_TYPE_CONTACT) > 0;
    }
    
    static boolean hasExchangeFlag(int flags)
    {
        return (flags & SearchAllTask.SEARCH_TYPE_EXCHANGE) > 0;
    }

    static boolean hasBizcommFlag(int flags)
    {
        return (flags & SearchAllTask.SEARCH_TYPE_BIZ) > 0;
    }

    FrameLayout visualCallGuidePopup;

    /**
     * Checks only the sources whose bits are set and stops at the first one not done. For example,
     * with flags 5, contacts done and geo still searching, the result is false.
     */
    final boolean isSearchFinished(int searchFlags)
    {
        boolean done = true;
        if (hasContactFlag(searchFlags))
        {
            done = contactSearchState == STATE_DONE;
        }
        if (done && hasExchangeFlag(searchFlags))
        {
            done = exchangeSearchState == STATE_DONE;
        }
        if (done && hasBizcommFlag(searchFlags))
        {
            // Bit 4 (bizcomm) is checked against geoSearchState, bit 1 (contacts) against
            // contactSearchState and bit 2 against exchangeSearchState. Flags with none of these
            // bits count as finished.
            done = geoSearchState == STATE_DONE;
        }
        return done;
    }
    
    //visaulCall    
    @SuppressLint("NewApi")
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (!isResumed()) {
            return;
        }
        firstVisiblePosition = firstVisibleItem;
        if (view.getChildAt(0) != null)
        {
            firstChildTop = view.getChildAt(0).getTop();
        }
        if (bottomBannerArea.getVisibility() == View.VISIBLE && firstChildTop != 0){
            bottomBannerArea.setVisibility(View.INVISIBLE);
            Animation animation = AnimationHelper.selfSlideAnimation(0.0f, 1.0f, 800, false);
            bottomBannerArea.setAnimation(animation);
            bottomBannerArea.startAnimation(animation);
        }
        if (visualCallGuideHidden || visualCallAnchorPosition == -1) {
            visualCallGuidePopup.setVisibility(View.GONE);
            return;
        }
        ListView listView = (ListView) view;
        // Header rows shift list positions. For example, with 1 header, anchor 4 and the first
        // visible item 3, the anchor is the child at index 2, and the popup's top is set to that
        // child's bottom minus the overlap.
        int headerOffset = listView.getHeaderViewsCount();
        int last = view.getLastVisiblePosition();
        if (firstVisibleItem <= visualCallAnchorPosition+headerOffset
                && visualCallAnchorPosition+headerOffset < firstVisibleItem+visibleItemCount) {
            visualCallGuidePopup.setVisibility(View.VISIBLE);
            int position = visualCallAnchorPosition+headerOffset-firstVisibleItem;
            View view1 = listView.getChildAt(position);

            visualCallGuidePopup.setTranslationY(view1.getBottom() - visualCallGuidePopupOverlap);
            // When the anchor is the last row of the whole list and no footer exists, a 50dp
            // spacer footer is added so the popup has room beneath it.
            if (last == position && (headerOffset + listView.getCount() - 1 == last) && listView.getFooterViewsCount() == 0) {
                View spacer = new View(activity);
                spacer.setMinimumHeight(PhoneBookUtils.getDpToPixel(50.0f));
                listView.addFooterView(spacer);
            }
        } else if (firstVisibleItem > 0 && firstVisibleItem-1 == headerOffset+visualCallAnchorPosition){
            visualCallGuidePopup.setVisibility(View.VISIBLE);
            View view1 = listView.getChildAt(0);
            visualCallGuidePopup.setTranslationY(view1.getTop() - visualCallGuidePopupOverlap);
        } else {
            visualCallGuidePopup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        showBottomBanner();    
        if(activity != null && !activity.isFinishing()){
        	activity.hideSearchInput();
        }
    }


    final void setReceiverRegistered(boolean register)
    {
        // Skipped when there is no activity, or when registering while it is finishing.
        // Registration happens in onCreate and removal in onDestroy.
        if(activity == null || (register && activity.isFinishing())){
        	return;
        }
        if (register)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
            filter.addAction("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA");

            refreshReceiver = new SearchRefreshReceiver(this);
            BroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter);
        }
        else
        {
            if (refreshReceiver != null)
            {
                BroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        }
    }

    /**
     * Marks point sorting as chosen in the adapter and re-searches from offset 0 in SCORE mode;
     * searchWithSort ignores the call while another search task exists.
     */
    public void onSortPointSelected()
    {
        resultAdapter.setSortPointButtonEnabled(true);
        resultAdapter.setSortDistanceButtonEnabled(false);
        resultAdapter.notifyDataSetChanged();
        sortMode = SEARCH_SORT_POINT;
        searchWithSort(searchKeyword,0,sortMode, SearchMethod.SCORE);
    }

    /**
     * Marks distance sorting as chosen and re-searches from offset 0 in DISTANCE mode, under the
     * same guard.
     */
    public void onSortDistanceSelected()
    {
        resultAdapter.setSortPointButtonEnabled(false);
        resultAdapter.setSortDistanceButtonEnabled(true);
        resultAdapter.notifyDataSetChanged();
        sortMode = SEARCH_SORT_DISTANCE;
        searchWithSort(searchKeyword,0,sortMode, SearchMethod.DISTANCE);
    }

    /**
     * Switches back from another location to the user's own location, then re-searches from offset
     * 0 with the current sort. Without a chosen sort, SCORE is used. It does nothing if no other
     * location was set.
     */
    public void onMyLocationSelected(){
        if(otherLocation != null){ 
            if(activity != null){
                MessageToast.showToastMessage(activity, getString(R.string.search_result__location_change_completed), Toast.LENGTH_SHORT);
            }
            otherLocation = null;
            locationAddressText.setText(R.string.search_result_geo_my_location);
            updateHeaderView();
            SearchMethod searchMethod = SearchMethod.SCORE;
            if (sortMode == SEARCH_SORT_POINT)
            {
            	searchMethod = SearchMethod.SCORE;
            }
            else if (sortMode == SEARCH_SORT_DISTANCE)
            {
            	searchMethod = SearchMethod.DISTANCE;
            }
            searchWithSort(searchKeyword, 0, sortMode, searchMethod);
        }
    }
    /**
     * Keeps exactly one of the two location buttons selected, matching whether another location is
     * set.
     */
    public void updateLocationButton(){
        if(otherLocation != null){
            myLocationButton.setSelected(false);
            otherLocationButton.setSelected(true);
        } else {
            myLocationButton.setSelected(true);
            otherLocationButton.setSelected(false);
        }
    }
    /**
     * Hides the search web view container, and gives it to the ad manager when the first listed
     * row is a business result. The location buttons are then refreshed.
     */
    public void updateHeaderView(){
        boolean headerInflated = displayItems != null && displayItems.size() > 0 && displayItems.get(0).isBizcomm();
        searchWebViewContainer.setVisibility(View.GONE);
        if(headerInflated){
            AdManager.getInstance().switchWebViewContainer(true, searchWebViewContainer);
        }
        updateLocationButton();
    }

    public GeoLocation getOtherLocation()
    {
        return otherLocation;
    }
}
