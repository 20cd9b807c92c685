/*
 * Builds image URLs for profile, contact and group photos and posts a JSON request carrying the
 * account credentials and the photo key, returning the HTTP wrapper's JSON/bytes pair. Before
 * posting, postImageRequest refreshes the access token when needed and stops if none is available.
 * Bizcomm images are fetched by a plain GET instead. Exceptions and errors are caught, so callers
 * see null on failure. One shared instance is reached through InstanceHolder.
 */
package com.skt.prod.phonebook.image;

import android.util.Pair;

import com.skt.prod.comm.lib.net.http.HttpClientWrapper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.api2.ApiClient;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageDownloader{

	private static String defaultValue = "";

    /**
     * @return ImageDownloader
     */
    public static ImageDownloader getInstance() {
		// The holder class is initialized on the first call, so the instance is created lazily
		// without locking.
		return InstanceHolder.instance;
	}
    
    /**
     * singleton
     */
    private ImageDownloader() {
    }

    /**
     * Package-private constructor used by InstanceHolder.
     */
    ImageDownloader(byte unused) {
    	this();
    }
    
    public final Pair<JSONObject, byte[]>  downloadProfileImage(long profileId, long userId, long photoKey, boolean isThumbnail){
    	
    	StringBuffer URL = new StringBuffer();
    	URL.append(ServerConfig.getPhoneBookBaseServer());
    	URL.append("image/profile/");
    	
    	URL.append(userId +"/" );
    	URL.append(profileId + "/");
    	
    	// The path ends in "150" for a thumbnail and "0" otherwise; for example, userId 7,
    	// profileId 42 and a thumbnail give base + "image/profile/7/42/150".
    	if(isThumbnail){
    		URL.append( "150" );	
    	}else{
    		URL.append("0");
    	}
    	
    	return postImageRequest(URL.toString(), photoKey);
    
	}

    public final Pair<JSONObject, byte[]>  downloadContactImage(long contactId, long photoId, boolean isThumbnail){
    	
    	// When the DAO reports no server photo, the method returns null without a network call,
    	// the same result a failed request gives.
    	if(!ContactsDao.isServerExistPhoto(contactId)) return null; 
    	
    	StringBuffer URL = new StringBuffer();
    	URL.append(ServerConfig.getPhoneBookBaseServer());
    	URL.append("image/contact/");
    	
    	// Contact and group paths use the signed-in account's user id rather than a parameter.
    	URL.append(AccountPreferences.getInstance().getUserId() +"/" );
    	URL.append(contactId + "/");
    					    	
    	if(isThumbnail){
    		URL.append( "150" ); 	
    	}else{
    		URL.append( "0" );
    	}
    	return postImageRequest(URL.toString(), photoId);
    }

	public final Pair<JSONObject, byte[]> downloadGroupImage(long groupId, long photoId, boolean isThumbnail){
	    	
	    	StringBuffer URL = new StringBuffer();
	    	URL.append(ServerConfig.getPhoneBookBaseServer());
	    	URL.append("image/group/");
	    	
	    	URL.append(AccountPreferences.getInstance().getUserId() +"/" );
	    	URL.append(groupId + "/");
	    	
	    	if(isThumbnail){
	    		URL.append( "150" );	
	    	}else{
	    		URL.append("0");
	    	}
	    	
	    	return postImageRequest(URL.toString(), photoId);
	}

	/**
	 * Returns null when there is no response or entity, when the content type contains
	 * "text/html", or when anything is thrown.
	 */
	public final byte[] downloadBizcommImage(String imageUrl){
		byte[] buffer = null;
		HttpClientWrapper client = ApiClient.getInstance().getHttpClient();
		try{
			HttpResponse response = client.getForBinary(imageUrl);
			if(null != response){
				HttpEntity entity = response.getEntity();
				if(null != entity) {
					// an HTML response is an error page, not an image
					if(!TextUtils2.isContains(entity.getContentType().toString(), "text/html")){
						// The entity is buffered in memory before it is copied to a byte array.
						buffer = EntityUtils.toByteArray(new BufferedHttpEntity(entity));
					}
				}
			}
		}catch(Exception | Error e){

		}
		
		return buffer;
	}
	
	private static Pair<JSONObject, byte[]> postImageRequest(String URL, long photoKey) {
		HttpClientWrapper client = ApiClient.getInstance().getHttpClient();
		Pair<JSONObject, byte[]> response = null;
		
		try{
			long tokenExpire = AccountPreferences.getInstance().getAccessTokenExpireTime();
	    	// Because && binds tighter than ||, the token is refreshed when it is empty, or when
	    	// an expiry time is set (above 0) and the time check passes. An expiry of 0 skips the
	    	// time check.
	    	if(TextUtils2.isEmpty( AccountPreferences.getInstance().getAccessToken()) || tokenExpire > 0 &&  PhoneBookUtils.isValidTimeDiffFromNow(tokenExpire,0)) {
	    		AuthManager.refreshAccessToken();
	    		// If the token is still empty after a refresh, null is returned and nothing is
	    		// posted.
	    		if(TextUtils2.isEmpty( AccountPreferences.getInstance().getAccessToken())) return response;
	    	}
	    	
	    	JSONObject body = buildRequestBody(photoKey);
	
	    	StringEntity reqEntity = new StringEntity(body.toString(), "UTF-8");
	    	reqEntity.setContentType("application/json;charset=UTF-8");
	    
			response = client.postForJSONorImage(URL, body);
		}catch(Exception | Error e){
			
		}
		
		return response;
	}

	/**
	 * Produces {"HEADER":{...},"BODY":{...}}, and the photo key is sent as a string (12345 becomes
	 * "12345"). If a put fails, the partly filled object is still returned.
	 */
	private static JSONObject buildRequestBody(long photoKey) {
		
		JSONObject json = new JSONObject();
		JSONObject header = new JSONObject();
		JSONObject body = new JSONObject();
		
		try {
			header.put("AUTH_ID", AccountPreferences.getInstance().getAuthId());
			header.put("ACCESS_TOKEN", AccountPreferences.getInstance().getAccessToken());
			header.put("DEVICE_ID", AccountPreferences.getInstance().getDeviceId());
			header.put("USER_ID", AccountPreferences.getInstance().getUserId());
			header.put("CLIENT_VER", AppVersion.current().getVersionInfo());
			header.put("APP_ID", "phonebook");
			header.put("SERVICE", "PhoneBook");
			header.put("DOMAIN", defaultValue);
			header.put("API", "ImageDownload");
			
			body.put("DEVICE_ID", AccountPreferences.getInstance().getDeviceId());
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			body.put("PHOTO_KEY", String.valueOf(photoKey));
			
			json.put("HEADER", header);
			json.put("BODY", body);
		} catch (JSONException e) {
		}
		
		return json;
	}

}
