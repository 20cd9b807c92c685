/*
 * Shows instant search results as the user types, merging three sources into one list: a contact
 * search task, a bizcomm suggestion task and an Exchange GAL search. startSearch stops the running
 * contact and suggestion tasks, then launches new ones for the keyword, plus an Exchange search
 * when the account and keyword qualify. refreshList rebuilds searchResults, the list the adapter
 * shows, from the per-source lists contactItems, exchangeItems, bizcommItems and fallbackItems.
 * The loading bar is colored while any of the three searches still runs. A local broadcast
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.exchange.ExchangeService;
import com.skt.prod.comm.lib.exchange.GALSearchTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.BaseFragment;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public class SearchInstantFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private static String emptyString = "";

	private ListView resultListView = null;
	SearchResultAdapter listAdapter = null;
	ArrayList<SearchItem> searchResults = null;
	ArrayList<SearchItem> contactItems = null;
	ArrayList<SearchItem> exchangeItems = null;
	ArrayList<SearchItem> bizcommItems = null;
	ArrayList<SearchItem> fallbackItems = null;

	private ContactSearchTask contactSearchTask = null;
	private SuggestSearchTask bizcommSearchTask = null;
	String searchKeyword = null;
	
	/**
	 * Set in onPause and read in onResume, so that a return from pause restarts only the contact
	 * search rather than all three.
	 */
	private boolean paused = false;
	boolean exchangeShowMore = true;
	/**
	 * Number of Exchange rows shown while exchangeShowMore is set and there are more results than
	 * this; it is static, so every instance shares it.
	 */
	static int exchangeDisplayLimit = 3;
	
    InstantSearchListener resultListener = null;

	private View loadingBar = null;
	
	ExchangeService exchangeService = null;
	GALSearchTask exchangeSearchTask = null;
	
	private SearchDataReceiver refreshReceiver = null;

	/**
	 * Its searched list is kept only while each new keyword extends the previous one;
	 * setSearchKeyword clears it otherwise.
	 */
	SearchCacheData searchedItemStore =  new SearchCacheData();
    
	public SearchInstantFragment() {
		super();
		searchResults = new ArrayList<SearchItem>();
		contactItems = new ArrayList<SearchItem>();
		exchangeItems = new ArrayList<SearchItem>();
		bizcommItems = new ArrayList<SearchItem>();
		fallbackItems = new ArrayList<SearchItem>();
	}

	public static SearchInstantFragment newInstance() {
		SearchInstantFragment f = new SearchInstantFragment();

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(false);
		
		this.paused = false;
		
		this.registerRefreshReceiver(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View layout = inflater.inflate(R.layout.activity_search_instant_fragment, null);
		this.loadingBar = layout.findViewById(R.id.lvSearchInstantLoadingBar);
		
		// The adapter is bound to searchResults itself, so refreshList changes that list in place
		// (clear, then addAll) rather than replacing it.
		this.listAdapter = new SearchResultAdapter(getActivity(), R.layout.search_instant_list_item, this.searchResults);
		this.listAdapter.setListener(new InstantSearchItemListener(this));
		
		this.resultListView = (ListView)layout.findViewById(R.id.lvSearchInstantList);
		this.resultListView.setAdapter(this.listAdapter);
		this.resultListView.setOnScrollListener(this);
		
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A resume that follows no pause, such as the first one after onCreate, runs all searches;
		// after a pause only the contact search is rerun with the held keyword.
		if(!this.paused) {
			startSearch();
		}
		else {
			String keywordHeld = searchKeyword;
			if (contactSearchTask != null) {
				contactSearchTask.stop();
				contactSearchTask = null;
			}
			// A null or blank keyword leaves no contact task running after the old one was
			// stopped.
			if (TextUtils2.isTrimEmpty(keywordHeld) == false) {
				searchKeyword = keywordHeld;
				contactSearchTask = new ContactSearchTask(this, keywordHeld);
				contactSearchTask.execute();
			}
			this.paused = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		this.paused = true;
	}

	@Override
	public void onDestroy() {
		// With finish set to true, stopSearch also clears the keyword and the shown lists before
		// the receiver is removed.
		this.stopSearch(true);
		
		this.registerRefreshReceiver(false);
		
		super.onDestroy();
	}
	
	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		// The cache survives only when the new keyword starts with the old one and is at least as
		// long. For example, old "ab" and new "abc" keep it, while new "a" or "xb" clears it. A
		// null on either side clears it.
		if (searchKeyword == null || this.searchKeyword == null) {
			searchedItemStore.getSearchedList().clear();
		}
		else if (searchKeyword.length() < this.searchKeyword.length() ||
				searchKeyword.indexOf(this.searchKeyword) != 0) {
			searchedItemStore.getSearchedList().clear();
		}

		this.searchKeyword = searchKeyword;
		
		// Every keyword change resets the Exchange rows to the limited view.
		this.exchangeShowMore = true;
	}

	/**
	 * Needs an attached activity for resources, and does nothing before the view has been created.
	 */
	final void updateLoadingBarColor() {
		if(getActivity() == null || this.loadingBar == null)
			return;
		
		// Equivalent to an OR of the three running checks, evaluated in contact, Exchange, bizcomm
		// order.
		boolean isRunning = 
			this.isContactSearchRunning() ? 
            true :
            	this.isExchangeSearchRunning() ?
            		true :
            			this.isBizcommSearchRunning() ?
            				true :
            					false;
		if(isRunning) {
			this.loadingBar.setBackgroundColor(getActivity().getResources().getColor(R.color.color_dd563c));
		}
		else {
			this.loadingBar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		}
	}

    public void setListener(InstantSearchListener listener) {
    	this.resultListener = listener;
    }
    
	/**
	 * The contact task is stopped but its reference is kept, while the suggestion reference is
	 * dropped. With finish set to true, the keyword and the contact, bizcomm and shown lists are
	 * emptied; exchangeItems and fallbackItems are left as they are. The adapter is notified only
	 * if the view was created.
	 */
	public void stopSearch(boolean finish) {
		if (this.contactSearchTask != null) {
			this.contactSearchTask.stop();
		}
		if(this.bizcommSearchTask != null) {
			this.bizcommSearchTask.stop();
			this.bizcommSearchTask = null;
		}
		if(finish) {
			this.searchKeyword = null;
			
			if(this.listAdapter != null) {
				this.contactItems.clear();
				this.bizcommItems.clear();
				this.searchResults.clear();
				
				this.listAdapter.notifyDataSetChanged();
			}
		}
	}

	public boolean isResultExisted() {
		return this.searchResults != null && this.searchResults.size() > 0;
	}
	
	public void startSearch() {
		startSearch(this.searchKeyword);
	}
    
	public void startSearch(String searchKeyword) {
		// Stopping the current contact and suggestion tasks first keeps an older keyword's search
		// from still running; a blank keyword stops them and starts nothing, and the loading bar
		// color is then left unchanged.
		if (this.contactSearchTask != null) {
			this.contactSearchTask.stop();
		}
		if(this.bizcommSearchTask != null) {
			this.bizcommSearchTask.stop();
			this.bizcommSearchTask = null;
		}
		if (TextUtils2.isTrimEmpty(searchKeyword) == false) {
			this.contactSearchTask = new ContactSearchTask(this, searchKeyword);
			this.contactSearchTask.execute();
			
			this.bizcommSearchTask = new SuggestSearchTask(this, searchKeyword);
			this.bizcommSearchTask.execute();
			
			// startExchangeSearch decides on its own whether the Exchange search runs; its boolean
			// result is ignored here.
			this.startExchangeSearch(searchKeyword);

			this.updateLoadingBarColor();
		}
	}

	final boolean isContactSearchRunning() {
		return this.contactSearchTask != null && this.contactSearchTask.isRunning();
	}

	final boolean isExchangeSearchRunning() {
		return this.exchangeSearchTask != null && this.exchangeSearchTask.isRunning();
	}
	
	final boolean isBizcommSearchRunning() {
		return this.bizcommSearchTask != null && this.bizcommSearchTask.isRunning();
	}

	// Rebuilds the shown list once the contact search is done; exchange and bizcomm rows are
	// only added when their own searches have finished.
	final void refreshList() {
		if (this.listAdapter == null)
			return;
		// Nothing is rebuilt until the contact search ends, so contact rows always lead the list.
		if (this.isContactSearchRunning())
			return;

		ArrayList<SearchItem> list = new ArrayList<SearchItem>();
		int contactCount = 0;
		int exchangeCount = 0;

		if (this.contactItems != null && this.contactItems.size() > 0) {
			// When folded, only the first contact item is added; contactCount still carries the
			// full size.
			if (this.listAdapter.isContactFolded()) {
				list.add(this.contactItems.get(0));
			}
			else {
				list.addAll(this.contactItems);
			}
			contactCount = this.contactItems.size();
		}

		if (!this.isExchangeSearchRunning()) {
			if (this.exchangeItems != null && this.exchangeItems.size() > 0) {
				if (this.listAdapter.isExchangeFolded()) {
					list.add(this.exchangeItems.get(0));
				}
				else if (this.exchangeShowMore && this.exchangeItems.size() > exchangeDisplayLimit) {
					this.listAdapter.setExchangeMoreShown(true);
					ArrayList<SearchItem> limitedItems = new ArrayList<SearchItem>();
					for (int index = 0; index < exchangeDisplayLimit; index++) {
						limitedItems.add(this.exchangeItems.get(index));
					}
					list.addAll(limitedItems);
				}
				else {
					this.listAdapter.setExchangeMoreShown(false);
					list.addAll(this.exchangeItems);
				}
				exchangeCount = this.exchangeItems.size();
			}

			// Bizcomm and fallback rows wait for both the Exchange search and the suggestion
			// search to end.
			if (!this.isBizcommSearchRunning()) {
				// Fallback items are used only when neither contacts nor Exchange added a row, and
				// they come before the bizcomm items.
				if (this.fallbackItems != null && this.fallbackItems.size() > 0 && list.size() == 0) {
					list.addAll(this.fallbackItems);
				}
				if (this.bizcommItems != null && this.bizcommItems.size() > 0) {
					list.addAll(this.bizcommItems);
				}
			}
		}

		this.searchResults.clear();
		this.searchResults.addAll(list);
		this.listAdapter.setContactCount(contactCount);
		this.listAdapter.setExchangeCount(exchangeCount);
		this.listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Any scroll state change, including a return to idle, hides the search input through the host
	 * activity; the cast requires a SearchActivity host.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	((SearchActivity)getActivity()).hideSearchInput();
	}
	
	/**
	 * Runs an Exchange GAL search only when the server is connected, an auth failure is not marked
	 * do-not-show-again, the keyword is not blank and is at least 2 characters long, and the
	 * stored password decrypted. Each refusal empties exchangeItems and returns false.
	 */
	final boolean startExchangeSearch(String searchKeyword) {
		if(PhoneBookUtils.isExchangeServerConnected() == false) {
			this.exchangeItems.clear();
			return false;
		}
		if(AccountPreferences.getInstance().isExchangeAuthFailDoNotShowAgain() &&
				AccountPreferences.getInstance().isExchangeAuthFail()) {
			this.exchangeItems.clear();
			return false;
		}
		if(TextUtils2.isTrimEmpty(searchKeyword)) {
			this.exchangeItems.clear();
			return false;
		}
		if(searchKeyword.length() < 2) {
			this.exchangeItems.clear();
			return false;
		}
		
		String dec = AccountPreferences.getInstance().getExchangeServerAccountPassword();
		// A password value equal to this marker string means decryption failed.
		if(dec.equals("DecryptionFailed")) {
			this.exchangeItems.clear();
			return false;
		}
		
		// The service is built once and reused by later searches; if initialize fails, the
		// reference is dropped so the next call builds it again.
		if(this.exchangeService == null) {
			this.exchangeService = new ExchangeService(
					AccountPreferences.getInstance().getExchangeServerAccountServer(),
					AccountPreferences.getInstance().getExchangeServerAccountDomain(),
					AccountPreferences.getInstance().getExchangeServerAccountUsername(),
					dec,
					AccountPreferences.getInstance().getExchangeServerAccountUseSsl(),
					AccountPreferences.getInstance().getExchangeServerAccountUseCertAll(),
					AccountPreferences.getInstance().getExchangeServerAccountPolicyKey(),
					AccountPreferences.getInstance().getExchangeServerAccountActiveSyncVersion(),
					AccountPreferences.getInstance().getExchangeServerAccountDeviceId() );
			if(this.exchangeService.initialize() == false) {
				this.exchangeService = null;
				this.exchangeItems.clear();
				return false;
			}
		}
		
		// Any earlier GAL task is stopped before a new one starts, so only one Exchange search is
		// in flight.
		if (this.exchangeSearchTask != null) {
			this.exchangeSearchTask.stop();
			this.exchangeSearchTask = null;
		}
		this.exchangeSearchTask = new GALSearchTask(this.exchangeService);
		// The callback receives the keyword this search was started with.
		this.exchangeSearchTask.setOnSearchCompletedListener(new ExchangeSearchCallback(this, searchKeyword));
		this.exchangeSearchTask.execute(new String[] {searchKeyword});
		
		return true;
	}
	
	/**
	 * Does nothing while the activity is missing, and registers nothing while it is finishing. Registering listens for the
	 * contacts-DB and Exchange refresh actions.
	 */
	private void registerRefreshReceiver(boolean register) {
    	if(getActivity() == null || (register && getActivity().isFinishing())) return;
		
    	if(register) {
    		IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
			intentFilter.addAction("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA");
	    	// Each register call creates a new receiver and stores it in the field.
	    	this.refreshReceiver = new SearchDataReceiver(this, (byte) 0);
			BroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, intentFilter);
    	}
    	else {
    		// Unregistering is skipped when nothing was registered, as when the activity was
    		// already finishing at create time.
    		if(this.refreshReceiver != null) {
    			BroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
    			this.refreshReceiver = null;
    		}
    	}
	}
}
