/*
 * Reverse-geocodes a WGS84 point into a structured address on its own thread. run returns null to
 * the listener when the client reports the point outside its service area. Otherwise it sends a
 * reversegeocoding request with the caller's addressType and copies each addressInfo field into a
 * ReverseGeocodeResult, which goes to a ReverseGeocodingListener. Runtime exceptions escape run;
 * checked ones are swallowed with no callback.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ReverseGeocodingTask extends Thread{
	ReverseGeocodingTask(GeoSearchClient client, double lat, double lon, ReverseGeocodingListener listener, String addressType){
		this.client = client;
		this.lat = lat;
		this.lon = lon;
		this.listener = listener;
		this.addressType = addressType;
	}
	
	public final void run() {
    	try {
    		ReverseGeocodeResult result = null;
            // This area check runs before any encoding or request, so an out-of-area point never
            // reaches the server.
            if(!this.client.isInServiceArea(lat, lon)){
                this.listener.onReverseGeocoding(null);
                return;
            }
            										
            ReverseGeocodeResult tempObject = new ReverseGeocodeResult();
        	String gpsLatitude = java.net.URLEncoder.encode(Double.toString(lat), "UTF-8");
			String gpsLongitude = java.net.URLEncoder.encode(Double.toString(lon), "UTF-8"); 
			// addressType is encoded like the coordinates. A null value makes URLEncoder.encode
			// throw NullPointerException, which the runtime clause below rethrows.
			String addressType = java.net.URLEncoder.encode(this.addressType, "UTF-8");
			StringBuilder buff = new StringBuilder();
            Document doc = null;
            
            buff.append(GeoSearchClient.apiBaseUrl);
            buff.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml");
            buff.append("&lat=").append(gpsLatitude);
            buff.append("&lon=").append(gpsLongitude);
            buff.append("&addressType=").append(addressType);
            
            doc = GeoSearchClient.requestDocument(buff.toString(), "reverseGeocoding");
            
            if (doc != null) {
           	   NodeList nl = doc.getElementsByTagName("addressInfo");
           	   // The fields are overwritten for each addressInfo element, so with several elements
           	   // the last one's values are the ones kept.
           	   for (int i = 0; i < nl.getLength(); i++) {
           		   Element e = (Element) nl.item(i);
           		   tempObject.strFullAddress = XmlUtils.getContentFromNode(e, "fullAddress");
           		   tempObject.strAddressType = XmlUtils.getContentFromNode(e, "addressType");
           		   tempObject.strCity_do = XmlUtils.getContentFromNode(e, "city_do");
           		   tempObject.strGu_gun = XmlUtils.getContentFromNode(e, "gu_gun");
           		   tempObject.strLegalDong = XmlUtils.getContentFromNode(e, "legalDong");
           		   tempObject.strLegalDongCode = XmlUtils.getContentFromNode(e, "legalDongCode");
           		   tempObject.strRi = XmlUtils.getContentFromNode(e, "ri");
           		   tempObject.strRoadName = XmlUtils.getContentFromNode(e, "roadName");
           		   tempObject.strBuildingIndex = XmlUtils.getContentFromNode(e, "buildingIndex");
           		   tempObject.strBuildingName = XmlUtils.getContentFromNode(e, "buildingName");
           		   tempObject.strMappingDistance = XmlUtils.getContentFromNode(e, "mappingDistance");
           		   tempObject.strRoadCode = XmlUtils.getContentFromNode(e, "roadCode");
           		   tempObject.strBunji = XmlUtils.getContentFromNode(e, "bunji");
           	   }
           	   // result becomes non-null whenever a document arrived, even with no addressInfo, in
           	   // which case its fields are left unset. So null at the listener means out of area
           	   // or no document.
           	   result = tempObject;
            }
            
            this.listener.onReverseGeocoding(result);
            
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown so that only checked ones are swallowed by the
            // empty catch below.
            throw e;
        } catch (Exception e) {
        }
	}

private final GeoSearchClient client;
private final String addressType; 
private final double lat;
private final double lon;
private final ReverseGeocodingListener listener;
}
