/*
 * Receives a thumbnail download for a TransferSelectAdapter row and shows it round-cropped. It
 * does so only when the bitmap is non-null and its URL equals the image id tag getView set when it
 * started the request. A result is dropped once the view has started a request for a different
 * URL.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.graphics.Bitmap;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.image.FileImageListener;

final class TransferThumbnailCallback implements FileImageListener {
	final TransferSelectAdapter adapter;
	final TransferViewHolder holder;

	TransferThumbnailCallback(TransferSelectAdapter adapter, TransferViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void imageFileLoaded(String totalUrl, String fileName, Bitmap bm) {
		final String imageId = (String)holder.thumbnailView.getTag(R.id.image_id);
		if (bm != null && TextUtils2.isSame(totalUrl, imageId)) {
			holder.thumbnailView.setRoundCrop(true);
			holder.thumbnailView.setImageBitmap(bm);
		}
	}

}
