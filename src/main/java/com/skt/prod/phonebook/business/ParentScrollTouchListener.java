/*
 * Watches touches on one view. Once the tracked finger moves sideways past the paging touch slop,
 * it asks the parent not to intercept, so the view keeps the horizontal drag. That request is
 * withdrawn on up, cancel, or when a second finger goes down or up. onTouch always returns false,
 * so the view still handles every event itself.
 */
package com.skt.prod.phonebook.business;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class ParentScrollTouchListener implements View.OnTouchListener {
	
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private final int touchSlop;
	
	private float downX;
	private final View view;
	private boolean isScrolling = false;
	
	public ParentScrollTouchListener(View view) {
		this.view = view;
		ViewConfiguration vc = ViewConfiguration.get(this.view.getContext());
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();

				activePointerId = MotionEventCompat.getPointerId(event, 0);
				break;

			// A second finger clears the tracked pointer. Later moves cannot start a scroll until
			// a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_DOWN:
				if(isScrolling) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
					isScrolling = false;
				}
				
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;

			case MotionEvent.ACTION_MOVE: {
				if(activePointerId != MotionEvent.INVALID_POINTER_ID) {
					final int pointerIndex = event.findPointerIndex(activePointerId);
					// The !isScrolling check sends the disallow request once per gesture rather
					// than on every move.
					if((Math.abs(event.getX(pointerIndex)-downX) > touchSlop) && !isScrolling) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
						isScrolling = true;
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(isScrolling) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
					isScrolling = false;
				}
				
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
		}
		return false;
	}
	
}
