/*
 * Click handler for one result row: it forwards the row position captured when the row was bound
 * to the adapter's current listener, and does nothing when no listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final SearchResultViewHolder holder;
    final SearchResultAdapter2 adapter;
    final int position;

    ItemClickListener(SearchResultViewHolder holder, SearchResultAdapter2 adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
    	if(adapter.getListener() != null) {
    		adapter.getListener().onClick(position);
    	}
    }
}
