/*
 * Sends a fold-button click to the adapter's listener, along with the type of the item at the row
 * position kept in the button's tag.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class FoldButtonClickListener implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    FoldButtonClickListener(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object obj = v.getTag();

        // Untagged views are ignored. The tag is cast to Integer and used as the adapter position.
        if (obj != null){
            Integer position = (Integer) obj;
            SearchItem2 item = adapter.getItem(position);

            if (adapter.getListener() != null){
                adapter.getListener().onFoldButtonClick(item.getType());
            }
        }
    }
}
