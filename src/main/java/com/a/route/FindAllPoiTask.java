/*
 * Runs a keyword POI search on its own thread and reports the matches to a FindAllPoiListener. run
 * URL-encodes the keyword as UTF-8 and appends it to a pois query that asks for searchType all and
 * WGS84 coordinates. It fetches the XML through GeoSearchClient.requestDocument and turns every
 * poi element into a PoiInfo, copying each field from the child tag with the same name. Runtime
 * exceptions escape run; any checked exception is swallowed, and then the listener is not called.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class FindAllPoiTask extends Thread {

    FindAllPoiTask(GeoSearchClient client, String name, FindAllPoiListener listener){
        this.client = client;
        this.keyword = name;
        this.listener = listener;
    }

    public final void run(){
    	
    	 try{
  			ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();
 			
 			 // Encoding is required because the keyword is sent as a query parameter; a space, for
 			 // example, becomes '+'.
 			 String buffName = URLEncoder.encode(keyword, "UTF-8");
 	        
 	        StringBuilder buff = new StringBuilder();
 			
 			buff.append(GeoSearchClient.apiBaseUrl);
 			buff.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
 			buff.append("&searchKeyword=").append(buffName);
 		
 			
 			Document doc = GeoSearchClient.requestDocument(buff.toString(), "findAllPOI");

 	    	// A null document is not an error here: the listener still gets called, with an empty
 	    	// list rather than null.
 	    	if (doc != null) {

 	        	NodeList nl = doc.getElementsByTagName("poi");

 				 // Results keep document order, one PoiInfo per poi element, so list index i
 				 // matches the i-th poi in the response.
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
 	    	
 	    	// This callback is reached only if everything above completed without an exception.
 	    	listener.onFindAllPOI(poiList);
 			
 		}catch (RuntimeException e) {
 			// This clause comes first so unchecked exceptions are rethrown; without it the general
 			// catch below would swallow them too.
 			throw e;
 		}catch (Exception e){
         }

    }    

   
    private final GeoSearchClient client;
    private final String keyword; 
    private final FindAllPoiListener listener;
}
