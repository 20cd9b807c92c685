/*
 * Opens the clicked list item through the main view, passing only the position; the view and id
 * are ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

final class MainViewItemClickListener implements AdapterView.OnItemClickListener {
	final MainView mainView;

	MainViewItemClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mainView.openListItem(position);
	}
}
