/*
 * Opens the business detail screen for the business id given at construction, passing a new
 * BizcommModel that holds nothing but that id.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.BizcommModel;

final class BizcommReportBizcommDetailClickListener extends SingleClickListener {
	final BizcommReportNumberCheckActivity activity;
	final long bizcommId;
	
	BizcommReportBizcommDetailClickListener(BizcommReportNumberCheckActivity activity, long bizcommId) {
		this.activity = activity;
		this.bizcommId = bizcommId;
	}
	
	@Override
	public final void onSingleClick(View v) {
		BizcommModel model = new BizcommModel();
		model.setBizcommId(bizcommId);
		
		BizcommDetailActivity.invokeActivity(activity, model);
	}
}
