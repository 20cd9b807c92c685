/*
 * On click, opens an in-app web page titled by the cellphone guide string, at the configured view
 * server's base address followed by a fixed guide path.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.business.ServerConfig;

final class BizcommReportCellphoneGuideClickListener extends SingleClickListener {
	final BizcommReportNumberCheckActivity activity;
	
	BizcommReportCellphoneGuideClickListener(BizcommReportNumberCheckActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSingleClick(View v) {
		WebViewActivity.invokeWebPage(activity, R.string.bizcomm_report_cellphone_guide_text, 
				ServerConfig.getViewBaseServer() + "/tpview/intro/t114_wireless_reg.html");
	}
}
