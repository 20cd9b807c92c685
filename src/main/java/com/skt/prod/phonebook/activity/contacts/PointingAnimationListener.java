/*
 * Only the end callback acts. The pointing view stays on screen for the whole animation and leaves
 * the layout when the animation ends.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a group row's pointing background once its fade-out has played.
 */
final class PointingAnimationListener implements Animation.AnimationListener {
	final MainGroupAdapter adapter;
	final View pointingView;

	PointingAnimationListener(MainGroupAdapter adapter, View pointingView) {
		this.adapter = adapter;
		this.pointingView = pointingView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the row no longer reserves space for the pointing view.
		pointingView.setVisibility(View.GONE);
	}
}
