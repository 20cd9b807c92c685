/*
 * Looks up area entries by a dong name on its own thread and reports them as PoiInfo objects to a
 * FindAllPoiListener. run sends the UTF-8-encoded name as area_dong to findPoiAreaDataByName, with
 * count and page each clamped to 1..200. Every dongInfo element then becomes a PoiInfo carrying
 * only a name and the noor coordinates. Runtime exceptions escape run; checked ones are swallowed
 * without a callback.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PoiAreaSearchTask extends Thread{
	
	PoiAreaSearchTask(GeoSearchClient client,String keyword,int count, int page,FindAllPoiListener listener){
		this.client = client;
		this.keyword = keyword;
		this.count = count;
		this.page = page;
		this.listener = listener;
	}
	
	public final void run(){
		
		try{
			
			
 			ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();
			
			 String buffName = URLEncoder.encode(keyword, "UTF-8");
	        
	        StringBuilder buff = new StringBuilder();
			

			buff.append(GeoSearchClient.apiBaseUrl);
			buff.append("poi/findPoiAreaDataByName?version=1&addressType=all&resCoordType=WGS84GEO&format=xml");

			// A non-positive count becomes 1, not 20 as in the keyword search; for example 0 sends
			// 1, 500 sends 200 and 30 sends 30.
			if(count <=0){
				buff.append("&count=").append(1);	
			}else if(count > 200){
				buff.append("&count=").append(200);
			}else{
				buff.append("&count=").append(this.count);
			}
			
			// Page follows the same rule: 0 or -1 sends page 1, 250 sends 200.
			if(page <=0){
				buff.append("&page=").append(1);	
			}else if(page > 200){
				buff.append("&page=").append(200);
			}else{
				buff.append("&page=").append(this.page);
			}
			
			buff.append("&area_dong=").append(buffName);
			
			Document doc = GeoSearchClient.requestDocument(buff.toString(), "findPoiAreaDataByName");

	    	if (doc != null) {

	        	NodeList nl = doc.getElementsByTagName("dongInfo");

				 for (int i = 0; i < nl.getLength(); i++) {
					 
					 PoiInfo poilist=new PoiInfo();
					 Element e = (Element) nl.item(i);
	                	
					 // Only three fields are filled: name from address, and noorLat/noorLon from
					 // resLat/resLon. Every other PoiInfo field stays at its default.
					 poilist.name = XmlUtils.getContentFromNode(e, "address"); 
					
					 poilist.noorLat = XmlUtils.getContentFromNode(e, "resLat");
					 poilist.noorLon = XmlUtils.getContentFromNode(e, "resLon");
					
					 poiList.add(poilist);
					 
	            }
		         
	        }
	    	// Called with an empty list when the document is null.
	    	listener.onFindAllPOI(poiList);
			
		}catch (RuntimeException e) {
			throw e;
		}catch (Exception e){
        }
		
	}
	
	
	private final GeoSearchClient client;
	private final String keyword;
	private final int count;
	private final int page;
	private final FindAllPoiListener listener;
	
	
	
}
