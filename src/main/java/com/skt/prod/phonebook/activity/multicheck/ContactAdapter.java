/*
 * Builds the rows of a checkable contact list, each with a name, a round photo, a checkbox and an
 * optional section header. It takes its row layout, `inflater`, `indexer`, `sectionVisible` and
 * the checked set from `CheckableListAdapter`. `getView` reuses a row and its cached
 * `ContactViewHolder2`, fills in the contact's data, then calls `showSectionViewIfFirstItem` to
 * set the header and dividers. The constructor builds a `SectionIndexer2` over the same list it
 * hands to the superclass, so section lookups and rows use the same positions.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.activity.widget.SectionIndexer2;
import com.skt.prod.phonebook.database.model.DefaultContactInfo;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

final class ContactAdapter extends CheckableListAdapter<DefaultContactInfo> {
    final SelectContactsActivity activity;

    public ContactAdapter(SelectContactsActivity activity, Context context, int item_layout,
            ArrayList<DefaultContactInfo> list) {
        super(context, item_layout, list);
        this.activity = activity;
        // The indexer is built over the list at construction time, so any caller that swaps the
        // list must also install a new indexer, as `ContactLoadTask` does.
        setIndexer(new SectionIndexer2(list));
    }

    /**
     * Shows a header only on the first row of a section, and only while `sectionVisible` is true.
     * When no header is shown, the upper divider is shown instead, so every row has exactly one of
     * the two at its top.
     */
    public final void showSectionViewIfFirstItem(ContactViewHolder2 contactViewholder,
            DefaultContactInfo info, int position) {
        // Rows are recycled, so the header's top margin is reset to 0 on every bind rather than
        // trusting whatever the row held before.
        PhoneBookUtils.changeMarginTop(contactViewholder.sectionText, 0);

        if (indexer != null && indexer.isFirstItemInSection(position)) {
            // The section title comes from the contact's display name rather than from the
            // position. The position only decides whether this row opens a section.
            String favoriteSection = indexer.getSectionTitle(info.getDisplayName());

            if (sectionVisible) {
                contactViewholder.sectionText.setText(favoriteSection);
                contactViewholder.sectionText.setVisibility(View.VISIBLE);
                // The header already separates this row from the one above it, so the upper
                // divider is hidden to avoid a double line.
                contactViewholder.upperDivider.setVisibility(View.GONE);
            } else {
                contactViewholder.sectionText.setVisibility(View.GONE);
                contactViewholder.upperDivider.setVisibility(View.VISIBLE);
            }
        }

        else {
            contactViewholder.sectionText.setVisibility(View.GONE);
            contactViewholder.upperDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView(int position, View rowView, ViewGroup parent) {
        ContactViewHolder2 contactViewholder;

        // A new row is inflated and its child views are looked up once, then cached in the tag.
        // Later binds of a recycled row take the holder from the tag and skip `findViewById`.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.contact_select_list_item, null);
            contactViewholder = new ContactViewHolder2(this);
            contactViewholder.sectionText =
                    (TextView) rowView.findViewById(R.id.section_text);
            contactViewholder.mainItemLayout = rowView.findViewById(R.id.main_item_layout);
            contactViewholder.displayNameView =
                    (TextView) contactViewholder.mainItemLayout.findViewById(R.id.display_name);
            contactViewholder.photoView =
                    (CircleImageView) contactViewholder.mainItemLayout.findViewById(R.id.people_image);
            contactViewholder.checkBox =
                    (CheckBox) contactViewholder.mainItemLayout.findViewById(R.id.checkbox);
            // The checkbox is made visible once, when the row is created. Nothing here hides it
            // again, so recycled rows keep it visible.
            contactViewholder.checkBox.setVisibility(View.VISIBLE);
            contactViewholder.callDescView =
                    (TextView) contactViewholder.mainItemLayout.findViewById(R.id.call_desc);
            contactViewholder.upperDivider = rowView.findViewById(R.id.upper_divide_line);
            contactViewholder.lowerDivider = rowView.findViewById(R.id.lower_divide_line);

            rowView.setTag(contactViewholder);
        }

        else {
            contactViewholder = (ContactViewHolder2) rowView.getTag();
        }

        DefaultContactInfo info = getItem(position);

        contactViewholder.displayNameView.setText(info.getDisplayName(true));
        showSectionViewIfFirstItem(contactViewholder, info, position);

        // Only the last row shows the lower divider. For example, with 5 items, positions 0 to 3
        // hide it and position 4 shows it.
        if (getCount() - 1 > position) {
            contactViewholder.lowerDivider.setVisibility(View.GONE);
        } else if (getCount() - 1 == position) {
            contactViewholder.lowerDivider.setVisibility(View.VISIBLE);
        }

        // Recycled rows may have been disabled elsewhere, so both the row and its inner layout are
        // re-enabled on every bind.
        contactViewholder.mainItemLayout.setEnabled(true);
        rowView.setEnabled(true);

        contactViewholder.displayNameView.setText(info.getDisplayName(true));

        PhotoImageHelper.setRoundThumbnailImage(contactViewholder.photoView, info);

        // The checked state is set on every bind in both branches, so a recycled view never keeps
        // the check mark of the contact it showed before.
        if (isCheckedItem(info)) {
            contactViewholder.mainItemLayout.setSelected(true);
            contactViewholder.checkBox.setChecked(true);
        }

        else {
            contactViewholder.mainItemLayout.setSelected(false);
            contactViewholder.checkBox.setChecked(false);
        }

        return rowView;
    }
}
