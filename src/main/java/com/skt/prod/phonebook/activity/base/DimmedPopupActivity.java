/*
 * Popup-style activity that dims the window behind it once permission-gated creation has run. A
 * touch-down outside the window's hit rectangle cancels and finishes it.
 */
package com.skt.prod.phonebook.activity.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

public class DimmedPopupActivity extends MandatoryPermissionActivity {

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		WindowManager.LayoutParams lpWindow = this.getWindow().getAttributes();
		// Assigning the whole flags field drops every other window flag, leaving only dim-behind.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		this.getWindow().setAttributes(lpWindow);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);

		// Touch Event의 x, y 좌표가 화면에서 클릭된 곳이 dialog의 content영역이 아니면 activity를 닫음
		if (!dialogBounds.contains((int)ev.getX(), (int)ev.getY())) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}

		// The event is still dispatched normally even after finish() was requested.
		return super.dispatchTouchEvent(ev);
	}

}
