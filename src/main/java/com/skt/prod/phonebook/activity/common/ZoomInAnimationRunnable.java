/*
 * Runs once, posted by showWithAnimation. It builds the zoom animation from animationStartRect to
 * aniDestView, plays it on the start image, and attaches ZoomAnimationListener to finish the
 * opening.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.animation.Animation;

import com.skt.prod.phonebook.util.AnimationHelper;

final class ZoomInAnimationRunnable implements Runnable {
	final PhotoViewDialog dialog;

	ZoomInAnimationRunnable(final PhotoViewDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		Animation animation = AnimationHelper.ViewToPhotoZoomIn(dialog.animationStartRect, dialog.startAniImageView, dialog.aniDestView);
		dialog.startAniImageView.startAnimation(animation);
		animation.setAnimationListener(dialog.zoomAnimationListener);
	}
}
