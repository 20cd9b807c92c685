/*
 * Checks whether a business's numbers are blocked through BlockedNumberCheckTask, then shows the
 * business popup with the blocked flag the check produced.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.model.BizcommModel;

import java.util.List;

final class BizcommSearchResultTask extends BlockedNumberCheckTask {

    final SearchActivity activity;
    final BizcommModel bizcomm;

    BizcommSearchResultTask(SearchActivity activity, List<String> phoneNumberList, BizcommModel bizcomm) {
        super(activity, phoneNumberList);
        this.activity = activity;
        this.bizcomm = bizcomm;
    }

    @Override
    protected void onResult(Boolean blocked) {
        // Skips the popup if the activity is finishing by the time the check result arrives.
        if (!activity.isFinishing()) {
            activity.showBizcommPopup(bizcomm, blocked);
        }
    }
}
