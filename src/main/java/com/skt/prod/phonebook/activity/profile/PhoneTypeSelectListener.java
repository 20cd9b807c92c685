/*
 * Applies the choice made in a phone type list dialog to the owner's contact info list. Items 0, 1
 * and 2 map to categories 11, 12 and 13 with the cellphone, home and work labels, and item 3 opens
 * the custom phone type dialog. A position of -1 appends a new phone row; any other value retags
 * the existing row at that index. Each branch closes the owner's current dialog first, and only
 * the first three refresh the save button state.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;

final class PhoneTypeSelectListener implements OnDialogListItemClickListener {
    final ProfileEditBaseActivity owner;
    /**
     * Row index in infoListView, or -1 to add a new phone row.
     */
    final int position;

    PhoneTypeSelectListener(ProfileEditBaseActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, int checkedItemId) {
        // which is the tapped list index. checkedItemId is not used.
        switch (which) {
            case 0:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // A new cellphone item with a null value is added. Focus follows only when the
                // returned index is not -1.
                if (position == -1) {
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(11, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // The existing row keeps its number and gets a new label and category, then is
                    // redrawn and focused. This is skipped when the list view is null.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_phone_cellphone));
                        owner.infoListView.setCategory(position, 11);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }

                // Runs after both the add path and the retag path.
                owner.updateSaveButtonState(false);
                break;

            case 1:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                // Same as the cellphone case, but with category 12.
                if (position == -1) {
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(12, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    // Retags the row as a home number.
                    if (owner.infoListView != null) {
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_phone_home));
                        owner.infoListView.setCategory(position, 12);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }
                owner.updateSaveButtonState(false);
                break;

            case 2:
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                if (position == -1) {
                    // Same as the cellphone case, but with category 13.
                    int pos = owner.addContactInfoItemToView(new ContactInfoItem(13, null));
                    if (owner.infoListView != null && pos != -1) {
                        owner.infoListView.requestFocus(pos);
                    }
                } else {
                    if (owner.infoListView != null) {
                        // Retags the row as a work number.
                        owner.infoListView.setName(position, owner.getString(R.string.profile_info_phone_work));
                        owner.infoListView.setCategory(position, 13);
                        owner.infoListView.updateName(position);
                        owner.infoListView.requestFocus(position);
                    }
                }
                owner.updateSaveButtonState(false);
                break;

            case 3:
                // The list dialog closes before the custom type dialog opens for the same
                // position. The save button is not refreshed here.
                ProfileEditBaseActivity.closeDialog(owner.currentDialog);

                ProfileEditBaseActivity.showPhoneCustomTypeDialog(owner, position);
                break;
        }
    }
}
