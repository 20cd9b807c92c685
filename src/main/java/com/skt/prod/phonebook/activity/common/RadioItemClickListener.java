/*
 * Click handler for radio rows that makes the clicked row the only checked one, redraws the list
 * and reports the click.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * STYLE_RADIOGROUP(Dialog의 타입)에서 MenuItem 이 클릭된 경우 이벤트 핸들러
 * 
 */
final class RadioItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialogBuilder builder;

	RadioItemClickListener(ListDialogBuilder builder) {
	    this.builder = builder;
	}
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every row first leaves only one row checked. For example, with row 1 checked,
        // tapping row 3 checks row 3, and the listener receives position 3 and that row's id.
        builder.clearSelection();
        final MenuItem2 item = builder.items.get(position);
        item.checked = true;
        builder.adapter.notifyDataSetChanged();
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onClick(builder.dialog, position, builder.items.get(position).id);
        }
    }
}
