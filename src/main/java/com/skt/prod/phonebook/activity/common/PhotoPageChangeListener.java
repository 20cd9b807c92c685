/*
 * Keeps the photo dialog's overlays in step with its pager. While a page is dragged, the info text
 * and action buttons are hidden. When scrolling settles, or a page is selected while idle,
 * updatePage redraws the indicator, arrows, tutorial and representative button. dialog.skipCount
 * counts callbacks that should refresh without counting as a user swipe, and each such callback
 * decrements it. With fewer than two pages, the scroll handling is skipped.
 */
package com.skt.prod.phonebook.activity.common;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.photo.PhotoInfo;

final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoViewDialog dialog;

	PhotoPageChangeListener(final PhotoViewDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		if (dialog.pagerAdapter.getCount() < 2) {
			return;
		}

		// A skipped callback refreshes the dialog's stored currentPosition, not the position being
		// scrolled.
		if (dialog.skipCount != 0) {
			dialog.infoText.setVisibility(View.GONE);
			dialog.actionBtnsContainer.setVisibility(View.GONE);
			updatePage(dialog.currentPosition, false);
			dialog.skipCount--;
		}
	}

	@Override
	public final void onPageSelected(int position) {
		dialog.updateRemovePhotoBtn(position);

		// A selection that arrives while dragging or settling is left to the IDLE callback, so one
		// swipe is counted once.
		if (dialog.pagerAdapter.getCount() < 2 || lastScrollState != ViewPager.SCROLL_STATE_IDLE) {
			return;
		}

		if (dialog.skipCount != 0) {
			updatePage(dialog.photoPager.getCurrentItem(), false);
			dialog.skipCount--;
		} else {
			updatePage(dialog.photoPager.getCurrentItem(), true);
		}
	}

	/**
	 * This holds the last state from onPageScrollStateChanged; it starts at 0, the value of
	 * SCROLL_STATE_IDLE.
	 */
	private int lastScrollState;

	@Override
	public final void onPageScrollStateChanged(int state) {
		lastScrollState = state;
		if (dialog.pagerAdapter.getCount() < 2) {
			return;
		}

		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			dialog.infoText.setVisibility(View.GONE);
			dialog.actionBtnsContainer.setVisibility(View.GONE);
			break;

		case ViewPager.SCROLL_STATE_IDLE:
			updatePage(dialog.photoPager.getCurrentItem(), true);
			break;
		}
	}

	private void updatePage(int position, boolean isIdeal) {
		// The tutorial shows on every page except the first until hideTutorial stores the shown
		// flag.
		if (!AccountPreferences.getInstance().isRepresentativeImageTutorialShown() && position != 0) {
			dialog.representativeTutorialView.setVisibility(View.VISIBLE);
		} else {
			dialog.representativeTutorialView.setVisibility(View.GONE);
		}

		// The stored swipe count stops rising at 15. From then on, the check at the end hides both
		// arrows whatever the position is.
		if (isIdeal && (AccountPreferences.getInstance().getCommonPhotoSwipeCount() < 15)) {
			AccountPreferences.getInstance().increaseCommonPhotoSwipeCount();
		}
		dialog.updateRepresentativeState(position);
		dialog.indicatorText.setVisibility(View.VISIBLE);
		dialog.representativeSetBtn.setVisibility(View.VISIBLE);

		// Only PROFILE and CONTACTS make a view visible; for other sources, the info text and
		// action buttons keep their current visibility.
		PhotoInfo info = dialog.photoInfos.get(position);
		switch (info.imageSource) {
		case PROFILE:
			dialog.infoText.setVisibility(View.VISIBLE);
			break;

		case CONTACTS:
			dialog.actionBtnsContainer.setVisibility(View.VISIBLE);
			break;
		}

		// The first page hides the left arrow and the last page hides the right one; a single page
		// takes the first branch.
		if (position == 0) {
			dialog.moveLeftBtn.setVisibility(View.GONE);
			dialog.moveRightBtn.setVisibility(View.VISIBLE);
		} else if (position == dialog.photoInfos.size() - 1) {
			dialog.moveLeftBtn.setVisibility(View.VISIBLE);
			dialog.moveRightBtn.setVisibility(View.GONE);
		} else {
			dialog.moveLeftBtn.setVisibility(View.VISIBLE);
			dialog.moveRightBtn.setVisibility(View.VISIBLE);
		}

		// The indicator is 1-based: position 2 of 5 photos passes 3 and 5 to the
		// photoview_indicator format.
		dialog.indicatorText.setText(Html.fromHtml(dialog.hostActivity.getString(R.string.photoview_indicator, position + 1, dialog.photoInfos.size())));
		if (AccountPreferences.getInstance().getCommonPhotoSwipeCount() >= 15) {
			dialog.moveLeftBtn.setVisibility(View.GONE);
			dialog.moveRightBtn.setVisibility(View.GONE);
		}
	}
}
