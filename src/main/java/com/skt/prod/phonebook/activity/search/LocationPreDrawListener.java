/*
 * Sets the location dropdown's width once, on the first draw pass after the location search area
 * has a measured width.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.ViewTreeObserver;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class LocationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final SearchResultFragment fragment;

    LocationPreDrawListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        if (!this.fragment.dropDownWidthSet && this.fragment.locationSearchArea.getMeasuredWidth() > 0) {
            // The width is the input's measured width plus 68.34 dp converted to pixels.
            this.fragment.locationSearchInput.setDropDownWidth(this.fragment.locationSearchInput.getMeasuredWidth() + PhoneBookUtils.getDpToPixel(68.34f));
            this.fragment.dropDownWidthSet = true;
        }
        // Returning true lets the draw go ahead unchanged.
        return true;
    }
}
