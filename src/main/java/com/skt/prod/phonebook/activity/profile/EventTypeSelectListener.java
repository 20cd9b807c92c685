/*
 * Applies the choice made in an event type list dialog to the owner's contact info list. Items 0,
 * 1 and 2 map to categories 61, 62 and 63 with the birthday, anniversary and other labels, and
 * item 3 opens the custom event type dialog. A position of -1 adds a new event row; any other
 * position retags the row at that index in place. Every branch first closes the owner's current
 * dialog, and only the first three refresh the save button state.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;

final class EventTypeSelectListener implements OnDialogListItemClickListener {
    final ProfileEditBaseActivity owner;
    /**
     * Row index in infoListView, or -1 when the dialog was opened to add a new event.
     */
    final int position;

    EventTypeSelectListener(ProfileEditBaseActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, int checkedItemId) {
        // which is the tapped list index. checkedItemId is ignored.
        switch (which) {
            case 0:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // New events are created with a null value and event date type 0 before they are
                // added. Focus moves to the returned row only when that index is not -1.
                if (position == -1) {
                    ContactInfoItem infoItem = new ContactInfoItem(61, null);
                    infoItem.setEventDateType(0);

                    int pos = owner.addContactInfoItemToView(infoItem);
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // An existing row keeps its date but gets the birthday label and category 61,
                    // then is redrawn and focused. This is skipped when there is no list view.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position,
                                owner.getString(R.string.profile_info_event_birthday));
                        owner.infoListView.setCategory(position, 61);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                // Runs after both the add path and the retag path.
                owner.updateSaveButtonState(false);

                break;
            case 1:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // Same as the birthday case, but the new item gets category 62.
                if (position == -1) {
                    ContactInfoItem infoItem = new ContactInfoItem(62, null);
                    infoItem.setEventDateType(0);

                    int pos = owner.addContactInfoItemToView(infoItem);
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retags the row as an anniversary.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position,
                                owner.getString(R.string.profile_info_event_ann));
                        owner.infoListView.setCategory(position, 62);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                owner.updateSaveButtonState(false);

                break;
            case 2:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // New item with category 63, again with date type 0.
                if (position == -1) {
                    ContactInfoItem infoItem = new ContactInfoItem(63, null);
                    infoItem.setEventDateType(0);

                    int pos = owner.addContactInfoItemToView(infoItem);
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retags the row with the other label.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position,
                                owner.getString(R.string.profile_info_event_other));
                        owner.infoListView.setCategory(position, 63);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                owner.updateSaveButtonState(false);

                break;
            case 3:
                // The list dialog closes first, then the custom type dialog handles the same
                // position. The save button is not refreshed here.
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                ProfileEditBaseActivity.showEventCustomTypeDialog(owner, position);

                break;
        }
    }
}
