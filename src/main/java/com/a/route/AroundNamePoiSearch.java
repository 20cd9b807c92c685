/*
 * Searches POIs around a center point by category keyword on a background thread, sending only the
 * keyword and coordinates with no radius or count parameter. It passes a list of PoiInfo, one
 * built from each poi element, to a FindAroundNamePoiListener. Null is delivered instead when the
 * request yields no document or the document has no poi elements.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AroundNamePoiSearch extends Thread {
	final GeoSearchClient service;
	final String keyword;
	final GeoPoint location;
	final FindAroundNamePoiListener callback;

	AroundNamePoiSearch(GeoSearchClient service, String keyword, GeoPoint location, FindAroundNamePoiListener callback) {
		this.service = service;
		this.keyword = keyword;
		this.location = location;
		this.callback = callback;
	}

	public final void run() {
		try {
			ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

			StringBuilder url = new StringBuilder();
			url.append(GeoSearchClient.apiBaseUrl);
			url.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			// The keyword is form-encoded as UTF-8 before it goes into categories; a null keyword
			// makes URLEncoder throw NullPointerException, which propagates out of run().
			String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");
			url.append("&categories=").append(encodedKeyword);
			// location must be non-null, or run() ends with a NullPointerException before any
			// request is sent.
			url.append("&centerLat=").append(this.location.getLatitude());
			url.append("&centerLon=").append(this.location.getLongitude());
			Document document = GeoSearchClient.requestDocument(url.toString(), "findAroundNamePOI");;

			if (document != null) {
				NodeList poiNodeList = document.getElementsByTagName("poi");
				// Zero poi elements make poiList null rather than an empty list; each PoiInfo gets
				// the same address and flag fields as the other around searches, without business
				// names or distance.
				if (poiNodeList.getLength() > 0) {
					for (int i = 0; i < poiNodeList.getLength(); i++) {
						PoiInfo poi = new PoiInfo();
						Element poiNode = (Element)poiNodeList.item(i);
						poi.id = XmlUtils.getContentFromNode(poiNode, "id");
						poi.name = XmlUtils.getContentFromNode(poiNode, "name");
						poi.telNo = XmlUtils.getContentFromNode(poiNode, "telNo");
						poi.frontLat = XmlUtils.getContentFromNode(poiNode, "frontLat");
						poi.frontLon = XmlUtils.getContentFromNode(poiNode, "frontLon");
						poi.noorLat = XmlUtils.getContentFromNode(poiNode, "noorLat");
						poi.noorLon = XmlUtils.getContentFromNode(poiNode, "noorLon");
						poi.upperAddrName = XmlUtils.getContentFromNode(poiNode, "upperAddrName");
						poi.middleAddrName = XmlUtils.getContentFromNode(poiNode, "middleAddrName");
						poi.lowerAddrName = XmlUtils.getContentFromNode(poiNode, "lowerAddrName");
						poi.detailAddrName = XmlUtils.getContentFromNode(poiNode, "detailAddrName");
						poi.firstNo = XmlUtils.getContentFromNode(poiNode, "firstNo");
						poi.secondNo = XmlUtils.getContentFromNode(poiNode, "secondNo");
						poi.roadName = XmlUtils.getContentFromNode(poiNode, "roadName");
						poi.buildingNo1 = XmlUtils.getContentFromNode(poiNode, "buildingNo1");
						poi.buildingNo2 = XmlUtils.getContentFromNode(poiNode, "buildingNo2");
						poi.rpFlag = XmlUtils.getContentFromNode(poiNode, "rpFlag");
						poi.parkFlag = XmlUtils.getContentFromNode(poiNode, "parkFlag");
						poi.merchanFlag = XmlUtils.getContentFromNode(poiNode, "merchanFlag");
						poi.radius = XmlUtils.getContentFromNode(poiNode, "radius");
						poiList.add(poi);
					}
				} else {
					poiList = null;
				}
			} else {
				poiList = null;
			}
			// Called at most once per run, on the thread executing run(), and only if no exception
			// occurred earlier.
			callback.onFindAroundNamePOI(poiList);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception e) {
		}
	}
}
