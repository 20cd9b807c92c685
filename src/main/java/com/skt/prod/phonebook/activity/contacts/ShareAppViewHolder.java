/*
 * Caches the icon and name views of one share list row, found once by createViewHolder so
 * ShareAppAdapter can rebind recycled rows without searching the layout again.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

public final class ShareAppViewHolder {
    
    public ImageView mApplicationIcon;
    
    public TextView mApplicationName;
    
    public static ShareAppViewHolder createViewHolder(View view) {
        ShareAppViewHolder holder = new ShareAppViewHolder();
        holder.mApplicationIcon = (ImageView) view.findViewById(R.id.ivApplicationIcon);
        holder.mApplicationName = (TextView) view.findViewById(R.id.tvApplicationName);
        return holder;
    }
}
