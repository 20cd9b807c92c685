/*
 * Looks up the map label nearest a given point at a given level on its own thread and hands a
 * ReverseLabelInfo to a ReverseLabelListener. run builds the reverseLabel URL with
 * MapUtils.mSdkKey as bizAppId and downloads and parses it through XmlUtils directly. It copies
 * id, coordinates and name from the poiInfo elements. Unlike the other tasks it calls the listener
 * after any Exception too, passing a fresh ReverseLabelInfo instead.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ReverseLabelTask extends Thread {

    ReverseLabelTask(GeoPoint location, int level, ReverseLabelListener listener){
        this.location = location;
        this.level = level;
        this.listener = listener;
    }

    public final void run(){
    	ReverseLabelInfo labelInfo = new ReverseLabelInfo();
		Document doc;
		StringBuilder strBuilder = new StringBuilder();

		try {
			strBuilder.append(GeoSearchClient.apiBaseUrl);
			strBuilder.append("geo/reverseLabel?version=1&format=xml&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&bizAppId=" + MapUtils.mSdkKey);
			// Latitude and longitude are appended as raw numbers, without URL encoding.
			strBuilder.append("&centerLat=").append(location.getLatitude());
			strBuilder.append("&centerLon=").append(location.getLongitude());
			strBuilder.append("&reqLevel=").append(level);
			// If parsing yields no document, the next line throws, and the catch below turns that
			// into a fresh, unfilled label.
			doc = XmlUtils.getDocument(XmlUtils.getDownloadFromUrl(strBuilder.toString()));

	        NodeList nl = doc.getElementsByTagName("poiInfo");
	        
	        // Each poiInfo element overwrites the previous values, so the last element is the one
	        // reported.
	        for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				labelInfo.id = XmlUtils.getContentFromNode(e, "id");
				labelInfo.labelLat = XmlUtils.getContentFromNode(e, "poiLat");
				labelInfo.labelLon = XmlUtils.getContentFromNode(e, "poiLon");
				labelInfo.labelName = XmlUtils.getContentFromNode(e, "name");
			}
		} catch (Exception e) {
			// Replacing the object discards any fields set before the failure, so the listener
			// never sees a half-filled label.
			labelInfo = new ReverseLabelInfo();
		}
		listener.onReverseLabelCallBack(labelInfo);
    }
    private final GeoPoint location;
    private final int level;
    private final ReverseLabelListener listener;
}
