/*
 * Forwards a click on the contact section's more button to the adapter's result listener when one
 * is set; otherwise the click does nothing.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ContactMoreClickListener implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    ContactMoreClickListener(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.getListener() != null){
            adapter.getListener().onContactMoreButtonClick();
        }
    }
}
