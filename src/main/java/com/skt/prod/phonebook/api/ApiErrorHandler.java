/*
 * Turns API result codes into user-facing messages and opens the error dialog activity for them. A
 * non-empty server message always wins; otherwise getErrorMsg looks for a string resource built
 * from domain, API and code, then falls back to getCommonMsg, which tries a server-wide resource
 * and then a fixed default. Every handleApiError overload goes through showApiErrorDialog. That
 * method drops codes 16000 and 16001, drops APIs outside the whitelist unless the code is 900, and
 * starts HandleApiErrorDialog with the code, API, domain and message as extras. The whitelist is a
 * static map that is built on first use.
 */
package com.skt.prod.phonebook.api;

import android.content.Context;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.HandleApiErrorDialog;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppLaunchStateManager;

import java.util.HashMap;
import java.util.Locale;

public final class ApiErrorHandler {

	private static String emptyValue = "";
	/**
	 * Name used by the overloads that take no API; "client" is in the whitelist, so these errors
	 * pass the filter.
	 */
	public static String LOCAL_API = "client";
	/**
	 * Domain used by the overloads that take no domain; since it is not "sync_data", the whitelist
	 * check still applies.
	 */
	public static String LOCAL_DOMAIN = "local";
	
	/**
	 * Only its keys matter, because isHandledApi tests containsKey and never reads the values; it
	 * stays null until the first isHandledApi call fills it.
	 */
	private static HashMap<String, Boolean> handledApiNames = null;

	public static String getErrorMsg(Context context, int resultCode, String serverMessage, String api, String apiDomain) {
		if(TextUtils2.isEmpty(serverMessage)) {
			// Both api and apiDomain are lowercased with the default locale, so neither may be
			// null. For example domain "Auth", api "Login" and code 500 give the name
			// "error_auth_login_500".
			int resourceId = context.getResources().getIdentifier("error_" + apiDomain.toLowerCase(Locale.getDefault()) + "_" + api.toLowerCase(Locale.getDefault()) + "_" + resultCode, "string", context.getApplicationContext().getPackageName());
			// getIdentifier returns 0 when no resource has that name, which drops to the
			// server-wide lookup with no server message.
			if(resourceId <= 0) {
				return getCommonMsg(context, resultCode, null);
			} else {
				return context.getResources().getString(resourceId);
			}
		} else {
			return serverMessage;
		}
	}
	
	public static String getCommonMsg(Context context, int resultCode, String serverMessage) {
		if(TextUtils2.isEmpty(serverMessage)) {
			// For example code 500 gives "error_server_500"; if no such resource exists,
			// R.string.error_server_default is used.
			int resourceId = context.getResources().getIdentifier("error_server_" + resultCode, "string", context.getApplicationContext().getPackageName());
			if(resourceId <= 0) {
				return context.getResources().getString(R.string.error_server_default);
			} else {
				return context.getResources().getString(resourceId);
			}
		} else {
			return serverMessage;
		}
	}

	@Deprecated
	public static void handleServerUnavailableError(String api, String apiDomain, String serverMessage, boolean checkErrorOfDestroy) {
		if(isHandledApi(apiDomain, api, checkErrorOfDestroy))  {
			showApiErrorDialog(null, 9000, LOCAL_API, LOCAL_DOMAIN, serverMessage);
		}
	}

	public static void handleApiError(Context context, int resultCode) {
		showApiErrorDialog(context, resultCode, LOCAL_API, LOCAL_DOMAIN, null);
	}
	public static void handleApiError(Context context, int resultCode, String serverMessage) {
		showApiErrorDialog(context, resultCode, LOCAL_API, LOCAL_DOMAIN, serverMessage);
	}
	
	public static void handleApiError(Context context, int resultCode, String api, String apiDomain) {
		showApiErrorDialog(context, resultCode, api, apiDomain, null);
	}
	
	public static void handleApiError(Context context, int resultCode, String serverMessage, String api, String apiDomain) {
		showApiErrorDialog(context, resultCode, api, apiDomain, serverMessage);
	}
	
	private static void showApiErrorDialog(Context context, int resultCode, String api,  String apiDomain, String serverMessage) {
		// These two codes never show a dialog, whatever the API.
		if(16000 == resultCode || 16001 == resultCode) {
			return;
		}
		
		// Code 900 skips the whitelist. PhonebookApiProc returns 900 once the count of wrong
		// access tokens goes past 20. The flag passed here is true, so DestroyProfileConnection
		// counts as handled.
		if(!isHandledApi(apiDomain, api, true) && resultCode != 900) {
			return;
		}
		
		if(context == null) {
			// With no caller context the dialog starts from the application context, which needs
			// FLAG_ACTIVITY_NEW_TASK. Nothing is shown while the app is in the background.
			Context applicationContext = TpdApplication.getInstance().getApplicationContext();
			if(AppLaunchStateManager.getInstance().isBackgroundState()){
				return;
			}
			Intent intent = new Intent(applicationContext, HandleApiErrorDialog.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("HANDLE_API_ERROR_RESULT_CODE", resultCode);
			intent.putExtra("HANDLE_API_ERROR_API_NAME", api);
			intent.putExtra("HANDLE_API_ERROR_API_DOMAIN", apiDomain);
			intent.putExtra("HANDLE_API_ERROR_SERVER_MESSAGE", serverMessage);
			applicationContext.startActivity(intent);
		} else {
			// The caller's context starts the activity without FLAG_ACTIVITY_NEW_TASK, so it must
			// be a context that Android lets start activities without that flag.
			Intent intent = new Intent(context, HandleApiErrorDialog.class);
			intent.putExtra("HANDLE_API_ERROR_RESULT_CODE", resultCode);
			intent.putExtra("HANDLE_API_ERROR_API_NAME", api);
			intent.putExtra("HANDLE_API_ERROR_API_DOMAIN", apiDomain);
			intent.putExtra("HANDLE_API_ERROR_SERVER_MESSAGE", serverMessage);
			context.startActivity(intent);
		}
	}	
	
	/**
	 * Any API in domain "sync_data" returns false, even if its name is in the map; for example
	 * "Login" in "sync_data" gives false. Otherwise the result is true for a listed name, and also
	 * for "DestroyProfileConnection" when checkErrorOfDestroy is true.
	 */
	private static boolean isHandledApi(String apiDomain, String api, boolean checkErrorOfDestroy) {
		boolean isHandled = false;
		
		if(handledApiNames == null) {
			handledApiNames = new HashMap<String, Boolean>();
			
			handledApiNames.put("client", true); 
			
			handledApiNames.put("Setup", true); 
			handledApiNames.put("CreateAnonymous", true); 
			handledApiNames.put("CreateUserByStarting", true); 
			handledApiNames.put("CreateUserByStartingOAuth", true); 
			handledApiNames.put("CreateUser", true); 
			handledApiNames.put("CreateUserOAuth", true);
			handledApiNames.put("ContinueLine", true); 
			handledApiNames.put("ContinueLineToTheNamed", true); 
			handledApiNames.put("ContinueLineToTheNamedOAuth", true); 
			handledApiNames.put("CreateDeviceToLine", true); 
			handledApiNames.put("CreateDeviceToLineOAuth", true); 
			handledApiNames.put("CheckExistLoginID", true); 
			handledApiNames.put("CheckExistOAuth", true); 
			handledApiNames.put("DestroyUser", true); 
			handledApiNames.put("Logout", true); 
			handledApiNames.put("LogoutOAuth", true); 
			handledApiNames.put("GetLoginInfoByLineId", true); 
			handledApiNames.put("InitPassword", true); 
			handledApiNames.put("ModifyPassword", true); 
			handledApiNames.put("RemoveLineFromNamedUser", true); 
			handledApiNames.put("RemoveDeviceFromNamedUser", true); 
			handledApiNames.put("LoginToTheNamed", true); 
			handledApiNames.put("LoginToTheNamedOAuth", true); 
			handledApiNames.put("Login", true); 
			handledApiNames.put("GetUserDeviceList", true); 
			handledApiNames.put("GetUserDeviceListOAuth", true); 
			handledApiNames.put("GetUserDeviceListWithAuth", true); 
			handledApiNames.put("GetUserDeviceListOAuthWithAuth", true); 
			handledApiNames.put("SetContinueMode", true); 
			handledApiNames.put("VerifyEmail", true); 
			handledApiNames.put("RequestEmailCheck", true); 
			handledApiNames.put("RequestSMSCheck", true); 
			handledApiNames.put("SendGroupContacts", true); 
			handledApiNames.put("SendContacts", true); 
			handledApiNames.put("RequestProfileConnections", true); 
			handledApiNames.put("MoveProfileConnection", true); 
			handledApiNames.put("AcceptProfileConnection", true); 
			handledApiNames.put("ChangeProfileConnectionLevel", true); 
			handledApiNames.put("CheckDataGift", true); 
			handledApiNames.put("SendDataGift", true); 
			handledApiNames.put("VerifySMSForPoiRegister", true); 
			handledApiNames.put("FindEmailAddr", true); 
			handledApiNames.put("RequestSMSCheckForPoiRegister", true); 
			handledApiNames.put("SetServiceTerms", true); 
		}
		
		// Neither the map nor the DestroyProfileConnection rule is consulted for this domain.
		if(!"sync_data".equals(apiDomain)) {
			if(handledApiNames.containsKey(api)) {
				isHandled = true;
			}
			
			if(checkErrorOfDestroy==true) {
				if("DestroyProfileConnection".equals(api)) {
					isHandled = true;
				}
			}
		}
		
		return isHandled;
	}
}
