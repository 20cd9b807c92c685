/*
 * Searches local contacts for a query and publishes the matches into the fragment's contact
 * results, both as partial progress and as a final list. The fragment's searchedCache carries
 * state between searches. It is reloaded from ContactCache when marked old, handed to
 * ContactSearcher, and replaced by the returned data when the search finishes. ContactSearcher
 * calls back into doProgress with intermediate data and checks isCancel.
 */
package com.skt.prod.phonebook.activity.search;

import java.util.ArrayList;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.ContactSearcher;

final class ContactSearchTask2 extends SafeAsyncTask implements SearchProgressListener {
    private final SearchResultFragment fragment;
    private SearchCacheData searchData;
    private String query = null;

    @Override
    protected final Object doInBackground(Object[] params) {
        ArrayList<SearchItem2> result = new ArrayList<>();
        // A stale cache is refilled from the full contact list and its previous matches are
        // cleared, so no matches from before the refresh carry into this search.
        if (this.fragment.searchedCache.isOldData()) {
            this.fragment.searchedCache.setContactsList(ContactCache.getInstance().getContactList());
            this.fragment.searchedCache.getSearchedList().clear();
            this.fragment.searchedCache.setOldData(false);
        }
        this.searchData = ContactSearcher.searchContactList(this.fragment.searchedCache, this.query, this);
        for (ContactData contact : this.searchData.getSearchedList()) {
            SearchItem2 item = new SearchItem2();
            item.setContact(contact);
            item.setType(SearchItem2.TYPE_CONTACT);
            result.add(item);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<SearchItem2> searchResult = (ArrayList) result;
        synchronized (this.fragment) {
            this.fragment.contactResults.clear();
            if (searchResult != null && searchResult.size() > 0) {
                this.fragment.contactResults.addAll(searchResult);
            }
            this.fragment.contactSearchState = SearchResultFragment.STATE_DONE;
            // The returned data becomes the cache that the next query hands to ContactSearcher. A
            // null result leaves the old cache in place.
            if (this.searchData != null) {
                this.fragment.searchedCache = this.searchData;
            }
        }
        this.fragment.refreshResultList(false, true);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        ArrayList<SearchItem2>[] resultList = (ArrayList[]) values;
        synchronized (this) {
            this.fragment.contactResults.clear();
            if (resultList[0].size() > 0) {
                this.fragment.contactResults.addAll(resultList[0]);
            }
        }
        this.fragment.refreshResultList(false, true);
    }

    public ContactSearchTask2(SearchResultFragment fragment, String str) {
        this.fragment = fragment;
        this.query = str;
    }

    @Override
    public final void doProgress(SearchCacheData searchData) {
        ArrayList<SearchItem2> result = new ArrayList<>();
        // The searched list is copied into a new ArrayList before the loop, so later changes the
        // searcher makes to its list do not disturb this pass.
        ArrayList<ContactData> searchedList = new ArrayList<>(searchData.getSearchedList());
        int size = searchedList.size();
        for (int j = 0; j < size; j++) {
            SearchItem2 item = new SearchItem2();
            item.setContact((ContactData) searchedList.get(j));
            item.setType(SearchItem2.TYPE_CONTACT);
            result.add(item);
        }
        // publishProgress hands the batch to onProgressUpdate, which replaces contactResults with
        // it and refreshes the list.
        publishProgress(new ArrayList[]{result});
    }

    @Override
    public final boolean isCancel() {
        return isCancelled();
    }
}
