/*
 * Registers a new business report through PoiRegisterRequest and reports back to the report
 * screen. Each callback first checks that the screen is not finishing and then closes the progress
 * dialog. Success calls onRegisterComplete. Failure refills the fields and shows the common error
 * message for the result code in a notice dialog.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.bizcomm2.PoiRegisterRequest;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class BizcommInfoReportRequest extends PoiRegisterRequest {
	final BizcommInfoReportActivity activity;
	
	protected BizcommInfoReportRequest(BizcommInfoReportActivity activity, BizcommModifiModel registerModel) {
		super(registerModel);
		
		this.activity = activity;
	}


	@Override
	protected final void onFailure(ApiResult result) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			// On failure the handed-over fields are filled in again and the error is shown, and the
			// screen stays open.
			activity.populateFields();
			
			String errorMessage = ApiErrorHandler.getCommonMsg(activity, result.mResultCode, result.mResultMessage);

			BizcommInfoReportActivity.showNoticeDialog(activity, errorMessage);
		}
	}

	@Override
	protected final void onSuccess(JSONObject resultSet) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			BizcommInfoReportActivity.onRegisterComplete(activity);
		}
	}
}
