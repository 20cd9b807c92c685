/*
 * Lists saved search logs for contacts, bizcomm entries and Exchange contacts, and offers an edit
 * mode to select and delete them. Each resume starts a SearchLogLoadTask unless one is pending,
 * and notifyLoadComplete clears that task so the next resume can reload. toSearchResultItems
 * resolves each log against the contact cache, the bizcomm cache or the Exchange contact table.
 * changeEditMode switches the adapter between a titled browse view and a delete view, shows the
 * delete bar and tells the listener. getCheckedLogUids maps checked positions to log uids for
 * deletion.
 */
package com.skt.prod.phonebook.activity.search;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.BaseFragment;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.SearchResult;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchLogFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private static String emptyText = "";
	
	private TextView loadingWordsView = null;
	private TextView emptyWordsView = null;
	private TextView emptyWordsSubView = null;
	private ListView logListView = null;
	SearchLogAdapter logAdapter = null;
	ArrayList<SearchResultItem> searchLogItems = null;
	SearchLogLoadTask loadTask = null;
	SearchLogListener editListener = null;
	
	private LinearLayout loadingArea = null;
	private LinearLayout emptyArea = null;
	
	private LinearLayout deleteButtonArea = null;
	private TextView allSelectButton = null;
	private FrameLayout deleteButton = null;
	private TextView deleteButtonText = null;
	private TextView deleteButtonCount = null;
	
	/**
	 * True until the first onResume ends; it decides whether a resume shows the loading view or,
	 * when there are no items, the empty view.
	 */
	private boolean firstResume = true;
	boolean editMode = false;

	// Turns stored search logs into list items; logs whose target no longer exists are deleted.
	static ArrayList<SearchResultItem> toSearchResultItems(ArrayList<SearchResult> logs) {
		ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
		// Exchange contacts are loaded once per call into a map by id, even when logs is empty,
		// instead of being queried for each log.
		HashMap<Long, ExchangeContactModel> exchangeContactMap = new ExchangeContactDao().getContactMapById();
		if (logs != null && logs.size() > 0) {
			for (SearchResult log : logs) {
				SearchResultItem item = new SearchResultItem();
				item.setSearchLog(log);
				if (log.getType() == SearchResult.TYPE_CONTACT) {
					ContactData contact = ContactCache.getInstance().getContactById(log.getResultId());
					if (contact != null) {
						item.setContact(contact);
						item.setType(SearchResultItem.TYPE_CONTACT);
						items.add(item);
						continue;
					}
					// A contact log whose contact is no longer in the cache is deleted from
					// storage by result id and skipped.
					SearchLogDao.deleteContactSearchLogByResultId(log.getResultId());
					continue;
				}
				if (log.getType() == SearchResult.TYPE_BIZCOMM) {
					BizcommModel bizcomm = BizcommSearchCache.getInstance().getBizcommByBizcommId(log.getResultId());
					if (bizcomm != null) {
						item.setBizcomm(bizcomm);
						item.setType(SearchResultItem.TYPE_BIZCOMM);
						items.add(item);
						continue;
					}
					SearchLogDao.deleteBizcommSearchLogByResultId(log.getResultId());
					continue;
				}
				// Logs of any other type fall through and are neither shown nor deleted.
				if (log.getType() == SearchResult.TYPE_EXCHANGE) {
					ExchangeContactModel model = exchangeContactMap.get(log.getResultId());
					if (model != null) {
						item.setExchange(model);
						item.setType(SearchResultItem.TYPE_EXCHANGE);
						items.add(item);
						continue;
					}
					SearchLogDao.deleteExchangeSearchLogByResultId(log.getResultId());
				}
			}
		}
		return items;
	}

	/**
	 * Returns an empty list outside edit mode. Checked positions past the end of the item list are
	 * skipped; for example, checked position 4 with 3 items adds nothing.
	 */
	final ArrayList<Long> getCheckedLogUids() {
		ArrayList<Long> uids = new ArrayList<Long>();
		if (this.editMode && this.logAdapter != null) {
			for (Integer position : this.logAdapter.getCheckedItems()) {
				if (this.searchLogItems.size() > position.intValue()) {
					uids.add(Long.valueOf(this.searchLogItems.get(position.intValue()).getSearchLog().getUid()));
				}
			}
		}
		return uids;
	}

	public SearchLogFragment() {
		super();
		this.searchLogItems = new ArrayList<SearchResultItem>();
	}

	public static SearchLogFragment newInstance() {
		SearchLogFragment f = new SearchLogFragment();

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View layout = inflater.inflate(R.layout.activity_search_log_fragment, null);

		// The adapter is bound to searchLogItems, the same list getCheckedLogUids indexes into, so
		// checked positions match items.
		this.logAdapter = new SearchLogAdapter(getActivity(), R.layout.search_log_list_item, this.searchLogItems);
		this.logAdapter.setSectionTitle(getString(R.string.search_log_contacts_section_title));
		this.logAdapter.setListener(new SearchLogCallbacks(this));
		
		this.logListView = (ListView)layout.findViewById(R.id.lvSearchLogList);
		this.logListView.setAdapter(this.logAdapter);
		this.logListView.setOnScrollListener(this);
		this.logListView.setOnItemClickListener(new SearchLogItemClickListener(this));
		
		this.deleteButtonArea = (LinearLayout) layout.findViewById(R.id.llDeleteButtonArea);
		this.allSelectButton = (TextView) layout.findViewById(R.id.allSelectButton);
		this.allSelectButton.setOnClickListener(new SearchLogSelectAllListener(this));
		this.deleteButton = (FrameLayout) layout.findViewById(R.id.delButton);
		this.deleteButton.setOnClickListener(new SearchLogDeleteClickListener(this));
		this.deleteButtonText = (TextView) layout.findViewById(R.id.delButtonText);
		this.deleteButtonCount = (TextView) layout.findViewById(R.id.delButtonCount);

		this.loadingArea = (LinearLayout) layout.findViewById(R.id.llSearchLogLoading);
		this.loadingWordsView = (TextView) layout.findViewById(R.id.tvSearchLoadingWords);
		this.loadingWordsView.setText(getString(R.string.search_log_contacts_loading));
			
		this.emptyArea = (LinearLayout) layout.findViewById(R.id.llSearchLogEmpty);
		this.emptyWordsView = (TextView) layout.findViewById(R.id.tvSearchEmptyWords);
		this.emptyWordsSubView = (TextView) layout.findViewById(R.id.tvSearchEmptyWordsSub);
		this.emptyWordsView.setText(Html.fromHtml(getString(R.string.search_log_contacts_none)));
		// While roaming, both empty-state texts are hidden.
		if (PhoneBookUtils.isRoamingState()) {
			this.emptyWordsView.setVisibility(View.GONE);
			this.emptyWordsSubView.setVisibility(View.GONE);
		}

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A load already in flight is not restarted; only notifyLoadComplete clears the task
		// reference.
		if (this.loadTask == null) {
			// The first resume shows the loading view. Later resumes with no items show the empty
			// view during the reload, and with items they keep the list as it is.
			if(this.firstResume) {
				this.setLoadingVisible(true);
				this.setEmptyVisible(false);
			}
			else if(PhoneBookUtils.isEmptyList(this.searchLogItems)) {
				this.setLoadingVisible(false);
				this.setEmptyVisible(true);
			}
			this.loadTask = new SearchLogLoadTask(this);
			this.loadTask.execute();
		}
		
		this.firstResume = false;
	}

    public void setListener(SearchLogListener listener) {
    	this.editListener = listener;
    }

    public int getItemCount() {
		return this.searchLogItems != null ?  this.searchLogItems.size() : 0;
	}

	public void changeEditMode(boolean editMode) {
		// Does nothing before the view exists or when the mode is unchanged, so the listener hears
		// only real changes.
		if (this.logAdapter == null || this.editMode == editMode)
			return;

		if (editMode) {
			this.logAdapter.setSectionTitle(null);
			this.logAdapter.setDeleteMode(true);
			this.setDeleteAreaVisible(true);
			// Edit mode starts with nothing checked, so the delete button begins disabled.
			this.updateDeleteCount(0);
		} else {
			this.logAdapter.setSectionTitle(getString(R.string.search_log_contacts_section_title));
			this.logAdapter.setDeleteMode(false);
			// Leaving edit mode unchecks every item.
			this.logAdapter.setItemCheckedAll(false);
			this.setDeleteAreaVisible(false);
		}

		this.logAdapter.notifyDataSetChanged();
		
		// Because editMode changes only here, the label update inside setDeleteAreaVisible takes
		// effect when leaving edit mode but not when entering it.
		this.editMode = editMode;
		
		if(this.editListener != null) {
			this.editListener.onEditingChanged(this, this.editMode);
		}
	}

	public boolean isEditMode() {
		return this.editMode;
	}
	
	/**
	 * Reads the state from the button label: true when it shows the select-all text, false for the
	 * unselect text, and true in every other case, including outside edit mode.
	 */
	public boolean isDeleteButtonSelectAll() {
		if (this.editMode && this.allSelectButton != null) {
			String selectString = getString(R.string.tservice_reject_message_allselect);
			String unselectString = getString(R.string.tservice_reject_message_allUnselect);
			if(this.allSelectButton.getText().equals(selectString)) {
				return true;
			} else if(this.allSelectButton.getText().equals(unselectString)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * isSelect true sets the select-all label and false the unselect label; the call is ignored
	 * outside edit mode.
	 */
	public void setDeleteButtonSelectAll(boolean isSelect) {
		if (this.editMode && this.allSelectButton != null) {
			if (isSelect) {
				this.allSelectButton.setText(R.string.tservice_reject_message_allselect);
			} else {
				this.allSelectButton.setText(R.string.tservice_reject_message_allUnselect);
			}
		}
	}

	/**
	 * Item long-click is disabled while the delete area shows and restored when it hides. The
	 * label then offers select-all unless every item is checked.
	 */
	final void setDeleteAreaVisible(boolean visible) {
		if (this.deleteButtonArea != null) {

			if (visible) {
				this.deleteButtonArea.setVisibility(View.VISIBLE);
				this.logListView.setOnItemLongClickListener(null);
			} else {
				this.deleteButtonArea.setVisibility(View.GONE);
				this.logListView.setOnItemLongClickListener(new SearchLogItemLongClickListener(this));
			}

			this.setDeleteButtonSelectAll(logAdapter.isCheckedItemAll() ? false : true);
		}
	}

	final void updateDeleteCount(int count) {
		if (this.deleteButton != null && this.deleteButtonText != null && this.deleteButtonCount != null) {

			// A count of zero disables the button and hides the count, though the count text is
			// still set to "0".
			if (count == 0) {
				this.deleteButton.setEnabled(false);
				this.deleteButtonText.setEnabled(false);
				this.deleteButtonCount.setVisibility(View.GONE);
			} else {
				this.deleteButton.setEnabled(true);
				this.deleteButtonText.setEnabled(true);
				this.deleteButtonCount.setVisibility(View.VISIBLE);
			}

			this.deleteButtonCount.setText(String.valueOf(count));
		}
	}

	/**
	 * The list and the loading area take turns: when one is visible the other is gone.
	 */
	final void setLoadingVisible(boolean visible) {
		if(this.logListView == null || this.loadingArea == null)
			return;
		
		if(visible) {
			this.logListView.setVisibility(View.GONE);
			this.loadingArea.setVisibility(View.VISIBLE);
		}
		else {
			this.logListView.setVisibility(View.VISIBLE);
			this.loadingArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends a load: the loading view goes away, and the next resume may start a new load.
	 */
	static void notifyLoadComplete(SearchLogFragment fragment) {
		if (fragment.loadingArea != null) {
			fragment.loadingArea.setVisibility(View.GONE);
		}
		fragment.loadTask = null;
	}

	/**
	 * Works like setLoadingVisible for the empty area; both set the list's visibility, so the
	 * later call decides it.
	 */
	final void setEmptyVisible(boolean visible) {
		if(this.logListView == null || this.emptyArea == null)
			return;
		
		if(visible) {
			this.logListView.setVisibility(View.GONE);
			this.emptyArea.setVisibility(View.VISIBLE);
		}
		else {
			this.logListView.setVisibility(View.VISIBLE);
			this.emptyArea.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Any scroll state change hides the search input in the host activity, which must be a
	 * SearchActivity.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	((SearchActivity)getActivity()).hideSearchInput();
	}
}
