/*
 * Turns a tap on a row of the add-more-info list into that row's menu type and passes it to the
 * activity's selection setter.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.AdapterView;

final class AddMoreInfoItemClickListener implements AdapterView.OnItemClickListener {

	final ProfileAddMoreInfoActivity activity;
	
	AddMoreInfoItemClickListener(ProfileAddMoreInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null list or a position past its end is ignored, so a stale tap cannot index out of
        // range.
        if (activity.menuItems == null) return;
        if (activity.menuItems.size() > position) {
            activity.setSelectedIndex(((ProfileMenuItem) activity.menuItems.get(position)).mId);
        }
	}
}
