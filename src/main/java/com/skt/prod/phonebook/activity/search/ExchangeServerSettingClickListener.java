/*
 * Opens the Exchange server settings screen when the settings link in a search result row is
 * clicked, starting it from the adapter's context.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.activity.setting.ExchangeServerActivity;
import com.skt.prod.phonebook.common.SingleClickListener;

final class ExchangeServerSettingClickListener extends SingleClickListener {
    final SearchResultViewHolder owner;
    final SearchResultAdapter2 adapter;

    ExchangeServerSettingClickListener(SearchResultViewHolder owner, SearchResultAdapter2 adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleClick(View v) {
        // Only the adapter's context is used here; the owner holder is not touched.
        ExchangeServerActivity.invokeActivity(adapter.getContext());

        return false;
    }
}
