/*
 * Caches the child views of one account row so AccountListAdapter.getView can rebind a recycled
 * row without repeated findViewById calls; the fields are filled once right after inflation and
 * read on every bind.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
    final AccountListAdapter adapter;
    View contentArea = null;
    View emptyTextView = null;
    ImageView accountIconView = null;
    TextView accountTypeView = null;
    TextView accountNameView = null;
    TextView contactsCountView = null;
    View checkedView = null;
    ImageView dividerLineView = null;

    AccountViewHolder(final AccountListAdapter accountListAdapter) {
        adapter = accountListAdapter;
    }
}
