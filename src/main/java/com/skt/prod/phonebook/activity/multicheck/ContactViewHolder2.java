/*
 * Holds the child views of one contact row, found once when the row is inflated and reused on
 * every later bind.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.widget.CircleImageView;

final class ContactViewHolder2 {
    TextView sectionText;
    TextView displayNameView;
    CircleImageView photoView;
    CheckBox checkBox;
    TextView callDescView;
    View mainItemLayout;
    View lowerDivider;
    View upperDivider;
    /**
     * The adapter that created this holder.
     */
    final ContactAdapter adapter;

    ContactViewHolder2(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
