/*
 * Holder for a row with a circular thumbnail and a name, adding those two views to the inherited
 * contact buttons.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

final class ThumbnailViewHolder extends ContactButtonsHolder {
    CircleImageView thumbnailImage;
    TextView nameText;

    ThumbnailViewHolder(View view) {
        super(view);

        thumbnailImage = (CircleImageView) view.findViewById(R.id.thumbnail);
        // Uses the contentsText id, which PhoneNumberViewHolder binds as the number text.
        nameText = (TextView) view.findViewById(R.id.contentsText);
    }
}
