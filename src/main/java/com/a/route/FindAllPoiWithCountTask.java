/*
 * Runs a keyword POI search with a bounded result count on its own thread and reports the matches
 * to a FindAllPoiListener. It builds the same pois query as the plain keyword search and adds a
 * count parameter clamped to 1..200, falling back to 20 when the count is not positive. Each poi
 * element in the XML from GeoSearchClient.requestDocument becomes one PoiInfo. Runtime exceptions
 * escape run, while checked ones are swallowed and no callback follows.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindAllPoiWithCountTask extends Thread {

    FindAllPoiWithCountTask(GeoSearchClient client, String name,int count, FindAllPoiListener listener){
        this.client = client;
        this.keyword = name;
        this.count = count;
        this.listener = listener;
    }

    public final void run(){
    	
    	 try{
  			ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();
 			
 			 // The keyword is UTF-8 URL-encoded because it goes into the query string, where
 			 // reserved characters would otherwise split parameters.
 			 String buffName = URLEncoder.encode(keyword, "UTF-8");
 	        
 	        StringBuilder buff = new StringBuilder();
 			
 			buff.append(GeoSearchClient.apiBaseUrl);
 			buff.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
 			buff.append("&searchKeyword=").append(buffName);
 			
 			// Clamps the requested size: for example 0 or -5 sends 20, 350 sends 200, and 50 is
 			// sent as is.
 			if(count <=0){
				buff.append("&count=").append(20);	
			}else if(count > 200){
				buff.append("&count=").append(200);
			}else{
				buff.append("&count=").append(this.count);
			}
 			
 			Document doc = GeoSearchClient.requestDocument(buff.toString(), "findAllPOI");

 	    	// With no document the listener still receives an empty list, never null.
 	    	if (doc != null) {

 	        	NodeList nl = doc.getElementsByTagName("poi");

 				 // The list has one entry per poi element, in document order, and each field is
 				 // copied from the child tag of the same name.
 				 for (int i = 0; i < nl.getLength(); i++) {
 					 
 					 PoiInfo poilist=new PoiInfo();
 					 Element e = (Element) nl.item(i);
 	                	
 					 poilist.id = XmlUtils.getContentFromNode(e, "id"); 
 	                 poilist.name = XmlUtils.getContentFromNode(e, "name"); 
 	                 poilist.telNo = XmlUtils.getContentFromNode(e, "telNo");
 	                 poilist.frontLat = XmlUtils.getContentFromNode(e, "frontLat");
 					 poilist.frontLon = XmlUtils.getContentFromNode(e, "frontLon");
 					 poilist.noorLat = XmlUtils.getContentFromNode(e, "noorLat");
 					 poilist.noorLon = XmlUtils.getContentFromNode(e, "noorLon");
 					 poilist.upperAddrName = XmlUtils.getContentFromNode(e, "upperAddrName");
 					 poilist.middleAddrName = XmlUtils.getContentFromNode(e, "middleAddrName");
 					 poilist.lowerAddrName = XmlUtils.getContentFromNode(e, "lowerAddrName");
 					 poilist.detailAddrName = XmlUtils.getContentFromNode(e, "detailAddrName");
 					 poilist.firstNo = XmlUtils.getContentFromNode(e, "firstNo");
 					 poilist.secondNo = XmlUtils.getContentFromNode(e, "secondNo");
 					 poilist.upperBizName = XmlUtils.getContentFromNode(e, "upperBizName");
 					 poilist.middleBizName = XmlUtils.getContentFromNode(e, "middleBizName");
 					 poilist.lowerBizName = XmlUtils.getContentFromNode(e, "lowerBizName");
 					 poilist.rpFlag = XmlUtils.getContentFromNode(e, "rpFlag");
 					 poilist.parkFlag = XmlUtils.getContentFromNode(e, "parkFlag");
 					 poilist.detailInfoFlag = XmlUtils.getContentFromNode(e, "detailInfoFlag");
 					 poilist.desc = XmlUtils.getContentFromNode(e, "desc");
 					 poilist.distance = XmlUtils.getContentFromNode(e, "distance");
 					 poilist.radius = XmlUtils.getContentFromNode(e, "radius");
 					 
 					 poiList.add(poilist);
 					 
 					
 	            }
 		         
 	        }
 	    	
 	    	// Only reached when nothing above threw.
 	    	listener.onFindAllPOI(poiList);
 			
 		}catch (RuntimeException e) {
 			// Unchecked exceptions are rethrown here so that only checked ones reach the empty
 			// catch below.
 			throw e;
 		}catch (Exception e){
         }

    }    

   
    private final GeoSearchClient client;
    private final String keyword; 
    private final int count;
    private final FindAllPoiListener listener;
}
