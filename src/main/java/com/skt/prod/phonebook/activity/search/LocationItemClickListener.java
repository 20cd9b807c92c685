/*
 * Applies a tapped location suggestion as the search area and reruns the business search there
 * from the first page.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.activity.common.MessageToast;

import java.util.ArrayList;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchResultFragment fragment;

    LocationItemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ArrayList<GeoLocation> suggestions = fragment.locationSuggestions;
        int count = suggestions.size();
        // When there are no suggestions, the adapter shows one placeholder row at position 0. That
        // makes count 0 here, so the tap only closes the dropdown.
        if (count == 0 || count <= position) {
            fragment.locationSearchInput.dismissDropDown();
            return;
        }
        if (fragment.activity != null) {
            MessageToast.showToastMessage(fragment.activity, fragment.getString(R.string.search_result__location_change_completed), Toast.LENGTH_SHORT);
        }
        fragment.locationSearchInput.setText("");
        fragment.otherLocation = (GeoLocation) suggestions.get(position);
        fragment.locationAddressText.setText(fragment.otherLocation.getLastLocationName());
        fragment.updateHeaderView();
        // The sort mode is reset to none, and the search restarts at offset 0 with the POINT
        // method.
        fragment.sortMode = SearchResultFragment.SEARCH_SORT_NONE;
        fragment.searchWithSort(fragment.searchKeyword, 0, fragment.sortMode, SearchMethod.POINT);
    }
}
