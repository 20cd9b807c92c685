/*
 * Click handler for plain and icon rows that forwards the position and item id of an enabled row
 * to the item click listener.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * 아이템 클릭의 기본 구현체
 * 
 */
final class DefaultItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialogBuilder builder;
    
    DefaultItemClickListener(ListDialogBuilder builder) {
        this.builder = builder;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean disabled = !builder.items.get(position).enabled;
        // A disabled row or a missing listener makes the click a no-op; the dialog is not
        // dismissed here.
        if (!disabled && builder.itemClickListener != null) {
            builder.itemClickListener.onClick(builder.dialog, position, builder.items.get(position).id);
        }
    }
}
