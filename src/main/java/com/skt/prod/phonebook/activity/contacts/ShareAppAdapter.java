/*
 * Shows each ActivityInfo from the dialog's share list as an icon and a label, both loaded from
 * the package manager each time a row is bound.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;

public final class ShareAppAdapter extends ArrayAdapter<ActivityInfo> {
    
    private LayoutInflater mInflater = null;
    
    private ArrayList<ActivityInfo> mApplicationLists = null;
    
    private final ContactShareDialog dialog;
    
    /**
     * The list is kept by reference, so rows here and the click listener's lookups in the dialog's
     * shareApps refer to the same positions.
     */
    public ShareAppAdapter(ContactShareDialog dialog, Context context, int viewLayout, ArrayList<ActivityInfo> objects) {
        super(context, viewLayout, objects);
        this.dialog = dialog;
        mApplicationLists = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // New rows are inflated with the parent for layout params but not attached, and get a
        // ShareAppViewHolder as their plain tag; recycled rows reuse it.
        if (v == null) {
            v = mInflater.inflate(R.layout.contact_share_list_item, parent, false);
            v.setTag(ShareAppViewHolder.createViewHolder(v));
        }

        final ShareAppViewHolder viewHolder = (ShareAppViewHolder) v.getTag();
        if (viewHolder != null) {
            ActivityInfo activityInfo = mApplicationLists.get(position);
            PackageManager manager = TpdApplication.getInstance().getPackageManager();
            // Icon and label are loaded again on every bind rather than cached, so scrolling
            // repeats the package manager lookups.
            Drawable icon = activityInfo.loadIcon(manager);
            CharSequence name = activityInfo.loadLabel(manager);
            viewHolder.mApplicationIcon.setImageDrawable(icon);
            viewHolder.mApplicationName.setText(name);
        }

        return v;
    }

}
