/*
 * Touch handler that turns the right-hand compound drawable of a ClearableAutoCompleteTextView
 * into a clear button. A press inside the drawable's hit box sets the clearVisible flag and
 * consumes the event. A release there empties the text and calls handleClearButton. Touches to the
 * left of the button, or in the band above or below it, reset the flag.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.MotionEvent;
import android.view.View;

final class AutoCompleteClearTouchListener implements View.OnTouchListener {
	
	final ClearableAutoCompleteTextView editText;

	AutoCompleteClearTouchListener(ClearableAutoCompleteTextView autoCompleteTextView) {
		editText = autoCompleteTextView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;

		// Index 2 of getCompoundDrawables is the right drawable; when there is none, the touch is
		// left alone and false is returned.
		if (editText.getCompoundDrawables()[2] != null) {
			if (event.getX() > editText.getWidth() - editText.getPaddingRight() - editText.clearButtonDrawable.getIntrinsicWidth()) {
				// click on X
				int touchAreaHeight = editText.clearButtonDrawable.getIntrinsicHeight() * 2;
				if (editText.getHeight() > touchAreaHeight) {
					int deadArea = (editText.getHeight() - touchAreaHeight) / 2;
					if (event.getY() < deadArea || event.getY() > editText.getHeight() - deadArea) {
						// click on dead area
						ClearableAutoCompleteTextView.setClearVisible(editText, false);
						return consumed;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (editText.clearVisible) {
						editText.setText("");
						editText.handleClearButton();
					}
					ClearableAutoCompleteTextView.setClearVisible(editText, false);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Consuming the down event keeps the following up event coming to this
					// listener, where the clear happens.
					ClearableAutoCompleteTextView.setClearVisible(editText, true);
					consumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ClearableAutoCompleteTextView.setClearVisible(editText, false);
				}
			} else {
				ClearableAutoCompleteTextView.setClearVisible(editText, false);
			}
		}

		return consumed;
	}
}
