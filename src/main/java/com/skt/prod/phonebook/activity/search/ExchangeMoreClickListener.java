/*
 * Forwards a click on the Exchange section's more button to the adapter's result listener. The
 * click does nothing when no listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ExchangeMoreClickListener implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    ExchangeMoreClickListener(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.getListener() != null){
            adapter.getListener().onExchangeMoreButtonClick();
        }
    }
}
