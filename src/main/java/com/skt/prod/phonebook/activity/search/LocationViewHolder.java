/*
 * Caches the text view of one location suggestion row so LocationSuggestionAdapter can reuse the
 * row.
 */
package com.skt.prod.phonebook.activity.search;

import android.widget.TextView;

final class LocationViewHolder {
    private final SearchResultFragment fragment;
    TextView textView = null;

    LocationViewHolder(SearchResultFragment fragment) {
        this.fragment = fragment;
    }
}
