/*
 * Requests certification info for the device's phone number and hands the returned page address,
 * method and parameters to the consent activity for loading. A cancelable progress dialog covers
 * the request. On success the dialog is hidden after the page load starts; on failure it is
 * replaced by an error dialog whose button finishes the activity. The CERT_REQ_ID from the reply
 * is kept in the activity's url field, where WebAppInterface.resultGo later reads it.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsentGuideTask	extends PhonebookApi
{
	final SMSParentalConsentWebViewActivity activity;

	
	protected ConsentGuideTask( SMSParentalConsentWebViewActivity activity )
	{
		super( "membership", "GetCertificationInfo" );
		
		setFreeAPI();
		
		this.activity = activity;
	}
	

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		
		this.activity.showProgressDialog( "", new ConsentGuideCancelListener( this ) );
	}


	@Override
	protected final JSONObject makeBody()
	{
		JSONObject jb	= new JSONObject();
		
		try
		{
	        String subscriberNo	= TelephonyUtils.getDevicePhoneNumber();
	        
	        // An empty device number makes the body null instead of sending a request without
	        // MOBILE_PHONE_NUMBER; a JSONException does the same.
	        if ( !TextUtils2.isEmpty( subscriberNo ) )
	        {
	    		jb.put( "MOBILE_PHONE_NUMBER", subscriberNo );
	        }
	        else
	        {
	        	jb = null;
	        }
		}
		catch ( JSONException e )
		{
			jb = null;
		}
		
		return jb;
	}


	@Override
	protected final void onSuccess( JSONObject data )
	{
		if ( this.activity.isFinishing() == false )
		{
			// optString yields an empty string for any missing key, so a reply without these
			// fields still reaches loadConsentPage with empty values.
			this.activity.url = data.optString( "CERT_REQ_ID" );
			String url = data.optString( "URL" );
			String method = data.optString( "METHOD" );
			String params = data.optString( "PARAMS" );
			
			this.activity.loadConsentPage( url, method, params );
			
			this.activity.hideProgressDialog();
		}
	}


	@Override
	protected final void onFailure( ApiResult result )
	{
		// As in onSuccess, nothing is shown once the activity is finishing.
		if ( this.activity.isFinishing() )
		{
			return;
		}
		
		this.activity.hideProgressDialog();
		
    	CommonDialogBuilder builder = new CommonDialogBuilder( this.activity );
		builder.setDialogType( 100 )
		.setCancelable( true )
		.setMessage( R.string.error_server_default )
		.setNeutralButton( R.string.confirm, new ConsentGuideNeutralListener( this ) ).show();
	}

}   /* class ConsentGuideTask */
