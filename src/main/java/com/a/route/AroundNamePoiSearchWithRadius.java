/*
 * Searches POIs around a center point by category keyword, within a clamped radius and result
 * count, on a background thread. run() builds the URL, fetches XML through
 * GeoSearchClient.requestDocument, and maps each poi element's child fields into a PoiInfo. It
 * delivers the list to a FindAroundNamePoiListener. Both a missing document and a document without
 * poi elements are reported as null.
 */
package com.a.route;

import com.a.route.util.XmlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AroundNamePoiSearchWithRadius extends Thread {
	final GeoSearchClient service;
	final String keyword;
	final GeoPoint location;
	final int radius;
	final int count;
	final FindAroundNamePoiListener callback;

	AroundNamePoiSearchWithRadius(GeoSearchClient service, String keyword, GeoPoint location, int radius, int count, FindAroundNamePoiListener callback) {
		this.service = service;
		this.keyword = keyword;
		this.location = location;
		this.radius = radius;
		this.count = count;
		this.callback = callback;
	}

	public final void run() {
		try {
			ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();

			StringBuilder url = new StringBuilder();
			url.append(GeoSearchClient.apiBaseUrl);
			url.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
			// The keyword is form-encoded as UTF-8, so spaces become '+'; a null keyword throws
			// NullPointerException, which is rethrown below.
			String encodedKeyword = URLEncoder.encode(this.keyword, "UTF-8");
			url.append("&categories=").append(encodedKeyword);
			url.append("&centerLat=").append(this.location.getLatitude());
			url.append("&centerLon=").append(this.location.getLongitude());
			// Radius is clamped into range before sending: -3 becomes 1, 40 becomes 33, and 0
			// through 33 pass unchanged, so 0 is sent as 0.
			if (this.radius < 0) {
				url.append("&radius=1");
			} else if (this.radius > 33) {
				url.append("&radius=33");
			} else {
				url.append("&radius=").append(this.radius);
			}
			// A count of zero or less defaults to 20 and anything over 200 is capped: -1 sends 20,
			// 300 sends 200, and 50 sends 50.
			if (this.count <= 0) {
				url.append("&count=20");
			} else if (this.count > 200) {
				url.append("&count=200");
			} else {
				url.append("&count=").append(this.count);
			}
			Document document = GeoSearchClient.requestDocument(url.toString(), "findAroundNamePOI");;

			// A null document and an empty poi list both end as a null poiList, so listeners
			// cannot tell the two apart.
			if (document != null) {
				NodeList poiNodeList = document.getElementsByTagName("poi");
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
			// Runs on the thread executing run(), normally this worker after start().
			this.callback.onFindAroundNamePOI(poiList);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception e) {
		}
	}
}
