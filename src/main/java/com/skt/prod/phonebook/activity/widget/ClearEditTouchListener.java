/*
 * Touch handler for ClearableEditText's right-hand clear drawable: a press inside the drawable's
 * width sets the clearVisible flag, a release there empties the text, and touches elsewhere reset
 * the flag.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.MotionEvent;
import android.view.View;

import com.skt.prod.phonebook.common.LongPressHelper;

final class ClearEditTouchListener implements View.OnTouchListener {
	
	final ClearableEditText editText;
	
	ClearEditTouchListener(ClearableEditText clearableEditText) {
		editText = clearableEditText;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		if (editText.getCompoundDrawables()[2] != null) {
			// The hit box covers the full height, starting intrinsicWidth pixels left of the right
			// padding edge, with no dead band above or below.
			if (event.getX() > editText.getWidth() - editText.getPaddingRight()
			                        - editText.currentDrawable.getIntrinsicWidth()) {
				// click on X
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (editText.clearVisible) {
						editText.setText("");
						editText.updateClearButton();
					}

					ClearableEditText.setClearVisible(editText, false);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ClearableEditText.setClearVisible(editText, true);

					// 초기화 버튼 롱클릭 시 동작하지 않도록 한다.
					LongPressHelper.removeLongPress(editText);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ClearableEditText.setClearVisible(editText, false);
				}
			} else {
				ClearableEditText.setClearVisible(editText, false);
			}
		}

		// Always returns false, so the EditText still handles every touch itself, including those
		// on the clear area.
		return false;
	}
}
