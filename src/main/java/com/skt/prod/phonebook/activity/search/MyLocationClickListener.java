/*
 * Forwards a click on its view to the fragment's onMyLocationSelected, the same handler the result
 * list's my-location button uses.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class MyLocationClickListener implements View.OnClickListener {
    private final SearchResultFragment fragment;

    MyLocationClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onMyLocationSelected();
    }
}
