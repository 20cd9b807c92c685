/*
 * Fetches detail records for one POI id on its own thread and reports them to a FindAllPoiListener
 * as a list of PoiInfo. run puts the id into the request path, fetches the XML through
 * GeoSearchClient.requestDocument and maps each poiDetailInfo element to a PoiInfo. Runtime
 * exceptions escape run, while checked exceptions are swallowed and no callback is made.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PoiDetailTask extends Thread{
	
	PoiDetailTask(GeoSearchClient client,String poiId,FindAllPoiListener listener){
		
		this.client = client;
		this.poiId = poiId;
		this.listener = listener;
	}

	public final void run(){
		
		try{
 			ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();
	        
	        StringBuilder buff = new StringBuilder();
			
			buff.append(GeoSearchClient.apiBaseUrl);
			// The id goes into the path exactly as given, with no URL encoding, so it must already
			// be valid as a path segment.
			buff.append("pois/").append(poiId);
			buff.append("?version=1&resCoordType=WGS84GEO&format=xml");

			
			Document doc = GeoSearchClient.requestDocument(buff.toString(), "findPOIDetailInfo");

	    	if (doc != null) {

	        	NodeList nl = doc.getElementsByTagName("poiDetailInfo");

				 // Every poiDetailInfo element becomes one list entry, so even a single id is
				 // delivered as a list; an empty list means no such element or no document.
				 for (int i = 0; i < nl.getLength(); i++) {
					 
					 PoiInfo poilist=new PoiInfo();
					 Element e = (Element) nl.item(i);
	                	
					 poilist.id = XmlUtils.getContentFromNode(e, "id"); 
	                 poilist.name = XmlUtils.getContentFromNode(e, "name"); 
	                 poilist.bizCatName = XmlUtils.getContentFromNode(e, "bizCatName");
	                 // Some tag names differ from the field names: telNo comes from tel, and
	                 // noorLat/noorLon come from lat/lon.
	                 poilist.telNo = XmlUtils.getContentFromNode(e, "tel");
					 poilist.noorLat = XmlUtils.getContentFromNode(e, "lat");
					 poilist.noorLon = XmlUtils.getContentFromNode(e, "lon");
	                 // address, zipCode, homepageURL, routeInfo and additionalInfo are filled only
	                 // by this task, not by the search tasks.
	                 poilist.address = XmlUtils.getContentFromNode(e, "address");
	                 poilist.firstNo = XmlUtils.getContentFromNode(e, "firstNo");
	                 poilist.secondNo = XmlUtils.getContentFromNode(e, "secondNo");
	                 
	                 poilist.zipCode = XmlUtils.getContentFromNode(e, "zipCode");
	                 poilist.homepageURL = XmlUtils.getContentFromNode(e, "homepageURL");
	                 poilist.routeInfo = XmlUtils.getContentFromNode(e, "routeInfo");
	                 poilist.additionalInfo = XmlUtils.getContentFromNode(e, "additionalInfo");
	                 poilist.desc = XmlUtils.getContentFromNode(e, "desc");
	                 
					 poiList.add(poilist);
					 
						
	            }
		         
	        }
	    	
	    	listener.onFindAllPOI(poiList);
			
		}catch (RuntimeException e) {
			// Rethrowing here keeps unchecked exceptions from being swallowed by the catch below.
			throw e;
		}catch (Exception e){
        }
		
	}

	
	private final GeoSearchClient client;
	private final String poiId; 
	private final FindAllPoiListener listener;
	
	
	
}
