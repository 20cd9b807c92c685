/*
 * Debounced list-item handler that opens the confirm dialog for the tapped line.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.comm.lib.common.DebouncedItemClickListener;

final class LineSelectItemClickListener extends DebouncedItemClickListener {
    final LineSelectActivity activity;

    LineSelectItemClickListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, and subtracting getHeaderViewsCount gives the
        // adapter index. With one header, a tap at position 0 becomes -1 and is ignored, while
        // position 1 maps to item 0.
        final int adapterPosition = position - activity.lineListView.getHeaderViewsCount();
        if (adapterPosition >= 0) {
            LineItem entry = activity.lineAdapter.getLineItem(adapterPosition);
            activity.showLineSelectConfirmDialog(entry);
        }
    }
}
