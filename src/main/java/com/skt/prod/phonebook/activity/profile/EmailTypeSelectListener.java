/*
 * Applies the choice made in an email type list dialog to the owner's contact info list. Items 0,
 * 1 and 2 select categories 21, 22 and 23, with the home, work and etc. labels, and item 3 hands
 * off to the custom type dialog. A position of -1 means a new email row is being added; any other
 * position names an existing row to retag. Every branch first closes the owner's current dialog.
 * The first three branches also refresh the save button state, and any other index does nothing.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;

final class EmailTypeSelectListener implements OnDialogListItemClickListener {
    final ProfileEditBaseActivity owner;
    /**
     * Row index in infoListView to retag, or -1 to append a new row.
     */
    final int position;

    EmailTypeSelectListener(ProfileEditBaseActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, int checkedItemId) {
        // which is the tapped list index. checkedItemId is not read.
        switch (which) {
            case 0:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // Adding appends an item with category 21 and a null value. Focus moves only when
                // addContactInfoItemToView returns an index other than -1.
                if (position == -1) {
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(21, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retagging keeps the row and its value but changes its label and category,
                    // then refreshes and focuses it. Nothing changes if the list view is absent.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_email_home));
                        owner.infoListView.setCategory(position, 21);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                // Runs after both the add path and the retag path, so the save button reflects the
                // change.
                owner.updateSaveButtonState(false);
                break;
            case 1:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // Same as item 0, but with category 22.
                if (position == -1) {
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(22, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retags the row as work email with the matching label.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_email_work));
                        owner.infoListView.setCategory(position, 22);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                owner.updateSaveButtonState(false);
                break;
            case 2:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // Same as item 0, but with category 23.
                if (position == -1) {
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(23, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retags the row with the etc. label and category 23.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_email_etc));
                        owner.infoListView.setCategory(position, 23);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                owner.updateSaveButtonState(false);
                break;

            case 3:
                // The list dialog is closed before the custom type dialog opens for the same
                // position. The save button is not refreshed on this path.
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                ProfileEditBaseActivity.showEmailCustomTypeDialog(owner, position);
                break;
        }
    }
}
