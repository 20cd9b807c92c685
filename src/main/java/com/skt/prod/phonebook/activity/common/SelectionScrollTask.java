package com.skt.prod.phonebook.activity.common;

/**
 * 선택한 Item 을 포커싱 하게끔 수행되는 Task
 * 
 */
final class SelectionScrollTask implements Runnable {
	final ListDialogBuilder builder;

	SelectionScrollTask(ListDialogBuilder builder) {
		this.builder = builder;
	}

	public final void run() {
		// Uses selectionIndex at run time, after the adapter is set.
		builder.listView.setSelection(builder.selectionIndex);
	}
}
