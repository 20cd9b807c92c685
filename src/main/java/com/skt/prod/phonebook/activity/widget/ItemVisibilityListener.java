/*
 * Callback for a change in which rows of a list are visible.
 */
package com.skt.prod.phonebook.activity.widget;

/**
 * Told by GroupListView after each layout pass, when the set of visible rows may have changed.
 */
public interface ItemVisibilityListener {
	void onChangeItemVisible();
}
