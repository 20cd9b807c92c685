/*
 * Passes a tap on the sort-by-point button to the adapter's listener, and ignores the tap when no
 * listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class SortPointClickListener2 implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    SortPointClickListener2(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    	if(adapter.getListener() != null) {
    		adapter.getListener().onSortPointButtonClick();
    	}
    }
}
