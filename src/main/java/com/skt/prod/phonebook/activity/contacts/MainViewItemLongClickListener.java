package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

final class MainViewItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainView mainView;

	MainViewItemLongClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// -500 opens no menu but still consumes the click.
		if (mainView.selectedGroupId == -500L)
			return true;
		// Starts the drag at the last touch point stored by the touch listener.
		mainView.startDragDrop(position, mainView.pendingCount, mainView.lastSyncCount);
		return true;
	}
}
