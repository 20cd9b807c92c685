/*
 * Shows a loaded bitmap in an ImageView, but only for the request currently stored in the view's
 * profile_co_photo tag. Any result from another request is dropped. On a match it may animate the
 * view. In GROUP mode with full-size photos it shrinks the bitmap to the screen. It then sets the
 * image and notifies the optional listener.
 */
package com.skt.prod.phonebook.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.util.DownQualityImages;

final class ImageViewLoadCallback implements ImageLoadedListener
{
    final PhotoSource mode;
    final int displayType;
    final PhotoType photoSize;
    final ImageLoadListener2 callback;
    final ImageView view;

    ImageViewLoadCallback(ImageView imageView, PhotoSource mode,
	    int displayType, PhotoType photoSize, ImageLoadListener2 callback)
    {
	this.view = imageView;
	this.mode = mode;
	this.displayType = displayType;
	this.photoSize = photoSize;
	this.callback = callback;
    }

    @Override
    public final void onImageLoaded(Cancelable request, Bitmap bitmap)
    {
	final Cancelable currR =
		(Cancelable)this.view.getTag(R.id.profile_co_photo);
	// A result is applied only if it comes from the current request, the bitmap is non-null, and
	// the view is not already showing that same bitmap.
	if (currR == request
		&& ((this.view.getDrawable() == null)
		|| (!(this.view.getDrawable() instanceof BitmapDrawable))
		|| bitmap == null || ((BitmapDrawable)this.view.getDrawable())
		.getBitmap() != bitmap) && bitmap != null)
	{

	    if (this.mode != PhotoSource.EXCHANGE)
	    {
		try
		{
		    // Display types -3 and -4 get no fade-in; any running animation is cleared instead.
		    if (this.displayType == -3
			    || this.displayType == -4)
			this.view.clearAnimation();
		    else
			this.view.startAnimation(PhotoImageHelper.thumbnailCache.clone());

		} catch (CloneNotSupportedException e)
		{
		}
	    }
	    if (this.mode == PhotoSource.GROUP)
	    {
		if (photoSize == PhotoType.FULL)
		{
		    // Full group photos are resized to a square as wide as the screen, for example
		    // 1080×1080 on a 1080-pixel display.
		    int width = this.view.getContext().getResources().getDisplayMetrics().widthPixels;
		    
		    Bitmap scaledBitmap = null;
		    if(width != 0)
		    {
			scaledBitmap = DownQualityImages.resizePhoto(bitmap, width, width);
		    }
		    else
		    {
			// A width of 0 falls back to a fixed 720×720 target.
			scaledBitmap = DownQualityImages.resizePhoto(bitmap, 720, 720);
		    }
		    // The original is recycled only when a separate non-null bitmap came back, so the
		    // bitmap being shown is never recycled.
		    if (scaledBitmap != null && scaledBitmap != bitmap)
		    {
			bitmap.recycle();
			bitmap = scaledBitmap;
		    }
		}
	    }

	    // Display type -4 also turns on round cropping, but only for CircleImageView.
	    if (this.displayType == -4
		&& this.view instanceof CircleImageView)
		((CircleImageView)this.view).setRoundCrop(true);

	    this.view.setImageBitmap(bitmap);

	    // Listener fires only when the bitmap was actually applied.
	    if (this.callback != null)
		this.callback.onComplete();
	}
    }
}
