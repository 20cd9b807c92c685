/*
 * Checks in the background whether any of the given contact numbers is blocked, and passes the
 * answer to a subclass through onResult.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

import java.util.List;

/**
 * 차단 번호 포함 여부 조회 Task
 */
public abstract class BlockedNumberCheckTask extends SafeAsyncTask {

    final SearchActivity searchActivity;
    private List<String> contactNumbers;


    public BlockedNumberCheckTask(SearchActivity searchActivity, List contactNumbers) {
        this.searchActivity = searchActivity;
        this.contactNumbers = contactNumbers;
    }


    protected abstract void onResult(Boolean result);


    @Override
    protected Object doInBackground(Object[] params) {
        // The numbers are normalized by SearchActivity before TPhoneHelper checks them. The
        // Boolean comes back as a plain Object, and onPostExecute casts it.
        return TPhoneHelper.hasBlockedNumber(SearchActivity.normalizeNumbers(this.contactNumbers));
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }
}
