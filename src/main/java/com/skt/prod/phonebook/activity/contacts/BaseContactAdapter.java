/*
 * Base adapter for contact rows. It keeps the context, an inflater, the display density, a mode
 * and the selected group id from AccountPreferences, and it reads that id again whenever the data
 * set changes. Row ids come from each item's raw contact id. setSearchMode does nothing here.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.database.model.ContactInfo;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;

public class BaseContactAdapter<T> extends ArrayAdapter<T> {
    protected Context context;
    protected LayoutInflater inflater;
    protected int mode;
    protected ArrayList<View> childViewCache;
    protected float density;
    protected long selectedGroupId = 0;
    protected Boolean sectionVisible = true;

    public BaseContactAdapter(Context context, int textViewResourceId, ArrayList<T> objects, int mode) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mode = mode;
        // The inflater is looked up once so that subclasses can reuse it each time they build a
        // row.
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        density = context.getResources().getDisplayMetrics().density;
        selectedGroupId = AccountPreferences.getInstance().getSelectedGroupId();
    }
    
    public void setSearchMode(boolean mode) {
        // do nothing
    }
    
    
    @Override
    public int getViewTypeCount() {
        // The list keeps four separate recycling pools, so any getItemViewType in a subclass must
        // return a value from 0 to 3.
        return 4;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The id is read again after the parent notifies, so rows bound afterwards compare against
        // the current preference.
        selectedGroupId = AccountPreferences.getInstance().getSelectedGroupId();
    }

    @Override
    public long getItemId(int position) {
        ContactInfo contactInfo = (ContactInfo)getItem(position);
        // A null item falls back to ArrayAdapter's default id, which is the position itself.
        if (contactInfo != null)
            return contactInfo.getRawContactId();
        else
            return super.getItemId(position);
    }

    public void setSectionVisible(boolean visible) {
        sectionVisible = visible;
    }

    public void setChildViewCache(ArrayList<View> cache) {
        // The list is stored by reference, so the caller and this adapter share one cache.
        childViewCache = cache;
    }
}
