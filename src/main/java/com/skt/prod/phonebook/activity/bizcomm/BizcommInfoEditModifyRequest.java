package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.bizcomm2.PoiModificationRequest;
import com.skt.prod.phonebook.database.model.BizcommModifiModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

/**
 * Sends an edited business record through PoiModificationRequest and reports the outcome to the
 * edit screen. On success it closes the progress dialog and calls onEditComplete. On failure it
 * redraws the business info and shows a notice with the common error message for the result code.
 * Neither callback does anything once the screen is finishing.
 */
final class BizcommInfoEditModifyRequest extends PoiModificationRequest {
	final BizcommInfoEditActivity activity;
	
	protected BizcommInfoEditModifyRequest(BizcommInfoEditActivity activity, 
			BizcommModifiModel registerModel, boolean editMyBizcomm) {
		super(registerModel, editMyBizcomm);
		
		this.activity = activity;
	}

	@Override
	protected final void onFailure(ApiResult result) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			activity.showBizcommInfo();
			
			String errorMessage = ApiErrorHandler.getCommonMsg(activity, 
					result.mResultCode, result.mResultMessage);
			
			activity.showNoticeDialog(errorMessage, false);
		}
	}

	@Override
	protected final void onSuccess(JSONObject resultSet) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			activity.onEditComplete();
		}
	}
}
