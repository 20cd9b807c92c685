/*
 * Expands or collapses the report screen's extra-details area on each click and swaps the arrow
 * icon to match: down when collapsed, up when expanded.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.phonebook.R;

final class BizcommInfoReportDetailToggleListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportDetailToggleListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View v) {
		// Does nothing while extraArea is null.
		if(activity.extraArea != null) {
			boolean show = (activity.extraArea.getVisibility() == View.VISIBLE);
			
			if(show) {
				activity.extraArea.setVisibility(View.GONE);
				activity.arrowImage.setImageResource(R.drawable.dash_down_arrow_selector);
			} else {
				activity.extraArea.setVisibility(View.VISIBLE);
				activity.arrowImage.setImageResource(R.drawable.dash_up_arrow_selector);
			}
		}
	}
}
