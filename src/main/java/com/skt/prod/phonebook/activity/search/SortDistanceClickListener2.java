/*
 * Forwards a click on the sort-by-distance button to the adapter's result listener. It does
 * nothing when no listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class SortDistanceClickListener2 implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    SortDistanceClickListener2(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.getListener() != null) {
            adapter.getListener().onSortDistanceButtonClick();
        }
    }
}
