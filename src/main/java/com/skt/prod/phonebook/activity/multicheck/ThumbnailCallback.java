/*
 * Applies a downloaded thumbnail to a CallLogDeleteAdapter row only when the bitmap is non-null
 * and its URL equals the URL getView last stored in the thumbnail's image id tag. A result for a
 * row the view no longer shows is dropped.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.graphics.Bitmap;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.image.FileImageListener;

 /*package*/ final class ThumbnailCallback implements FileImageListener {
	final CallLogDeleteAdapter adapter;
	final ViewHolder holder;

	ThumbnailCallback(CallLogDeleteAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void imageFileLoaded(String totalUrl, String fileName, Bitmap bm) {
		final String imageId = (String)holder.iv_Thumb.getTag(R.id.image_id);
		if (bm != null && TextUtils2.isSame(totalUrl, imageId)) {
			holder.iv_Thumb.setRoundCrop(true);
			holder.iv_Thumb.setImageBitmap(bm);
		}
	}

}
