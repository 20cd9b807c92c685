package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.business.AccountPreferences;

final class VisualCallGuideClickListener implements View.OnClickListener {
    private final SearchResultFragment fragment;

    VisualCallGuideClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The click is recorded, and the guide stays hidden on later scrolls of this screen.
        AccountPreferences.getInstance().visualCallGuidePopupClicked();
        this.fragment.visualCallGuideHidden = true;
        // 8 is View.GONE, so the popup stops taking layout space.
        this.fragment.visualCallGuidePopup.setVisibility(View.GONE);
        this.fragment.anchorPending = false;
    }
}
