/*
 * Adapts a list of ContactData to check-box rows, with section headers from a SectionIndexer2,
 * round photo thumbnails and, in search mode, a match description. getView reuses rows through a
 * ContactViewHolder stored as the view tag, then resets the header, dividers, photo, description
 * and check state on every bind, so nothing from a recycled row's earlier contact remains.
 * Checked-item reads and writes go to the superclass under a read/write lock. setList rebuilds the
 * indexer only when asked; otherwise the previous indexer keeps answering for the new list.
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
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ContactSelectAdapter extends CheckableListAdapter<ContactData> {
    /**
     * Static, so one lock covers the checked set of every ContactSelectAdapter instance: readers
     * run together, while add and remove wait for exclusive access.
     */
    private static final ReadWriteLock checkedLock = new ReentrantReadWriteLock();
    private static String filterText = "";

    public ContactSelectAdapter(final Context context, int resource, final ArrayList<ContactData> contactList) {
        super(context, resource, contactList);
        setIndexer(new SectionIndexer2(contactList, false));
    }

    /**
     * Pass refreshIndexer true when section boundaries may have moved; otherwise
     * isFirstItemInSection keeps using positions computed from the previous list.
     */
    public final void setList(final ArrayList<ContactData> contactList, final boolean refreshIndexer) {
        setList(contactList);
        if (refreshIndexer) {
            setIndexer(new SectionIndexer2(contactList, false));
        }
    }

    /**
     * A header is shown only when the indexer marks the position as the first of a section and
     * sections are visible. In every other case the header is hidden and the upper divider shown,
     * so the two are never visible together.
     */
    public final void showSectionViewIfFirstItem(final ContactViewHolder holder, final ContactData person, final int position) {
        if (indexer != null && indexer.isFirstItemInSection(position)) {
            final String sectionTitle = indexer.getSectionTitle(person.getDisplayName());
            if (sectionVisible) {
                holder.sectionText.setText(sectionTitle);
                holder.sectionText.setVisibility(View.VISIBLE);
                holder.upperDivider.setVisibility(View.GONE);
                // Only the very first row's header gets a 10 dp top margin, for example 30 px at
                // density 3.0. Other headers are reset to 0 because a recycled view may still
                // carry that earlier margin.
                if (position == 0) {
                    final int topMargin = (int) (10 * density);
                    PhoneBookUtils.changeMarginTop(holder.sectionText, topMargin);
                } else {
                    PhoneBookUtils.changeMarginTop(holder.sectionText, 0);
                }
            } else {
                holder.sectionText.setVisibility(View.GONE);
                holder.upperDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sectionText.setVisibility(View.GONE);
            holder.upperDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row counts as checkable, so the possible count is simply the row count.
     */
    @Override
    public final int getCheckPossibleCount() {
        return getCount();
    }

    @Override
    public final boolean isCheckedItem(final ContactData person) {
        // The shared read lock lets many binds test membership at once while excluding a
        // concurrent add or remove.
        try {
            checkedLock.readLock().lock();
            return super.isCheckedItem(person);
        } finally {
            checkedLock.readLock().unlock();
        }
    }

    @Override
    public final void addCheckedItem(final ContactData item) {
        // The write lock makes the superclass update exclusive against both readers and other
        // writers.
        try {
            checkedLock.writeLock().lock();
            super.addCheckedItem(item);
        } finally {
            checkedLock.writeLock().unlock();
        }
    }

    @Override
    public final void removeCheckedItem(final ContactData item) {
        try {
            checkedLock.writeLock().lock();
            super.removeCheckedItem(item);
        } finally {
            checkedLock.writeLock().unlock();
        }
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final ContactViewHolder holder;
        // The first bind inflates the row and caches each child view in a holder tagged on the
        // row; a reused row takes its holder back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_select_list_item, null);
            holder = new ContactViewHolder(this);
            holder.sectionText = (TextView) convertView.findViewById(R.id.section_text);

            holder.mainItemLayout = convertView.findViewById(R.id.main_item_layout);
            holder.displayName = (TextView) holder.mainItemLayout.findViewById(R.id.display_name);
            holder.photo = (CircleImageView) holder.mainItemLayout.findViewById(R.id.people_image);

            holder.checkBox = (CheckBox) holder.mainItemLayout.findViewById(R.id.checkbox);
            // The check box is made visible once, at inflate time; later binds change only its
            // checked state.
            holder.checkBox.setVisibility(View.VISIBLE);

            holder.callDesc = (TextView) holder.mainItemLayout.findViewById(R.id.call_desc);
            holder.upperDivider = convertView.findViewById(R.id.upper_divide_line);
            holder.lowerDivider = convertView.findViewById(R.id.lower_divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final ContactData person = getItem(position);
        showSectionViewIfFirstItem(holder, person, position);
        // Only the last row shows the lower divider: with 5 items, positions 0 to 3 hide it and
        // position 4 shows it.
        if (getCount() - 1 > position) {
            holder.lowerDivider.setVisibility(View.GONE);
        } else if (getCount() - 1 == position) {
            holder.lowerDivider.setVisibility(View.VISIBLE);
        }
        holder.displayName.setText(person.getDisplayName(true));
        // Any photo load still pending from this row's previous binding is cancelled and its tag
        // cleared, then the image is blanked before the thumbnail for this person is requested.
        final Cancelable photoCancel = (Cancelable) holder.photo.getTag(R.id.profile_co_photo);
        holder.photo.setTag(R.id.profile_co_photo, null);
        if (photoCancel != null) {
            PhotoLoader2.getInstance().cancel(photoCancel);
        }
        holder.photo.setImageDrawable(null);
        PhotoImageHelper.setRoundThumbnailImage(holder.photo, person);
        // The description type decides where the match text goes: types 7 and 8 show nothing, 1
        // replaces the display name, and 0 or any other value fills callDesc. Only that last case,
        // with a non-null description, leaves callDesc visible.
        if (searchMode) {
            boolean setDesc = false;
            final CharSequence description = person.getDescription();
            if (description != null) {
                switch (person.getDescriptionType()) {
                    case 7:
                    case 8:
                        break;
                    case 1:
                        holder.displayName.setText(description);
                        break;
                    case 0:
                    default:
                        setDesc = true;
                        holder.callDesc.setText(description);
                        break;
                }
            }
            if (setDesc) {
                holder.callDesc.setVisibility(View.VISIBLE);
            } else {
                holder.callDesc.setVisibility(View.GONE);
            }
        } else {
            holder.callDesc.setVisibility(View.GONE);
        }

        // The row's selected state and the check box both follow the locked lookup in the checked
        // set.
        if (isCheckedItem(person)) {
            holder.mainItemLayout.setSelected(true);
            holder.checkBox.setChecked(true);
        } else {
            holder.mainItemLayout.setSelected(false);
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
