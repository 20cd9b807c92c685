/*
 * Starts dialer and phone screens by intent action, passing numbers, names and report data as
 * extras. The call and report methods first pass through invokeTPhoneIfNotTPhoneMode, which either
 * lets them continue or shows a notice or hands off to TPhone instead. The business-number methods
 * skip that check. Every launch swallows exceptions, so a missing target activity leaves the
 * caller unchanged.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.UserReportModel;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

/**
 *	@class GroupCallLauncher
 *	@brief	다이얼러 관련 Activity를 실행한다.
 */
public final class GroupCallLauncher
{
	private static String emptyString	= "";
	
	/**
	 * Opens the user report screen in mode 1 with the model's description and like and dislike
	 * counts; the result comes back to the activity under requestCode.
	 */
	public static void invokeUserReportForResult( Activity activity, String number, UserReportModel model, int requestCode )
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
			startUserReportIntent( activity, 1, number, model, requestCode );
		}		
	}
	
	/**
	 * Returns false only when the mode is 0, which lets the caller go on with its own launch. Any
	 * other value returns true after either a notice dialog or a TPhone launch, so callers do
	 * nothing more.
	 */
	public static boolean invokeTPhoneIfNotTPhoneMode(Activity activity)
	{
		int tphonemode = TPhoneHelper.getTPhoneMode();
		boolean is_tphonemode = false;
		
		if(tphonemode == 0)
		{
			is_tphonemode = false;
		}
		else if((tphonemode > 0)&&(tphonemode & 4) != 0)
		{
			is_tphonemode = true;
			MessageDialog.getNewMessageDialog(activity,R.string.notice,R.string.dialer_disable_function_by_no_usim).show();
		}
		else
		{
			is_tphonemode = true;
			CommunicationLauncher.getInstance().invokeTPhone(activity);
		}
		
		return is_tphonemode;		
	}

	/**
	 * Takes the same route as invokeUserReportForResult but uses mode 2 and no model, so only the
	 * mode and number extras are sent.
	 */
	public static void invokeCancelUserReportForResult( Activity activity, String number, int requestCode )
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
			startUserReportIntent( activity, 2, number, null, requestCode );
		}
	}
	
	private static void startUserReportIntent( Activity activity, 
			int mode, 
			String number, 
			UserReportModel model, 
			int requestCode ) 
	{
		try {
			String action = "com.skt.prod.dialer.action.USER_REPORT";
			Intent launchIntent = new Intent(action);
			
			Bundle bundle = new Bundle();
			bundle.putInt("com.skt.prod.dialer.userreport.extra.MODE", mode);
			bundle.putString("com.skt.prod.dialer.userreport.extra.PHONENUMBER", number);
			// Without a model the description and counts are left out, and only the mode and
			// number are sent.
			if (model != null) {
				bundle.putString("com.skt.prod.dialer.userreport.extra.DESCRIPTION", model.getUserReportDesc());
				bundle.putInt("com.skt.prod.dialer.userreport.extra.LIKE_COUNT", model.getUserReportLike());
				bundle.putInt("com.skt.prod.dialer.userreport.extra.DISLIKE_COUNT", model.getUserReportDislike());
			}
			launchIntent.putExtras(bundle);
			
			// startActivityForResult throws ActivityNotFoundException when nothing handles the
			// action; the empty catch drops it, and no result arrives.
			activity.startActivityForResult(launchIntent, requestCode);
		}
		catch (Exception e) 
		{
		}
	}
	
	public static void invokeRequestCall(Activity activity, String name, String usernumber)
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
		    try
		    {
		        String action = "com.skt.prod.dialer.action.REQUEST_CALL";
                Intent launchIntent = new Intent(action);
                
                launchIntent.putExtra("com.skt.prod.dialer.extra.NAME", name);
                launchIntent.putExtra("com.skt.prod.dialer.extra.PHONE_NUMBER", usernumber);
                activity.startActivity(launchIntent);
		    }
		    catch (Exception e)
		    {
		        
		    }
		}
	}
	
	public static void invokeInstantLettering( Activity activity, String name, String usernumber)
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
		    try
		    {
		        String action = "com.skt.prod.dialer.action.INSTANCE_LETTERING";
                Intent launchIntent = new Intent(action);
                
                launchIntent.putExtra("com.skt.prod.dialer.extra.NAME", name);
                launchIntent.putExtra("com.skt.prod.dialer.extra.PHONE_NUMBER", usernumber);
                activity.startActivity(launchIntent);
		    }
		    catch (Exception e)
		    {
		        
		    }
		}
	}
	
	/**
	 * Of the launches in this class only this one adds FLAG_ACTIVITY_NEW_TASK, and it uses the
	 * phone action and number extra rather than the dialer ones.
	 */
	public static void invokeGroupCall(Activity activity, String unumber)
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
			try
			{
				String action = "com.skt.prod.phone.action.CALL";
				Intent launchIntent = new Intent(action);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("com.skt.prod.phone.extra.NUMBER", unumber);
				activity.startActivity(launchIntent);
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Opens group call target selection in the dialer for the given number, after the same mode
	 * check.
	 */
	public static void invokeGroupCallTargetSelect( Activity activity, String unumber )
	{
		if ( invokeTPhoneIfNotTPhoneMode(activity) == false )
		{
			try
			{
				String action = "com.skt.prod.dialer.action.GROUP_CALL";
	            Intent launchIntent = new Intent(action);
				launchIntent.putExtra("com.skt.prod.dialer.extra.PHONE_NUMBER", unumber);
				activity.startActivity(launchIntent);
				
			}catch(Exception err){}
		}		
	}

	
	/*********************************************************************
	 * 
	 * 사업자번호 관련 action
	 *
	 *********************************************************************/
	public static void invokeBizcommInfoRequestedListActivity(Activity activity)
	{
		// Lists the requested business number reports, with no mode check and no extras.
		try
		{
			String action = "com.skt.prod.dialer.action.BIZ_REPORT_LIST";
            Intent launchIntent = new Intent(action);
            activity.startActivity(launchIntent);

		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Creates a business number report with the number and company name as extras, without the
	 * mode check.
	 */
	public static void invokeBizcommNumberCheckActivity(Activity activity, String phoneNumber, String companyName)
	{
		try
		{
			String action = "com.skt.prod.dialer.action.BIZ_CREATE_REPORT";
            Intent launchIntent = new Intent(action);
            launchIntent.putExtra("com.skt.prod.dialer.extra.PHONENUMBER", phoneNumber);
            launchIntent.putExtra("com.skt.prod.dialer.extra.NAME", companyName);
            activity.startActivity(launchIntent);

		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * A null model starts nothing. Otherwise the YPID and QUERYKEY extras identify the report, and
	 * the edit result returns under requestCode.
	 */
	public static void invokeBizcommInfoEditActivityForResult(Activity activity, BizcommModel model, int requestCode) 
	{
		if (model != null) 
		{
			try 
			{
				String action = "com.skt.prod.dialer.action.BIZ_MODIFY_REPORT";
	            Intent launchIntent = new Intent(action);
				launchIntent.putExtra("YPID", model.getBizcommId());
				launchIntent.putExtra("QUERYKEY", model.getQueryKey());
				activity.startActivityForResult(launchIntent, requestCode);
			}
			catch (Exception e) 
			{
			}
		}
	}
	
	/**
	 * Same as invokeBizcommInfoEditActivityForResult, but started without expecting a result.
	 */
	public static void invokeBizcommInfoEditActivity(Activity activity, BizcommModel model) {
		if (model != null) 
		{
			try 
			{
				String action = "com.skt.prod.dialer.action.BIZ_MODIFY_REPORT";
	            Intent launchIntent = new Intent(action);
				launchIntent.putExtra("YPID", model.getBizcommId());
				launchIntent.putExtra("QUERYKEY", model.getQueryKey());
				activity.startActivity(launchIntent);
			}
			catch (Exception e) 
			{
			}
		}
	}
}
