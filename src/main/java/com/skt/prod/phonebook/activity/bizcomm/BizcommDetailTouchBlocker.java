package com.skt.prod.phonebook.activity.bizcomm;

import android.view.MotionEvent;
import android.view.View;

/**
 * 이 클래스는 BizComm 상세 화면의 Touch 이벤트 처리 클래스임.
 */
final class BizcommDetailTouchBlocker implements View.OnTouchListener {
	final BizcommDetailActivity detailActivity;

	BizcommDetailTouchBlocker(BizcommDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Consumes every touch, so the view it is set on and its children receive no touch events.
		return true;
	}
}
