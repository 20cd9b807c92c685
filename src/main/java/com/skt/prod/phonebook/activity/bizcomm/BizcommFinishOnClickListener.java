package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

/**
 * 이 클래스는 BizComm 정보수정 화면의 Dialog 클릭 시 Activity 종료 처리 클래스임.
 */
final class BizcommFinishOnClickListener implements DialogInterface.OnClickListener {
	final BizcommInfoEditActivity activity;
	final boolean finishOnConfirm;

	BizcommFinishOnClickListener(BizcommInfoEditActivity activity, boolean finishOnConfirm) {
		this.activity = activity;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int button) {
		// The screen closes only when finishOnConfirm is true. Otherwise this click does nothing
		// here.
		if (finishOnConfirm) {
			activity.finish();
		}
	}
}
