/*
 * Holds the eight child views of one contact_list_item row, found once when the row is inflated so
 * ContactListAdapter can rebind recycled rows without looking them up again. The adapter stores it
 * as a keyed tag on the row and toggles its section text, dividers, new icon and call button per
 * item.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;

public final class ContactViewHolder extends ContactsBase {

    public TextView sectionText;
    
    public CircleImageView peopleImage;
    
    public TextView displayName;
    
    public TextView description;
    
    public ImageView callBtn;
    
    public ImageView newIcon;
    
    public View upperDivideLine;
    
    public View lowerDivideLine;

    public ContactViewHolder(View view) {
        sectionText = (TextView) view.findViewById(R.id.section_text);
        peopleImage = (CircleImageView) view.findViewById(R.id.people_image);
        displayName = (TextView) view.findViewById(R.id.display_name);
        description = (TextView) view.findViewById(R.id.call_desc);
        callBtn = (ImageView) view.findViewById(R.id.call_btn);
        newIcon = (ImageView) view.findViewById(R.id.new_image);
        upperDivideLine = (View) view.findViewById(R.id.upper_divide_line);
        lowerDivideLine = (View) view.findViewById(R.id.lower_divide_line);
    }

}
