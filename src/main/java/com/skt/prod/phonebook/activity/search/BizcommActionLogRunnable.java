/*
 * Background job started by the business dialog's call branch. It refreshes the cached copy of the
 * business, then writes a search-log entry pairing it with the activity's current search text.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

final class BizcommActionLogRunnable implements Runnable {
    final BizcommActionDialogListener parent;

    BizcommActionLogRunnable(BizcommActionDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        /** duplicate codes begin **/
        BizcommSearchCache.getInstance().updateOrCreateBizcomm(parent.bizcomm);

        // Runs after the cache update and reads the search text when the job runs, not when the
        // call was tapped.
        SearchLogDao.createBizcommSearchLog(parent.bizcomm, SearchActivity.getSearchText(parent.activity));
        /** duplicate codes end **/
    }
}
