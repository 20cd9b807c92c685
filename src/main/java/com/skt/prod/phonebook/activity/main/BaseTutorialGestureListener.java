/*
 * Subclasses add the tap and fling handling. The constructor only runs the SimpleOnGestureListener
 * default, so this class adds nothing but onDown.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture base for the tutorial pager. It accepts every press, so the detector goes on to report
 * the tap or fling that follows.
 */
abstract class BaseTutorialGestureListener extends GestureDetector.SimpleOnGestureListener {

	BaseTutorialGestureListener() {
		super();
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return true;
	}
}
