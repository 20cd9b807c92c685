package com.skt.prod.phonebook.util;

import android.app.Activity;
import android.net.Uri;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.bizcomm.BizcommDetailActivity;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;

import java.util.ArrayList;

public final class InternalUriHandler {
	
	private static String TAG = "";
	
    public static boolean run(Activity activity, String uriString) {
    	// This starts true and each rejecting branch clears it, so every path that launches
    	// something keeps it true.
    	boolean success = true;
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (TextUtils2.isSame(scheme, "tphone-api") &&
        		TextUtils2.isSame(host, "internal")) {

        	String action = uri.getLastPathSegment();
            if (TextUtils2.isSame(action, "sendsms")) {
            	String number = uri.getQueryParameter("number");
                // msg is optional, and getQueryParameter returns null when it is absent, so the
                // message may be sent with a null body.
                String body = uri.getQueryParameter("msg");
                
                if (!TextUtils2.isTrimEmpty(number)) {
                    CommunicationLauncher.getInstance().commMessage(activity, number, null, body);
                } else {
                	success = false;
                }
            } else if (TextUtils2.isSame(action, "voicecall")) {
            	 String number = uri.getQueryParameter("number");
                 
                 if (!TextUtils2.isTrimEmpty(number)) {
                     CommunicationLauncher.getInstance().commVoiceCall(activity, number);
                 } else {
                	 success = false;
                 }
            } else if (TextUtils2.isSame(action, "videocall")) {
            	String number = uri.getQueryParameter("number");
                
                if (!TextUtils2.isTrimEmpty(number)) {
                    CommunicationLauncher.getInstance().commVideoCall(activity, number);
                } else {
                	success = false;
                }
            } else if (TextUtils2.isSame(action, "showprofile")) {
            	success = showBizcommDetail(uri, activity);
            } else if (TextUtils2.isSame(action, "inappbrowser")) {
            	String url = uri.getQueryParameter("url");
                
                if (!TextUtils2.isTrimEmpty(url)) {
                	// title is optional; when it is missing, WebViewActivity receives null.
                	String title = uri.getQueryParameter("title");
                        
                        WebViewActivity.invokeActivityForSession(activity, url, false, title, null);
                } else {
                	success = false;
                }
           } else if (TextUtils2.isSame(action, "search")) {
        	   String keyword = uri.getQueryParameter("keyword");
        	   
        	   // Here the result depends only on whether keyword is blank.
        	   if (TextUtils2.isTrimEmpty(keyword)) {
        		   success = false;
             	}
           } else  {
             	success = false;
           }
        } else {
        	success = false;
        }
        
        return success;
    }
    
    /**
     * Opens the business profile for the numeric id query parameter. It uses the cached model when
     * the lookup returns a list; otherwise it builds a new model that carries only the id, so the
     * detail screen opens even for an id that is not cached. It returns false only when id cannot
     * be parsed. Long.parseLong throws NumberFormatException for null as well, so both ?id=abc and
     * a missing id return false.
     */
    private static boolean showBizcommDetail(Uri uri, Activity activity) {
    	// bizcomm id
        String id = uri.getQueryParameter("id");
        
        long bizcommId;
        try {
        	bizcommId = Long.parseLong(id);
        } catch (NumberFormatException e) {
        	return false;
        }
        
        ArrayList<BizcommModel> bizcomms = BizcommCache.getInstance().getBizcommsByBizcommId(bizcommId);
        BizcommModel bizcomm = bizcomms != null ? bizcomms.get(0) : null;
        
        if (bizcomm == null) {
            bizcomm = new BizcommModel();
            bizcomm.setBizcommId(bizcommId);
        }
        
        BizcommDetailActivity.invokeActivity(activity, bizcomm);
        
        return true;
    }
}
