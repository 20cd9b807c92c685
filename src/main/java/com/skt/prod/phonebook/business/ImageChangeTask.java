/*
 * Background job that replaces a group's image. It writes a rotated, cropped copy of the chosen
 * media to filePath, decodes that copy, saves it as the group image through GroupBusiness and,
 * when saving succeeds, posts ImageBitmapApplier to KeyVisualManager's main handler to show it.
 * Each path ends by passing the bitmap, or null on failure, together with filePath to
 * KeyVisualManager.setBitmapAndClearTag, either here or in the posted runnable.
 */
package com.skt.prod.phonebook.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.DownQualityImages;

final class ImageChangeTask implements Runnable {
	final KeyVisualManager manager;
	final Context context;
	final ProdMedia media;
	final String filePath;
	/**
	 * Not final because run fills it in after decoding, and ImageBitmapApplier reads it later on
	 * the main thread.
	 */
	Bitmap bitmap;
	final GroupModel groupModel;
	final ImageView imageView;

	ImageChangeTask(KeyVisualManager manager, Context context, ProdMedia media,
			String filePath, GroupModel groupModel, ImageView imageView) {
		this.manager = manager;
		this.context = context;
		this.media = media;
		this.filePath = filePath;
		this.groupModel = groupModel;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		// The media's rotation and crop range are applied while copying; a false result shows the
		// failure toast and hands null to setBitmapAndClearTag.
		if (DownQualityImages.rotateImageFileToZero(context, media.getFilepath(),
				filePath, 720, 100, this.media.getRotate(), this.media.getCropRange())) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving the decoded bitmap's
			// memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			this.bitmap = DownQualityImages.decodeFile(filePath, options);

			if (this.bitmap == null) {
				KeyVisualManager.setBitmapAndClearTag(null, filePath);
			} else {
				// 그룹 이미지를 새 이미지로 변경한다.
				final boolean imageChanged = GroupBusiness.getInstance().processModifyGroupImage(context,
						groupModel.getId(), groupModel.getIconType(), true, filePath);

				// The toast appears only when saving succeeded; a decoded bitmap that was not
				// saved goes straight to setBitmapAndClearTag without touching the view.
				if (imageChanged)
					MessageToast.showToastMessage(context, R.string.image_changed, Toast.LENGTH_SHORT);

				// imageView 의 image tag 값이 이전 task 에서 지정된 태그 값과 같은 경우에만, bitmap 을 표시한다.
				if (imageChanged && !KeyVisualManager.tryClaimTag(imageView, filePath))
					manager.mainHandler.post(new ImageBitmapApplier(this));
				else
					KeyVisualManager.setBitmapAndClearTag(bitmap, filePath);
			}
		} else {
			MessageToast.showToastMessage(context, R.string.image_change_failed, Toast.LENGTH_SHORT);

			KeyVisualManager.setBitmapAndClearTag(null, filePath);
		}
	}
}
