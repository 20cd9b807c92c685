/*
 * When its view is clicked, starts a new search through the fragment, tagged with the HAND search
 * method.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;

final class HandSearchClickListener implements View.OnClickListener {
    private final SearchResultFragment fragment;

    HandSearchClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startSearch(SearchMethod.HAND);
    }
}
