/*
 * Thin bridge: all logic sits in TutorialActivity.onPagerTouch, and this listener returns whatever
 * that method returns.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the tutorial pager's touches to its gesture detector without consuming them.
 */
final class TutorialTouchListener implements View.OnTouchListener {
	final TutorialActivity activity;

	TutorialTouchListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.onPagerTouch(event);
	}
}
