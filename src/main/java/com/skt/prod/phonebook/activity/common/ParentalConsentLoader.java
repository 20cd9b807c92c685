/*
 * Sends the certification request id and the result reported by the consent page to the server to
 * confirm parental consent, then closes the activity. A hold progress dialog covers the request.
 * Success shows an HTML toast and sets RESULT_OK before finishing. Failure shows an error toast
 * and finishes without setting a result here. Neither path does anything once the activity is
 * already finishing.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.text.Html;
import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ParentalConsentLoader	extends PhonebookApi
{
	final SMSParentalConsentWebViewActivity	activity;
	String certResult = "";
	String certReqId = "";

	
	protected ParentalConsentLoader( SMSParentalConsentWebViewActivity activity, String certReqId, String certResult )
	{
		super( "membership", "CheckCertification" );
		
		setFreeAPI();
		
		this.activity		= activity;
		this.certResult		= certResult;
		this.certReqId		= certReqId;
	}
	

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		this.activity.showProgressDialogHold( "" );	
	}


	@Override
	protected final JSONObject makeBody()
	{
		JSONObject jb	= new JSONObject();
		
		try
		{
	        String subscriberNo	= TelephonyUtils.getDevicePhoneNumber();
	        
	        // The device number is only checked, not sent: an empty number or a JSONException
	        // gives a null body, just as in ConsentGuideTask.
	        if ( !TextUtils2.isEmpty( subscriberNo ) )
	        {
	        	jb.put( "CERT_TYPE", 2 );
	        	jb.put( "CERT_REQ_ID", this.certReqId );
	        	jb.put( "CERT_RESULT", this.certResult );
	        }
	        else
	        {
	        	jb = null;
	        }
		}
		catch ( JSONException e )
		{
			jb	= null;
		}
		
		return jb;
	}


	@Override
	protected final void onSuccess( JSONObject data )
	{
		if ( this.activity.isFinishing() == false )
		{
			this.activity.hideProgressDialog();
			
			// The string resource is parsed as HTML, so its markup shows as styled text in the
			// toast.
			MessageToast.showToastMessage( this.activity,
					Html.fromHtml( this.activity.getString( R.string.account_terms_parental_consent_complete_toast ) ),
					Toast.LENGTH_SHORT );
			
			this.activity.setResult( Activity.RESULT_OK );
			this.activity.finish();
		}
	}


	@Override
	protected final void onFailure( ApiResult result )
	{
		if ( this.activity.isFinishing() == false )
		{
			this.activity.hideProgressDialog();
			
			// Result code 16016 selects the under 19 message; any other code gets the general
			// consent error message.
			if ( result.mResultCode == 16016 )
			{
				MessageToast.showToastMessage( this.activity, R.string.account_terms_parental_consent_error_under19, Toast.LENGTH_SHORT );
			}
			else
			{
				MessageToast.showToastMessage( this.activity, R.string.account_terms_parental_consent_error, Toast.LENGTH_SHORT );
			}
			
			this.activity.finish();
		}
	}
	
}   /* final class ParentalConsentLoader */
