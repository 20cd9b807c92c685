package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

/**
 * 다중선택 다이얼로그의 아이템 클릭 리스너
 */
final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    /** The owner. */
    final MultiChoiceDialogBuilder owner;

    /**
     * Instantiates a new multi choice item click listener.
     *
     * @param owner the owner
     */
    MultiChoiceItemClickListener(MultiChoiceDialogBuilder owner) {
        this.owner = owner;
    }

    /**
     * On item click.
     *
     * @param adapterView the adapter view
     * @param v the v
     * @param position the position
     * @param data the data
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long data) {

        if (owner.items != null) {
            // The click position indexes items directly, so adapter order must match items.
            ContactEntry item = owner.items.get(position);
            // Disabled ids ignore clicks entirely, and no listener is called.
            if (!owner.disabledIds.containsKey(item.getId())) {
                // A missing key means the click checks the entry; a present key means it unchecks
                // it.
                boolean checked = !owner.checkedIds.containsKey(item.getId());

                // The watcher gets the count after the change, e.g. 2 checked plus this check
                // gives 3. If it returns false, nothing changes and no listener runs.
                if (owner.countWatcher == null
                        || owner.countWatcher.onSelectedItemCountChanged(owner.checkedIds.size() + (checked ? 1 : -1))) {
                    if (checked) {
                        owner.checkedIds.put(item.getId(), true);
                    } else {
                        owner.checkedIds.remove(item.getId());
                    }
                    owner.updatePositiveButton();
                    // Redraws rows so the checkboxes show the new state.
                    owner.adapter.notifyDataSetChanged();
                    if (owner.multiChoiceListener != null) {
                        owner.multiChoiceListener.onClick(owner.dialog, position, checked);
                    }
                }
            }
        }
    }
    
}
