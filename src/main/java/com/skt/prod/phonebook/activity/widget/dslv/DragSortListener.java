package com.skt.prod.phonebook.activity.widget.dslv;

/**
 * Told by DragSortListView when a dragged row is dropped.
 */
public interface DragSortListener {
	/**
	 * @param from adapter position of the dragged row, headers not counted
	 * @param to adapter position where it was dropped, headers not counted
	 */
	void drop(int from, int to);
}
