/*
 * Sends a call-button click in the search list to the adapter's listener, along with the item at
 * the row position stored in the button's tag.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class CallButtonClickListener2 implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    CallButtonClickListener2(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object obj = v.getTag();

        // Views without a tag are ignored. The tag must be an Integer holding the adapter
        // position.
        if (obj != null){
            Integer position = (Integer) obj;
            SearchItem2 item = adapter.getItem(position);

            if (adapter.getListener() != null){
                adapter.getListener().onCallButtonClick(item);
            }
        }
    }
}
