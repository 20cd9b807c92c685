/*
 * Coordinates one combined search. It starts the contact, exchange and business searches chosen by
 * a flag set, waits for them to report completion, then refreshes the result list once. The dialog
 * and the location request happen in onPreExecute and the polling in doInBackground. Both
 * onPostExecute and onCancelled clear the fragment's searchTask reference.
 */
package com.skt.prod.phonebook.activity.search;

import android.os.SystemClock;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;

final class SearchAllTask extends SafeAsyncTask {
    /**
     * The type constants are distinct bits, and SEARCH_TYPE_ALL is their union, 1 | 2 | 4 = 7.
     */
    public static final int SEARCH_TYPE_ALL = 7;
    public static final int SEARCH_TYPE_BIZ = 4;
    public static final int SEARCH_TYPE_CONTACT = 1;
    public static final int SEARCH_TYPE_EXCHANGE = 2;
    private final SearchResultFragment fragment;
    private String query = null;
    private boolean resetRequested = false;
    private int searchType = SEARCH_TYPE_ALL;
    private SearchMethod source = SearchMethod.HAND;
    private int startIndex = 0;
    private int sortMode = 0;
    private String progressMessage = "";

    @Override
    protected final Object doInBackground(Object[] params) {
        if (SearchResultFragment.hasContactFlag(searchType)) {
            this.fragment.startKeywordSearch(this.query);
        }
        if (SearchResultFragment.hasExchangeFlag(searchType)) {
            this.fragment.startExchangeSearch(this.query);
        }
        if (SearchResultFragment.hasBizcommFlag(searchType)) {
            this.fragment.startGeoSearch(this.query, this.startIndex, this.sortMode, this.source);
        }
        // Waits up to about ten seconds for the requested searches to finish
        int sleepCount = 0;
        // The wait ends early once isSearchFinished reports the selected searches done. After 100
        // rounds the task finishes anyway, and the list shows whatever has arrived.
        while (sleepCount < 100 && !this.fragment.isSearchFinished(searchType)) {
            SystemClock.sleep(100L);
            sleepCount++;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.fragment.activity.refreshLocationAgreeViewVisibility();
        this.fragment.hideProgressDialog();
        this.fragment.refreshResultList(this.resetRequested, false);
        this.fragment.searchTask = null;
    }

    /**
     * Arguments in order: start index, sort mode, search-type flags, whether the
     * refresh resets the list.
     */
    public SearchAllTask(SearchResultFragment fragment, String keyword, int offset, int sort, int searchFlags, boolean reset, SearchMethod searchMethod) {
        this.fragment = fragment;
        this.query = keyword;
        this.startIndex = offset;
        this.sortMode = sort;
        this.searchType = searchFlags;
        this.resetRequested = reset;
        this.progressMessage = TpdApplication.getInstance().getString(R.string.dialog_desc_searching);
        this.source = searchMethod;
    }

    @Override
    protected final void onPreExecute() {
        // Only a search whose flags are exactly 1 runs without the progress dialog. Any other
        // value, including 7, shows it.
        if (this.searchType != SEARCH_TYPE_CONTACT) {
            this.fragment.showProgressDialogDimHold(this.progressMessage);
        }
        // Runs before doInBackground starts the searches, and only with location consent.
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().requestLocationIfNeeded();
        }
    }

    @Override
    protected final void onCancelled() {
        this.fragment.hideProgressDialog();
        this.fragment.searchTask = null;
    }
}
