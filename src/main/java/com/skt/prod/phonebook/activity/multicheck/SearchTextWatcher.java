/*
 * Reacts to edits in the transfer screen's search field. The query is stored trimmed. An unchanged
 * query is ignored, and any running search task is cancelled. An empty query brings back the
 * search icon and the normal list. A non-empty query starts a new `SearchContactsTask`, which is
 * stored so the next edit can cancel it.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Editable;
import android.text.TextWatcher;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

final class SearchTextWatcher implements TextWatcher {
    final TransferSelectActivity activity;

    SearchTextWatcher(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Edits made before the contact items are loaded are ignored and do not even update
        // `searchQuery`.
        if (activity.contactItems == null) {
            return;
        }

        String before = activity.searchQuery;
        activity.searchQuery = s.toString().trim();
        // Only the trimmed text is compared. Typing a trailing space therefore does not restart
        // the search.
        if (TextUtils2.isSame(before, activity.searchQuery)) {
            return;
        }

        // Section headers are shown only while the query is empty. Search results are shown
        // without them.
        activity.contactAdapter.setSectionVisible(TextUtils2.isEmpty(activity.searchQuery));

        // The previous search is cancelled before a new one starts or the list is restored, so an
        // older result cannot overwrite the newer state.
        if (activity.callLogSearchTask != null) {
            activity.callLogSearchTask.cancel(true);
        }

        if (TextUtils2.isEmpty(activity.searchQuery)) {
            // Index 2 of `getCompoundDrawables()` is the right-hand drawable. It is passed back
            // unchanged while the left icon is switched on or off.
            activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(
                            R.drawable.search_icon_w), null,
                            activity.searchInput.getCompoundDrawables()[2],
                            null);

            // An empty list goes to the no-contents view instead of a reload.
            if (activity.isListEmpty()) {
                activity.showNoContentsView();
            } else {
                activity.showContactTab();
            }
        } else {
            activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, activity.searchInput.getCompoundDrawables()[2],
                    null);

            // The new task is stored in the same field checked above, so the next edit can cancel
            // it.
            activity.callLogSearchTask = new SearchContactsTask(activity, activity.searchQuery);
            activity.callLogSearchTask.execute();
        }
    }
}
