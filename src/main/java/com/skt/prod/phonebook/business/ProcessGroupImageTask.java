/*
 * Background job that deletes a group's image by calling GroupBusiness.processModifyGroupImage
 * with false and a null path. It then posts GroupImageDeleteCallback with the result to
 * KeyVisualManager's main handler, where the image view's tags are cleared and the listener is
 * notified.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.widget.ImageView;

import com.skt.prod.phonebook.database.model.GroupModel;

final class ProcessGroupImageTask implements Runnable {
	final KeyVisualManager manager;
	final Context context;
	final GroupModel groupModel;
	final ImageView imageView;
	final ImageDeleteListener listener;

	ProcessGroupImageTask(KeyVisualManager manager, Context context, GroupModel groupModel,
			ImageView imageView, ImageDeleteListener listener) {
		this.manager = manager;
		this.context = context;
		this.groupModel = groupModel;
		this.imageView = imageView;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// 그룹 이미지를 삭제 처리한다.
		final boolean result = GroupBusiness.getInstance().processModifyGroupImage(context, groupModel.getId(),
				groupModel.getIconType(), false, null);

		this.manager.mainHandler.post(new GroupImageDeleteCallback(this, result));
	}
}
