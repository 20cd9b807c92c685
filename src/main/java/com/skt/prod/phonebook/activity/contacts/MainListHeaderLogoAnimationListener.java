/*
 * Waits for the end of the logo's pop animation, then asks the header to show the group action
 * dialog; start and repeat are ignored.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.animation.Animation;

/**
 * Opens the group action dialog once the pop animation of the group action logo has played.
 */
final class MainListHeaderLogoAnimationListener implements Animation.AnimationListener {
	/**
	 * The header that owns both the logo and the dialog.
	 */
	final MainListHeaderView headerView;

	MainListHeaderLogoAnimationListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// logoAnimating stays set while the dialog is up; its dismiss listener clears it.
		headerView.showGroupActionDialog();
	}
}
