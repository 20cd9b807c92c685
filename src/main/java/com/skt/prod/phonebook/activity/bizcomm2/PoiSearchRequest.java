/*
 * Runs a business (POI) search against the search server and parses the response into BizcommModel
 * entries, ad image infos and paging data. The constructor fixes every query parameter, and
 * makeBody turns them into the request JSON along with the stored web-search session id and the
 * device phone number. When the base class reports code 0, doInBackgroundPostExecute fills the
 * result list: first the TOP_POS_LIST entries, then the SEARCH_LIST entries. It also fills counts,
 * the sort used, spam info, the log parameter and ads, and stores any new session id for the next
 * request. Any parse failure turns the result into code 100.
 */
package com.skt.prod.phonebook.activity.bizcomm2;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ImageInfo;
import com.skt.prod.phonebook.database.model.UserReportModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POI 검색 Request.
 * 
 */
public class PoiSearchRequest extends PhonebookApi {
	
	/**
	 * Sort codes sent in SORT and compared against the sort the server reports back. SORT_DISTANCE
	 * is also the field default.
	 */
	public static final String SORT_DISTANCE = "D";

	public static final String SORT_POINT = "S";
	
    private static String emptyText = "";
        
    /**
     * The constructor replaces a null keyword with an empty string, so lowercasing it while
     * parsing results always has a receiver.
     */
    private String searchKeyword = null;

    private double geoLatitude = 0.0;
    
    private double geoLongitude = 0.0;
    
    /**
     * Second coordinate pair for a moved map center. The value 0 on either axis means it is not
     * sent.
     */
    private double geoLatitudeSet = 0.0;
    
    private double geoLongitudeSet = 0.0;

    private int rows = 0;

    private int start = 0;

    /**
     * Taken from NEXT_START in the last step of a successful parse. It stays 0 if parsing never
     * reaches that step.
     */
    private int nextStartIndex = 0;    
    
    private String sort = SORT_DISTANCE;

    private boolean geoResult = true;

	private SearchMethod searchMethod = SearchMethod.HAND;
	
	private String inputQuery = null;

    /**
     * Holds top entries first, then regular search entries. topPosListCount marks the boundary
     * between the two.
     */
    private ArrayList<BizcommModel> result = null;

    private int foundedResultCount = 0;

    private String resultSort = null;
    
    private ArrayList<ImageInfo> contentsAdList = new ArrayList<ImageInfo>();
    
    private String logParam = null;
    
    /**
     * Number of leading result entries that came from TOP_POS_LIST and are typed as TOP_TYPE.
     */
    private int topPosListCount = 0;
    
    private UserReportModel spamInfo;

    /**
     * Stores the parameters unchanged, apart from a null keyword. The result list is created here
     * so it is never null, even before a response arrives.
     */
    public PoiSearchRequest(final String keyword, final double geoLatitude, final double geoLongitude, final double geoLatitudeSet, final double geoLongitudeSet, int rows, int start, final String sort, boolean isGeoResult, SearchMethod searchMethod, String inputQuery) {
        super(ServerConfig.getSearchServer(), "Search", "search", "search");

        this.searchKeyword = (keyword != null ? keyword : emptyText);
        this.geoLatitude = geoLatitude;
        this.geoLongitude = geoLongitude;
        this.geoLatitudeSet = geoLatitudeSet;
        this.geoLongitudeSet = geoLongitudeSet;
        this.rows = rows;
        this.start = start;
        this.sort = sort;
        this.result = new ArrayList<BizcommModel>();
        this.geoResult = isGeoResult;
        this.searchMethod = searchMethod;
        this.inputQuery = inputQuery;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public ArrayList<BizcommModel> getResult() {
        return result;
    }

    public String getResultSort() {
        return resultSort;
    }

	/**
	 * Compares the sort reported by the server, not the requested sort, and is false until a
	 * successful parse sets resultSort.
	 */
	public boolean isResultSortDistance() {
		return TextUtils2.isSame(resultSort, SORT_DISTANCE);
	}

	public boolean isResultSortPoint() {
		return TextUtils2.isSame(resultSort, SORT_POINT);
	}

    public int getFoundedResultCount() {
        return foundedResultCount;
    }

    public ArrayList<ImageInfo> getContentsADList() {
    	return contentsAdList;
    }
    
    public String getLogParam() {
    	return logParam;
    }
    
    public int getTopPosListCount() {
    	return topPosListCount;
    }
    
    public UserReportModel getSpamInfo() {
		return spamInfo;
	}
    
    public int getNextStartIndex() {
    	return nextStartIndex;
    }
    
    /**
     * QUERY, coordinates, ROWS, START, GEO_RESULT, SEARCH_METHOD, INPUT_QUERY, SESSION_ID and
     * MOBILE_PHONE_NUMBER are always sent. SORT and the map-center pair are sent only when set,
     * and a JSONException yields null.
     */
    @Override
    protected final JSONObject makeBody() {
        JSONObject jsonBody = null;

        try {
            jsonBody = new JSONObject();
            jsonBody.put("QUERY", searchKeyword);
            jsonBody.put("GEO_LATITUDE", geoLatitude);
            jsonBody.put("GEO_LONGITUDE", geoLongitude);
            jsonBody.put("ROWS", rows);
            jsonBody.put("START", start);            
            if (!TextUtils2.isTrimEmpty(sort)) jsonBody.put("SORT", sort);            
            // The boolean is sent as the string Y or N rather than as a JSON boolean.
            if (geoResult) jsonBody.put("GEO_RESULT", "Y"); else jsonBody.put("GEO_RESULT", "N");            
            // 지도센터바뀐 좌표값 설정. 0값일 경우 포함안함.
            if(geoLatitudeSet != 0 && geoLongitudeSet != 0) {
            	// Both values must be non-zero. For example, (37.5, 0.0) omits both keys rather
            	// than sending just one of them.
            	jsonBody.put("GEO_LATITUDE_SET", geoLatitudeSet);
                jsonBody.put("GEO_LONGITUDE_SET", geoLongitudeSet);
            }
            
            jsonBody.put("SEARCH_METHOD", searchMethod.getString());
            
            // 자동완성 검색일 경우 입력 검색어를, 그 외에는 검색어를 INPUT_QUERY로 전송
            if (searchMethod == SearchMethod.AUTO_COMPLETE && inputQuery != null) {
            	jsonBody.put("INPUT_QUERY", inputQuery);
            } else {
            	jsonBody.put("INPUT_QUERY", searchKeyword);
            }
            
			// Sends the session id saved by an earlier response; a successful parse below replaces
			// it when the server returns a new one.
			AccountPreferences acctPrefs = AccountPreferences.getInstance();
			String sessionId = acctPrefs.getWebSearchSessionId();
			jsonBody.put("SESSION_ID", sessionId);
         		        
	        jsonBody.put("MOBILE_PHONE_NUMBER", TelephonyUtils.getDevicePhoneNumber());	        
	        
        } catch (JSONException e) {
            jsonBody = null;
        }

        return jsonBody;
    }
    
    /**
     * Lets the base class process the response first and parses it only if the result code is 0.
     * Otherwise the result is returned untouched, and the previous list, counts and ads stay as
     * they were.
     */
    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult result, final JSONObject jsonBody) {
    	result = super.doInBackgroundPostExecute(result, jsonBody);
    	if(result.mResultCode == 0){
	    	// The list is cleared before parsing, so entries added before a failure stay in it
	    	// alongside the code 100 result.
	    	this.result.clear();
	
	    	try {
				// getString throws if QUERY_KEY is missing, which aborts the whole parse. The key
				// is attached to every entry from both lists.
				String queryKey = jsonBody.getString("QUERY_KEY");				
				
				// org.json getJSONArray throws when the key is absent or not an array, so a
				// response without TOP_POS_LIST fails with code 100.
				JSONArray sJsonArray = jsonBody.getJSONArray("TOP_POS_LIST");
				
				if (sJsonArray != null) {
		            for (int i = 0; i < sJsonArray.length(); i++) {
		                JSONObject jo = sJsonArray.getJSONObject(i);
		                BizcommModel element = new BizcommModel();
		                element.setType(BizcommModel.TOP_TYPE);
		                element.setSourceType(BizcommCache.SOURCE_TYPE_T114);
		                element.setBizcommId(jo.getLong("YP_ID"));
		                // Top entries use optString, so a missing text field becomes an empty
		                // string instead of failing the parse.
		                element.setName(jo.optString("NAME"));
		                element.setAddress(jo.optString("ADDR"));
		                element.setAddressNumber(jo.optString("HOUSE_NUMBER"));
		                element.setAddressDetail(jo.optString("ETC_ADDR"));
		                element.setCategoryName(jo.optString("CATEGORY_NAME"));
		                element.setPhoneNumber(jo.optString("NORM_PHONE_NUMBER"));
		                element.setVisualCall("Y".equalsIgnoreCase(jo.optString("VISUAL_CALL_YN")));
						// isNull is true for both an absent key and a JSON null. Either way the
						// distance is set to -1.
						if(!jo.isNull("DISTANCE") ){
			                element.setDistance(jo.getInt("DISTANCE"));
	
						} else {
							element.setDistance(-1);
						}

		                element.setQueryKey(queryKey);
		
		                // highlight name
		                int[] nameIndex = new int[]{0,0};
		                // Matching uses the lowercased keyword, but the HTML highlight is built
		                // from the keyword as entered, using the returned start and end indices.
		                nameIndex = SearchHighlightUtils.matchStringIndex(element.getName(), searchKeyword.toLowerCase(Locale.getDefault()), false, nameIndex);
		
		                // A first index of Integer.MAX_VALUE is treated as no match, which leaves
		                // the highlighted name unset.
		                if(nameIndex[0] != Integer.MAX_VALUE) {
	                		element.setHighlightedDisplayName(SearchHighlightUtils.getHighlightedHtmlString(element.getName(), searchKeyword, nameIndex[0], nameIndex[1]));
		                }
		                
		                this.result.add(element);
		            }
				}
				
				// Since the list was cleared above, this equals the number of top entries. For
				// example, 2 top and 10 regular entries give 2 here and 12 in result.
				topPosListCount = this.result.size();
				
				sJsonArray = jsonBody.getJSONArray("SEARCH_LIST");
				if (sJsonArray != null) {				
		            for (int i = 0; i < sJsonArray.length(); i++) {
		                JSONObject jo = sJsonArray.getJSONObject(i);
		                BizcommModel element = new BizcommModel();
		                element.setSourceType(BizcommCache.SOURCE_TYPE_T114);
		                element.setBizcommId(jo.getLong("YP_ID"));
		                // Unlike the top list, regular entries use getString, so one missing text
		                // field abandons the parse with code 100.
		                element.setName(jo.getString("NAME"));
		                element.setAddress(jo.getString("ADDR"));
		                element.setAddressNumber(jo.getString("HOUSE_NUMBER"));
		                element.setAddressDetail(jo.getString("ETC_ADDR"));
		                element.setCategoryName(jo.getString("CATEGORY_NAME"));
		                element.setPhoneNumber(jo.getString("NORM_PHONE_NUMBER"));
		                element.setVisualCall("Y".equalsIgnoreCase(jo.optString("VISUAL_CALL_YN")));
						if(!jo.isNull("DISTANCE") ){
			                element.setDistance(jo.getInt("DISTANCE"));
	
						} else {
							element.setDistance(-1);
						}
		                element.setQueryKey(queryKey);
		
		                // highlight name
		                int[] nameIndex = new int[]{0,0};
		                nameIndex = SearchHighlightUtils.matchStringIndex(element.getName(), searchKeyword.toLowerCase(Locale.getDefault()), false, nameIndex);
		
		                if(nameIndex[0] != Integer.MAX_VALUE) {
	                		element.setHighlightedDisplayName(SearchHighlightUtils.getHighlightedHtmlString(element.getName(), searchKeyword, nameIndex[0], nameIndex[1]));
		                }
		                
		                this.result.add(element);
		            }
				}
	            
		 		// NUM_FOUND and SORT are both required; a missing one fails the parse.
		 		foundedResultCount = jsonBody.getInt("NUM_FOUND");
		        this.resultSort = jsonBody.getString("SORT");

		        String newSessionId = jsonBody.optString("SESSION_ID");
		        // A trim-empty SESSION_ID keeps the stored session, so the next makeBody sends the
		        // old value again.
		        if(!TextUtils2.isTrimEmpty(newSessionId)) {
		        	AccountPreferences acctPrefs = AccountPreferences.getInstance();
		        	acctPrefs.setWebSearchSessionId(newSessionId);
		        }
		        
		        JSONObject jsonSpam = jsonBody.optJSONObject("SPAM");
				if (jsonSpam != null) {
					// Missing counts default to 0. spamInfo is only assigned when SPAM is present,
					// so a value from an earlier response stays otherwise.
					spamInfo = new UserReportModel(jsonSpam.optString("DISPLAY_TEXT"), jsonSpam.optInt("LIKE_CNT", 0), jsonSpam.optInt("DISLIKE_CNT", 0));
				}
		        
		        // log_param
		        logParam = jsonBody.optString("LOG_PARAM");
		        		        
		        // Unlike the spam info, the ad list is reset on every successful parse, even when
		        // RESULT_LIST is absent.
		        contentsAdList.clear();
		        
		        sJsonArray = jsonBody.optJSONArray("RESULT_LIST");
		        if (sJsonArray != null) {
		            for (int i = 0; i < sJsonArray.length(); i++) {
		                JSONObject jo = sJsonArray.getJSONObject(i);
		                ImageInfo adInfo = new ImageInfo();
		                String type = jo.optString("TYPE");
		                int width = jo.optInt("WIDTH");
		                int height = jo.optInt("HEIGHT");
		                String url = jo.optString("VIEW_URL");
		                String authYn = jo.optString("AUTH_YN");
		                String cookieDomain = jo.optString("COOKIE_DOMAIN_NAME");
		
		                adInfo.setUrl(url);
		                adInfo.setWidth(width);
		                adInfo.setHeight(height);
		                adInfo.setType(type);
		                // Only an exact Y marks the image as needing authentication.
		                adInfo.setIsAuth(TextUtils2.isSame(authYn, "Y"));
		                adInfo.setCookieDomain(cookieDomain);
		                
		                contentsAdList.add(adInfo);
		            }
		        }
		        
				// Read last and required: if it is missing, every other field has already been
				// filled, but the result still becomes code 100.
				nextStartIndex = jsonBody.getInt("NEXT_START");
				
	    	} catch (Exception e) {
				// Any exception, including a runtime one from parsing or highlighting, is reported
				// as code 100 with no message.
				result.mResultCode = 100;
				result.mResultMessage = null;
	    	}
    	}
    	
    	return result;
    }
    
    /**
     * No callback work is done here; parsed data stays in this object's fields and is read through
     * the getters.
     */
    @Override
    protected void onSuccess(JSONObject result) {

    }

    @Override
    protected void onFailure(ApiResult result) {

    }
    
}
