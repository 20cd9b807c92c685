/*
 * Clear-button touch handling for ClearableDynamicLineEditText: a press on the right drawable sets
 * clearVisible, a release there clears the text and refreshes the button, and other touches reset
 * the flag.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.MotionEvent;
import android.view.View;

final class DynamicLineClearTouchListener implements View.OnTouchListener {
	
	final ClearableDynamicLineEditText editText;

	DynamicLineClearTouchListener(ClearableDynamicLineEditText dynamicLineEditText) {
		editText = dynamicLineEditText;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		boolean consumed = false;
		if (editText.getCompoundDrawables()[2] != null) {
			if (event.getX() > editText.getWidth() - editText.getPaddingRight() - editText.currentDrawable.getIntrinsicWidth()) {
				// click on X
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (editText.clearVisible) {
						editText.setText("");
						editText.updateClearButton();
					}

					ClearableDynamicLineEditText.setClearVisible(editText, false);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ClearableDynamicLineEditText.setClearVisible(editText, true);
					// Only the down event on the button is consumed, so the view's own touch
					// handling skips it while the matching up event still reaches this listener.
					consumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ClearableDynamicLineEditText.setClearVisible(editText, false);
				}
			} else {
				ClearableDynamicLineEditText.setClearVisible(editText, false);
			}
		}

		return consumed;
	}
}
