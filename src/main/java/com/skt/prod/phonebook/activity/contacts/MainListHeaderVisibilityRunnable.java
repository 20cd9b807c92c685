/*
 * Applies the header's groupCountVisible flag to the group count view, either showing it with a
 * fade-in or hiding it.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.phonebook.util.AnimationHelper;

final class MainListHeaderVisibilityRunnable implements Runnable {
	final MainListHeaderView headerView;

	MainListHeaderVisibilityRunnable(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void run() {
		if (headerView.groupCountVisible) {
			headerView.groupCountView.setVisibility(View.VISIBLE);
			headerView.groupCountView.startAnimation(AnimationHelper.fadeInAnimation());
		} else {
			// Clearing first stops any running fade-in; INVISIBLE keeps the view's layout space.
			headerView.groupCountView.clearAnimation();
			headerView.groupCountView.setVisibility(View.INVISIBLE);
		}
	}
}
