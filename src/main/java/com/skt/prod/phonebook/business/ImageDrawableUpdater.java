/*
 * Main-thread runnable that sets a drawable on the loader's view when tryClaimTag with its icon
 * type returns false, then clears the view's profile_co_photo tag in every case.
 */
package com.skt.prod.phonebook.business;

import android.graphics.drawable.Drawable;

import com.skt.prod.phonebook.R;

final class ImageDrawableUpdater implements Runnable {
	final KeyVisualIconLoader imageHolder;
	final Drawable drawable;

	ImageDrawableUpdater(KeyVisualIconLoader imageHolder, Drawable drawable) {
		this.imageHolder = imageHolder;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		if (!KeyVisualManager.tryClaimTag(imageHolder.view, imageHolder.iconType))
			imageHolder.view.setImageDrawable(drawable);
		imageHolder.view.setTag(R.id.profile_co_photo, null);
	}
}
