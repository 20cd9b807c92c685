/*
 * Fetches keyword suggestions on a separate thread and hands them to an AutoCompleteListener. run
 * first checks the static GeoSearchClient.recentCache, which every task shares, and returns a
 * cached list without any request. On a miss it builds the autoComplete URL, reads each
 * suggestions element's keyword text from the returned document, caches the result under the
 * keyword and then calls the listener.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AutoCompleteTask extends Thread {

    AutoCompleteTask(GeoSearchClient client, String name,AutoCompleteListener listener){
        this.client = client;
        this.keyword = name;
        this.listener = listener;
    }

    public final void run(){
		// suggestions already fetched for this keyword
		AutoCompleteResult cacheResult = GeoSearchClient.recentCache.get(this.keyword);
		if (cacheResult != null) {
			ArrayList<String> nameList = cacheResult.getNameArry();
			listener.onAutoComplete(nameList);
			return;
		}
		
		AutoCompleteResult result = new AutoCompleteResult();
        StringBuilder buff = new StringBuilder();
		Document doc = null;
		buff.append(GeoSearchClient.apiBaseUrl);
		buff.append("poi/autoComplete?version=1" + "&format=xml");
		try {
			// If encoding throws, doc stays null and the code below still runs, so an empty result
			// is cached and delivered.
			String buffName = URLEncoder.encode(keyword, "UTF-8");
			buff.append("&searchKeyword=").append(buffName);
			doc = GeoSearchClient.requestDocument(buff.toString(), "autoComplete"); 
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (doc != null) {
			
			NodeList nl = doc.getElementsByTagName("suggestions");
  
            for (int i = 0; i < nl.getLength(); i++) {
            	Element e = (Element) nl.item(i);
				result.addName(XmlUtils.getContentFromNode(e, "keyword"));
			}
        }
		
        // The cache is filled even when no suggestions came back, so later runs for the same
        // keyword get the empty list from the cache.
        GeoSearchClient.addRecentCache(keyword, result);
		ArrayList<String> nameList = result.getNameArry();
		listener.onAutoComplete(nameList);
        
    } 


    
    private final GeoSearchClient client;
    private final String keyword;
    private final AutoCompleteListener listener;
}
