/*
 * Routes clicks from the number-check screen: the check button starts a number check, and the
 * bottom sub button runs the submit check. Other ids and a null view are ignored.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class BizcommReportNumberCheckClickListener extends SingleClickListener {
	final BizcommReportNumberCheckActivity activity;
	
	BizcommReportNumberCheckClickListener(BizcommReportNumberCheckActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSingleClick(View v) {
		if(v != null) {
			switch(v.getId()) {
				// 확인
				case R.id.ll_check_button:
					activity.startNumberCheck();
					break;
					
				case R.id.llBottomButtonSub:
					BizcommReportNumberCheckActivity.checkSubmit(activity);
					break;
			}
		}
	}
}
