/*
 * Looks up the current location in the background and hands it to the detail screen. onPreExecute
 * shows a dimmed progress dialog and asks for a location update. doInBackground reads the
 * location, and onPostExecute stores it on the activity, closes the dialog and logs a click. It
 * then either starts the route search or shows a server error toast.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.stat.StatManager;

final class BizcommDetailLocationTask extends SafeAsyncTask {
	final BizcommDetailActivity activity;
	/**
	 * Passed unchanged to searchRoute once a location is available.
	 */
	final int actionType;
	
	BizcommDetailLocationTask(BizcommDetailActivity activity, int actionType) {
		this.activity = activity;
		this.actionType = actionType;
	}

	@Override
	protected final Object doInBackground(Object... uselessParams) {
		return LastLocationManager.getInstance().getTrustedCurrentLocation(true);
	}
	
	@Override
	protected final void onPostExecute(Object uselessResult) {
		GeoLocation result = (GeoLocation)uselessResult;
		
		if(!activity.isFinishing()) {
			// Assigned even when null, so a failed lookup also replaces any earlier location.
			activity.currentLocation = result;
			activity.hideProgressDialog();
			
			StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BPSR");
			
			if(result != null) { // 최근 위치 사용
				activity.searchRoute(actionType);
			} else { // 에러 처리
				MessageToast.showToastMessage(activity, 
						R.string.error_server_default, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialogDimHold("");
		
		LastLocationManager.getInstance().requestLocationIfNeeded();
	}
}
