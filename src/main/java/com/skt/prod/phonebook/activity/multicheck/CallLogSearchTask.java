/*
 * Filters the call log in the background by a keyword and writes the matches into the owning
 * CallLogDeleteActivity. The background pass copies the list from CallLogManager and collects each
 * entry ContactSearcher matches into matchedLogs. onPostExecute then works under activity.lock.
 * With search text it replaces the activity's list with the matches; with none it reloads the full
 * list. It also refreshes the adapter, the count text, the select-all checkbox and the bottom
 * buttons. Cancellation is only a flag, set through setCancel and checked during the scan and
 * before publishing.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Html;
import android.view.View;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.util.ContactSearcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

final class CallLogSearchTask extends SafeAsyncTask {

    final CallLogDeleteActivity activity;
    /**
     * Private snapshot of CallLogManager's list, refilled on each search so the scan doesn't
     * iterate the manager's list directly.
     */
    private ArrayList<PhonebookEntry> callLogs = new ArrayList();
    /**
     * Filled on the background thread and read in onPostExecute; onPreExecute empties it so a
     * reused task starts with no matches.
     */
    private ArrayList<PhonebookEntry> matchedLogs = new ArrayList();
	boolean cancelled = false;

	CallLogSearchTask(CallLogDeleteActivity activity) {
        super();
        this.activity = activity;
	}

	CallLogSearchTask(CallLogDeleteActivity activity, byte type) {
		this(activity);
	}

	protected final Object doInBackground(Object params[]) {
		// Arrays.copyOf with String[].class turns the Object[] params into a String[]; a
		// non-String element would throw ArrayStoreException.
		return searchCallLogs(Arrays.copyOf(params, params.length, String[].class));
    }

    protected final void onPostExecute(Object obj) {
        if(!cancelled) {
	        synchronized(activity.lock){
                if (activity.adapter != null && activity.callLogs != null) {
                    // Change notification is switched off across the rebuild and back on at the
                    // end, followed by one explicit notifyDataSetChanged.
                    activity.adapter.setNotifyOnChange(false);
                    if (activity.searchText != null && activity.searchText.length() > 0) {
                        activity.callLogs.clear();
                        activity.callLogs.addAll(matchedLogs);
                        activity.adapter.setSearchMode(true);
                        if (matchedLogs.size() == 0){
                            activity.noSearchResultView.setVisibility(View.VISIBLE);
                        }else{
                            activity.noSearchResultView.setVisibility(View.GONE);
                            activity.searchResultText.setText(Html.fromHtml(activity.getResources().getQuantityString(R.plurals.call_log_count, activity.callLogs.size(), activity.callLogs.size())));
                        }                        
                    }
                    else{
                        activity.noSearchResultView.setVisibility(View.GONE);
                        // An empty search restores the full list through the activity rather than
                        // using matchedLogs, which stays empty in that case.
                        activity.loadCallLogs();
                        activity.adapter.setSearchMode(false);
                        activity.searchResultText.setText(Html.fromHtml(activity.getResources().getQuantityString(R.plurals.call_log_count, activity.callLogs.size(), activity.callLogs.size())));
                    }
                    activity.adapter.setList(activity.callLogs);
                    activity.adapter.setNotifyOnChange(true);
                    activity.adapter.notifyDataSetChanged();
                    // Example: 3 logs shown and 3 checked in the search list gives allSelected
                    // true; 0 logs never counts as all selected.
                    if (activity.callLogs.size() == activity.adapter.getCheckItemCountInSearchList() && activity.callLogs.size() != 0) {
                        activity.allSelected = true;
                        activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check_s);
                    } else {
                        activity.allSelected = false;
                        activity.selectCheckBox.setBackgroundResource(R.drawable.contacts_icon_check);
                    }
                    activity.updateBottomButtons(activity.bottomButtonLayout.getVisibility());
                }
            }
		}
    }

    public final void setCancel(boolean flag){
        cancelled = flag;
    }

    protected final void onPreExecute() {
        matchedLogs.clear();
		super.onPreExecute();
	}

    private synchronized String searchCallLogs(String... keywords) {
        if (cancelled) {
            return null;
        }
        // Only the first parameter is used, and at least one must be passed.
        String s = keywords[0];
        if (s == null || s.length() <= 0) {
            return null;
        }
        // Lower-cased with the default locale and stripped of spaces, so "Kim Su" becomes "kimsu".
        String keyword = s.toLowerCase(Locale.getDefault()).replaceAll(" ", "");
        callLogs.clear();
        callLogs.addAll(CallLogManager.getInstance().getCallLogList());

        Iterator localIterator = this.callLogs.iterator();
    
		// Every exit returns null; the result travels only through matchedLogs.
		while(true){
			if(!localIterator.hasNext())
            return null;
		
			PhonebookEntry calllog = (PhonebookEntry)localIterator.next();
			// Cancelling mid-scan discards the partial matches, so onPostExecute never sees a
			// half-filled list.
			if(cancelled){
				matchedLogs.clear();
				return null;
			}
			
			PhonebookEntry matchCallLog = ContactSearcher.getMatchCallLog(calllog, keyword);
			if(matchCallLog != null)
				matchedLogs.add(matchCallLog);
		}
	}
}
