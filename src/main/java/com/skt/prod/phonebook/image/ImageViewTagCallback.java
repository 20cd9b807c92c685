/*
 * Handles a load result for a view tracked by an ImageTag. The result is applied only if the tag
 * still holds this request. A bitmap is shown and the tag cleared. A null bitmap falls back to the
 * placeholder resource unless an empty placeholder was asked for.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;

final class ImageViewTagCallback implements ImageLoadedListener
{
    final boolean useEmptyPlaceholder;
    final int placeholderResId;

    final ImageLoadListener2 callback;
    final ImageView view;

    ImageViewTagCallback(ImageView imageView, boolean useEmpty, int resid,
	    ImageLoadListener2 callback)
    {
	this.view = imageView;
	this.useEmptyPlaceholder = useEmpty;
	this.placeholderResId = resid;
	this.callback = callback;
    }

    @Override
    public final void onImageLoaded(Cancelable request, Bitmap bitmap)
    {
	final ImageTag meta =
		(ImageTag)this.view.getTag(R.id.imageview_tag_key_photo_meta);
	// The else below pairs with the bitmap check, so the placeholder is set only for a matching
	// request with a null bitmap.
	if (meta != null && meta.request == request)
		if (bitmap != null)
		{
		    this.view.setImageBitmap(bitmap);
		    meta.loaded = true;
		    this.view.setTag(R.id.imageview_tag_key_photo_meta, null);
		}
		else if (this.useEmptyPlaceholder == false)
		    this.view.setImageResource(this.placeholderResId);

	// Unlike the display path, the listener is notified for every result, stale ones included.
	if (this.callback != null)
	    this.callback.onComplete();
    }
}
