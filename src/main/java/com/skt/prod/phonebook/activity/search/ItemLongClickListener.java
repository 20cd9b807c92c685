/*
 * Long-click handler for one result row that passes the position captured at bind time to the
 * adapter's listener when one is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final SearchResultViewHolder holder;
    final SearchResultAdapter2 adapter;
    final int position;

    ItemLongClickListener(SearchResultViewHolder holder, SearchResultAdapter2 adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
    	if(adapter.getListener() != null) {
    		adapter.getListener().onLongClick(position);
    	}
		
		// Returns true even when no listener is set, so the long press is reported as consumed and
		// Android does not also fire an ordinary click.
		return true;
    }
}
