/*
 * Feeds the location autocomplete dropdown with GeoLocation suggestions and highlights the typed
 * text inside each address. An empty list is presented as a single placeholder row whose message
 * names the search key.
 */
package com.skt.prod.phonebook.activity.search;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.phonebook.R;

import java.util.ArrayList;

final class LocationSuggestionAdapter extends ArrayAdapter<GeoLocation> {
    private final SearchResultFragment fragment;

    public LocationSuggestionAdapter(SearchResultFragment searchResultFragment, SearchActivity context, int textViewResourceId, ArrayList<GeoLocation> objects) {
        super(context, textViewResourceId, objects);
        this.fragment = searchResultFragment;
    }

    private boolean isNoResults() {
        return super.getCount() == 0;
    }

    // With no results a single "no location" row is shown
    @Override
    public final int getCount() {
        return isNoResults() ? 1 : super.getCount();
    }

    @Override
    public final GeoLocation getItem(int position) {
        // The placeholder row gets a dummy location at -1, -1 with an unknown source, instead of
        // reading from the empty list.
        return isNoResults() ? new GeoLocation(-1.0d, -1.0d, 0L, LocationSource.UNKNOWN) : (GeoLocation) super.getItem(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (convertView == null) {
            // Rows are inflated once and their TextView is kept in a LocationViewHolder tag, so
            // recycled views skip findViewById.
            convertView = this.fragment.layoutInflater.inflate(R.layout.search_biz_location_list_item, null);
            holder = new LocationViewHolder(this.fragment);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        if (holder != null) {
            String key = this.fragment.locationSearchInput.getText().toString();
            if (isNoResults()) {
                // Long keys are shortened for the message. A key over five characters keeps its
                // first four plus an ellipsis, so "Gangnam" becomes "Gang...", while "Seoul" is
                // shown whole.
                if (key.length() > 5) {
                    key = key.substring(0, 4) + "...";
                }
                holder.textView.setText(Html.fromHtml(this.fragment.getString(R.string.search_result_location_none, new Object[]{key})));
            } else if (getCount() > position) {
                String addr = getItem(position).toString();
                int[] idx = SearchHighlightUtils.matchStringIndex(addr, key, false, new int[2]);
                // matchStringIndex signals no match with Integer.MAX_VALUE in the first slot.
                // Otherwise the two slots are the start and end handed to the highlighter.
                if (idx[0] != Integer.MAX_VALUE) {
                    holder.textView.setText(SearchHighlightUtils.getHighlightedHtmlString(addr, key, idx[0], idx[1]));
                } else {
                    holder.textView.setText(addr);
                }
            }
        }
        return convertView;
    }
}
