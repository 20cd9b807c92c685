/*
 * Finishes the zoom-in opening. With no photo list it shows the single zoomable image; otherwise
 * it shows the pager at currentPosition. In both cases it then hides the image used for the
 * animation.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.view.animation.Animation;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ZoomAnimationListener implements Animation.AnimationListener {
	final PhotoViewDialog dialog;

	ZoomAnimationListener(final PhotoViewDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (PhoneBookUtils.isEmptyList(dialog.photoInfos)) {
			dialog.zoomImageView.setVisibility(View.VISIBLE);
		} else {
			// 첫 페이지가 아니면 이어지는 페이지 이동 콜백 두 번을 건너뛴다.
			if (dialog.currentPosition != 0) {
				// Starting from the initial 1, this gives 3, so the page callbacks from the jump
				// below refresh without counting swipes.
				dialog.skipCount += 2;
			}

			dialog.photoPager.setVisibility(View.VISIBLE);
			// false jumps straight to the page without a smooth scroll.
			dialog.photoPager.setCurrentItem(dialog.currentPosition, false);
		}

		dialog.startAniImageView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
