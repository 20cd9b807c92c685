/*
 * Loads a business's details for the edit screen and shows them there. onPreExecute opens a
 * cancellable progress dialog whose cancel listener sets cancelled and finishes the screen. After
 * the parent's background step, result code 9001 deletes cached search entries for that business
 * id unless the user has cancelled. On success the loaded model becomes the activity's
 * detailModel; on failure the info is redrawn and a common error message is shown.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.BizcommDetailRequest;
import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.api.ApiErrorHandler;

import org.json.JSONObject;

final class BizcommInfoEditRequest extends BizcommDetailRequest {
	final BizcommInfoEditActivity activity;
	
	/**
	 * volatile because the UI thread sets it while the background step reads it.
	 */
	volatile boolean cancelled = false;
	private boolean showError = true;
	
	protected BizcommInfoEditRequest(BizcommInfoEditActivity activity, long bizcommId, String searchKeyword) {
		super(bizcommId, searchKeyword, null);
		
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog(activity.getString(R.string.dialog_desc_working), true, true, 
				new BizcommInfoEditCancelListener(this));
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject resultSet) {
		result = super.doInBackgroundPostExecute(result, resultSet);
		
		if(result.mResultCode == 9001) {
			// 캐시 삭제
			if(!cancelled) {
				BizcommSearchCache.getInstance().deleteBizcommsByBizcommId(
						activity.getBizcommId());
			}
		}
		
		return result;
	}
	
	@Override
	protected final void onFailure(ApiResult result) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			activity.showBizcommInfo();
			
			String messege = ApiErrorHandler.getCommonMsg(activity, 
					result.mResultCode, result.mResultMessage);
			
			activity.showNoticeDialog(messege, showError);
		}
	}

	@Override
	protected final void onSuccess(JSONObject resultSet) {
		if(!activity.isFinishing()) {
			activity.hideProgressDialog();
			
			// Assigned before showBizcommInfo so the redraw uses the loaded model.
			activity.detailModel = getResult();
			
			activity.showBizcommInfo();
		}
	}
}
