/*
 * Lets the user pick contacts of one account and hands their ids back to the calling screen.
 * invokeActivityForResult passes the account and any preselected ids as extras.
 * onCreateAfterPermission reads them, starts a ContactLoadTask for the account and keeps the
 * preselected ids in a set. createAdapter builds the contacts list that the adapter, search and
 * getContactList all use. onBottomSubClick returns the checked UIDs, and refresh keeps the confirm
 * button disabled while nothing is checked.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.DefaultContactInfo;
import com.skt.prod.phonebook.util.ContactSearcher;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class SelectContactsActivity extends MultiCheckBaseActivity {

	private static String emptyText = "";
	private Account account;

	ArrayList<DefaultContactInfo> contacts;
	HashSet<Long> selectedContactIds;

	/**
	 * Drops the preselected id set and returns null whatever it held.
	 */
	static HashSet<Long> clearSelectedContactIds(SelectContactsActivity activity) {
		activity.selectedContactIds = null;
		return null;
	}
	
	public static void invokeActivityForResult(Activity activity, Account withAccount, int requestCode) {
		invokeActivityForResult(activity, withAccount, null, requestCode);
	}
	
	/**
	 * Does nothing if a full sync dialog was shown. The extra keys set here must match the keys
	 * read in onCreateAfterPermission.
	 */
	public static void invokeActivityForResult(Activity activity, Account withAccount, ArrayList<Long> selectedContactIdList, int requestCode) {
		// 이미 전체 동기화가 수행중인 경우 무시한다.
		if (SyncStateHelper.showDialogIfFullSyncIsDoing(activity) == true) return;
		
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), SelectContactsActivity.class);
		intent.putExtra("with_account", withAccount);
		
		if (selectedContactIdList != null) {
			intent.putExtra("SELECTED_CONTACT_LIST", selectedContactIdList);
		}
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent != null) {
			account = (Account) intent.getParcelableExtra("with_account");
			
			// Without an account in the intent, no ContactLoadTask is started.
			if (account != null) {
				ContactLoadTask contactTask = new ContactLoadTask(this, account);
				contactTask.execute();
			}
			
			ArrayList<Long> selectedContactIdList = (ArrayList<Long>) intent.getSerializableExtra("SELECTED_CONTACT_LIST");
			
			if (selectedContactIdList != null) {
				// Copying into a HashSet drops duplicate ids, so a list of 5, 5 and 7 becomes the
				// set {5, 7}.
				selectedContactIds = new HashSet<Long>(selectedContactIdList);
			}
		}
		
		setLeftButton(getString(R.string.button_preview), true);
		headerView.setVisibility(View.GONE);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_select_contact);
	}

	@Override
	protected final CheckableListAdapter createAdapter() {
		// The list created here is the one the adapter uses. search and getContactList
		// read this same list.
		contacts = new ArrayList<DefaultContactInfo>();

		ContactAdapter adapter = new ContactAdapter(this, getApplicationContext(), R.layout.contact_select_list_item, contacts);
		adapter.setList(contacts);
		adapter.setSearchMode(false);

		return adapter;
	}

	@Override
	protected final void createListeners() {
		super.createListeners();
		selectAllEnable = true;
	}

	@Override
	protected final void initBottomArea(FrameLayout bottomLayout) {
		// do nothing
	}

	@Override
	protected final void onBottomSubClick() {
		ArrayList<Long> uidList = adapter.getCheckItemUIDList();

		Intent intent = new Intent();
		intent.putExtra("with_account", account);
		intent.putExtra("SELECTED_CONTACT_LIST", uidList);
		// The account goes back together with the checked UIDs under result code 22, using the
		// same extra keys the caller sent.
		setResult(22, intent);
		finish();
	}

	@Override
	final protected ArrayList<DefaultContactInfo> search(String searchText, ContactSearchTask searchTask) {
		ArrayList<DefaultContactInfo> searchResult = new ArrayList<DefaultContactInfo>();

		// A null or empty search text skips matching and returns an empty list, not null.
		if (searchText != null && searchText.length() > 0) {
			// Lowercases the text with the default locale and strips spaces, so "Kim Su" is
			// matched as "kimsu".
			String filter = searchText.toLowerCase(Locale.getDefault()).replaceAll(" ", "");

			for (DefaultContactInfo info : contacts) {
				// Cancellation is checked before each contact, and a cancelled search returns null
				// instead of a partial result.
				if (searchTask.cancelled) {
					searchResult.clear();
					return null;
				}

				String contactName = info.getDisplayName();
				// 검색어가 시작되는 위치를 확인한다.
				int[] matchedIndex = SearchHighlightUtils.matchStringIndex(contactName, filter, true, new int[] {0,0});
				// A first index of Integer.MAX_VALUE means the name did not match. Any other value
				// keeps the contact.
				if (matchedIndex[0] != Integer.MAX_VALUE) {
					searchResult.add(info);
				}
			}

			try {
				// If the sort throws, the whole result is cleared, so the list shows no matches
				// rather than unsorted ones.
				Collections.sort(searchResult, ContactSearcher.CONTACT_COMPARATOR);
			} catch (Exception e) {
				searchResult.clear();
			}
		}

		return searchResult;
	}

	@Override
	protected final ArrayList getContactList() {
		return contacts;
	}

	@Override
	final protected void refresh() {
		int checkItemCount = adapter.getCheckItemCount();
		// The confirm button is enabled only while at least one item is checked: 0 checked
		// disables it, and 3 checked enables it.
		boolean enable = (checkItemCount == 0) ? false : true;

		bottomSubButton.setEnabled(enable);
	}
}
