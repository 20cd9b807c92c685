/*
 * Keeps the text view of one recycled menu row so rebinding skips a view lookup.
 */
package com.skt.prod.phonebook.activity.profile;

import android.widget.TextView;

final class ProfileMenuViewHolder {

    TextView contentsText;

    final ProfileMenuAdapter adapter;
    ProfileMenuViewHolder(ProfileMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
