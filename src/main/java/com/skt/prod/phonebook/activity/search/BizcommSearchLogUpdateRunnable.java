/*
 * Runnable that upserts a business into the search cache and then writes a business search-log
 * entry with the activity's current search text.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.database.model.BizcommModel;

final class BizcommSearchLogUpdateRunnable implements Runnable {

    final SearchActivity activity;
    final BizcommModel bizcomm;

    BizcommSearchLogUpdateRunnable(SearchActivity activity, BizcommModel bizcomm) {
        this.activity = activity;
        this.bizcomm = bizcomm;
    }

    @Override
    public void run() {
        // The cache is updated first, so the log write that follows comes after the cache entry
        // for the same model.
        BizcommSearchCache.getInstance().updateOrCreateBizcomm(bizcomm);

        SearchLogDao.createBizcommSearchLog(bizcomm, SearchActivity.getSearchText(activity));
    }
}
