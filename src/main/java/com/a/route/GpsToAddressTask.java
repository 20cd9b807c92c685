/*
 * Converts a WGS84 latitude/longitude pair into a full address string on its own thread. run first
 * asks the client whether the point is in its service area and reports null if it is not.
 * Otherwise it sends a reversegeocoding request with address type A02, reads fullAddress from the
 * addressInfo elements and passes the text to a GpsToAddressListener.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class GpsToAddressTask extends Thread{
	
	GpsToAddressTask(GeoSearchClient client, double lat,double lon,GpsToAddressListener listener){
		this.client = client;
		this.lat = lat;
		this.lon = lon;
		this.listener = listener;
	}
	
	public final void run() {
		try {

			// Points outside the area never produce a request; the listener gets null right away.
			if(!this.client.isInServiceArea(lat, lon)){
				this.listener.onConvertToGPSToAddress(null);
				return;
            }
			
			String strFullAddress=null;
			// Double.toString gives text such as "37.5" or "1.0E-4", which is then URL-encoded for
			// the query.
			String gpsLatitude = java.net.URLEncoder.encode(Double.toString(lat), "UTF-8");
			String gpsLongitude = java.net.URLEncoder.encode(Double.toString(lon), "UTF-8");
			StringBuilder buff = new StringBuilder();
             Document doc = null;

             
             buff.append(GeoSearchClient.apiBaseUrl);
             buff.append("geo/reversegeocoding?version=1&coordType=WGS84GEO"+ "&addressType=A02&format=xml");
             buff.append("&lat=").append(gpsLatitude);
             buff.append("&lon=").append(gpsLongitude);

             doc = GeoSearchClient.requestDocument(buff.toString(), "convertGpsToAddress");

             if (doc != null) {
            	 NodeList nl = doc.getElementsByTagName("addressInfo");
            	 // If there are several addressInfo elements, each one overwrites the last, so the
            	 // final element's address is reported.
            	 for (int i = 0; i < nl.getLength(); i++) {
            		 Element e = (Element) nl.item(i);
            		 strFullAddress = XmlUtils.getContentFromNode(e, "fullAddress");
            	 }
             }
             
			// Null arrives here when the document is null or has no addressInfo. Because the catch
			// below covers every Exception, runtime ones included, any failure before this line
			// ends run with no callback.
			this.listener.onConvertToGPSToAddress(strFullAddress);
		} catch (Exception e) {
		}
	}
	
	private final GeoSearchClient client;
	private final double lat; 
	private final double lon;
	private final GpsToAddressListener listener;
}
