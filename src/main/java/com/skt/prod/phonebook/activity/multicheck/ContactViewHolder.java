/*
 * Holds the child views of one contact row, which ContactSelectAdapter.getView fills once at
 * inflate time and reads back from the row's tag on reuse; owner refers to the adapter that
 * created it.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.widget.CircleImageView;

final class ContactViewHolder {
    final ContactSelectAdapter owner;

    TextView sectionText;
    View mainItemLayout;
    TextView displayName;
    CircleImageView photo;
    CheckBox checkBox;
    TextView callDesc;
    View upperDivider;
    View lowerDivider;

    ContactViewHolder(final ContactSelectAdapter owner) {
        this.owner = owner;
    }
}
