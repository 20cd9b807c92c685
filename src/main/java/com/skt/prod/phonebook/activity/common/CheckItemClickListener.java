/*
 * Click handler for check-list rows: it toggles a row's check state, redraws the list and reports
 * the change.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * STYLE_CHECKLIST(Dialog의 타입)에서 MenuItem 이 클릭된 경우 이벤트 핸들러
 * 
 */
final class CheckItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialogBuilder builder;
    
	CheckItemClickListener(ListDialogBuilder builder) {
		this.builder = builder;
	}
	
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 item = builder.items.get(position);
        // Clicks on disabled rows do nothing. Tapping an unchecked enabled row at position 2 makes
        // it checked and reports (dialog, 2, true) to the multi-choice listener.
        if (item.enabled) {
            item.toggle();
            builder.adapter.notifyDataSetChanged();
            if (builder.multiChoiceListener != null) {
                builder.multiChoiceListener.onClick(builder.dialog, position, item.checked);
            }
        }
    }
}
