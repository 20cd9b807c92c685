/*
 * Searches the cached local contacts for a keyword and fills the fragment's contactItems with the
 * matches. It publishes partial lists while the search runs and a final list at the end. The
 * fragment's searchedItemStore is shared state. doInBackground reloads it when it is flagged old,
 * and ContactSearcher searches it and reports back through doProgress. onPostExecute then replaces
 * it with the new result, so the next keyword can search a narrower list. The running flag decides
 * whether a callback may touch the fragment, and stop() clears it.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.ContactSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 로컬 데이터 조회 기능
 */
final class ContactSearchTask extends SafeAsyncTask implements SearchProgressListener {


    final SearchInstantFragment fragment;

    /**
     * Both onProgressUpdate and onPostExecute read this flag before they change the fragment. It
     * is volatile so a write from one thread is seen by the others.
     */
    private volatile boolean running = true;
    private SearchCacheData mSearchResult; // 새롭게 검색된 리스트를 갱신하기 위한 결과값
    private String mKeyword;


    /* Public 메소드 */

    public final void stop() {
        // The flag is cleared before cancel, so a progress or post-execute callback already queued
        // skips the fragment update.
        running = false;
        cancel(true);
    }

    public final boolean isRunning() {
        return running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }


    // 생성자
    ContactSearchTask(SearchInstantFragment fragment, String keyword) {
        this.fragment = fragment;
        this.mKeyword = keyword;
    }


    /* AsyncTask 메소드 */

    @Override
    protected final void onPreExecute() {
        // Do Nothing
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ArrayList<SearchItem> items = new ArrayList<SearchItem>();

        // Each stage checks cancellation again, so a stop between stages skips the remaining work.
        if (!isCancelled()) {
            // When the store is flagged old, the earlier narrowed results are dropped and all
            // contacts are reloaded from ContactCache. This means the search starts again from the
            // full list.
            if (fragment.searchedItemStore.isOldData()) {
                // 연락처 데이터를 다시 읽어야 하는 경우
                fragment.searchedItemStore.getSearchedList().clear();
                fragment.searchedItemStore.setContactsList(ContactCache.getInstance().getContactList());
                fragment.searchedItemStore.setOldData(false);
            }
        }

        if (!isCancelled()) {
            // This task is passed as the SearchProgressListener, so ContactSearcher can push
            // partial results through doProgress and poll isCancel to stop early.
            mSearchResult = ContactSearcher.searchContactList(fragment.searchedItemStore, mKeyword, this);
        }


        if (!isCancelled()) {
            // Each match is wrapped in a TYPE_CONTACT SearchItem. If the task was cancelled before
            // this step, the empty list is returned.
            List<ContactData> list = mSearchResult.getSearchedList();

            for (ContactData contact : list) {
                SearchItem item = new SearchItem();
                item.setContact(contact);
                item.setType(SearchItem.TYPE_CONTACT);

                items.add(item);
            }
        }

        return items;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        ArrayList<SearchItem>[] result = (ArrayList<SearchItem>[]) values;

        if (isRunning()) {
            // The fragment is locked while contactItems is cleared and refilled. SuggestSearchTask
            // takes the same lock when it rewrites its lists.
            synchronized (fragment) {
                fragment.contactItems.clear();
                if (result[0].size() > 0) {
                    fragment.contactItems.addAll(result[0]);
                }
            }

            // For the length of these two calls, the loading bar color and the list refresh see
            // this task as not running.
            setRunning(false);
            fragment.updateLoadingBarColor();
            fragment.refreshList();

            // 다시 Running 으로 변경 (검색중이어야 하기 때문에)
            setRunning(true);
        }

    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<SearchItem> items = (ArrayList<SearchItem>) result;

        if (isRunning()) {
            synchronized (fragment) {
                fragment.contactItems.clear();
                if (items.size() > 0) {
                    fragment.contactItems.addAll(items);
                }
            }

            setRunning(false);
            fragment.updateLoadingBarColor();
            fragment.refreshList();

            // 검색했던 리스트 갱신
            if (mSearchResult != null) {
                // The narrowed searched list is kept as the fragment's store, so a following
                // keyword searches only these contacts.
                fragment.searchedItemStore = mSearchResult;
            }
        }
    }


    /* SearchProgressListener 메소드 */

    @Override
    public final void doProgress(SearchCacheData data) {
        ArrayList<SearchItem> items = new ArrayList<SearchItem>();
        // The searched list is copied first, so the published items are a snapshot while the
        // searcher goes on changing its own list.
        ArrayList<ContactData> list = new ArrayList<ContactData>(data.getSearchedList());

        for (ContactData contact : list) {
            SearchItem item = new SearchItem();
            item.setContact(contact);
            item.setType(SearchItem.TYPE_CONTACT);

            items.add(item);
        }

        // publishProgress hands this list, as element zero, to onProgressUpdate on the main
        // thread.
        publishProgress(new ArrayList[]{items});
    }

    @Override
    public final boolean isCancel() {
        return isCancelled();
    }
}
