/*
 * Main-thread follow-up to ProcessGroupImageTask: after a successful deletion it clears the view's
 * key-visual tag and reports the group id to the listener, if any; the deleting-group-id tag is
 * cleared either way.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.R;

final class GroupImageDeleteCallback implements Runnable {
	final ProcessGroupImageTask task;
	final boolean imageProcessed;

	GroupImageDeleteCallback(ProcessGroupImageTask task, boolean imageProcessed) {
		this.task = task;
		this.imageProcessed = imageProcessed;
	}

	@Override
	public final void run() {
		if (imageProcessed) {
			KeyVisualManager.setViewTag(task.imageView, R.id.key_keyvisual_image_tag, null);
			if (task.listener != null)
				task.listener.onDelete(task.groupModel.getId());
		}

		KeyVisualManager.setViewTag(task.imageView, R.id.image_deleting_group_id, null);
	}
}
