/*
 * Forwards a click on the my-location button to the adapter's result listener. It does nothing
 * when no listener is set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class MyLocationClickListener2 implements View.OnClickListener {
    final SearchResultAdapter2 adapter;

    MyLocationClickListener2(SearchResultAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.getListener() != null){
            adapter.getListener().onMyLocationButtonClick();
        }
    }
}
