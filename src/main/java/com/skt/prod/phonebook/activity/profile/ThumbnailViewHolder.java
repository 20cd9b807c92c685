package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

final class ThumbnailViewHolder extends ContactButtonsHolder {
    CircleImageView thumbnail;
    TextView contentsText;

    ThumbnailViewHolder(View view) {
        super(view);

        // findViewById returns null when the layout lacks the id; a wrong view type fails at this
        // cast.
        thumbnail = (CircleImageView) view.findViewById(R.id.thumbnail);
        contentsText = (TextView) view.findViewById(R.id.contentsText);
    }
}
